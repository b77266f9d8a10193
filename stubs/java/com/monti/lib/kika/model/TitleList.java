// Stand-in for the theme library's model (not served by any registry): the push titles of one type.
package com.monti.lib.kika.model;

import java.util.List;

public class TitleList {
    public List<Title> titleList;
}
