// Stand-in for the theme library's model (not served by any registry): a recommended launcher theme.
package com.monti.lib.kika.model;

public class Launcher extends Recommend {
}
