// Stand-in for the theme library's model (not served by any registry): the recommend list of one key.
package com.monti.lib.kika.model;

import java.util.List;

public class RecommendList {
    public List<Recommend> recommendList;
}
