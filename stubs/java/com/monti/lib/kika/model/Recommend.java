// Stand-in for the theme library's model (not served by any registry): one recommended item.
package com.monti.lib.kika.model;

public class Recommend {
    public String key;
    public String pkgName;
    public String name;
    public String pushIcon;
    public String pushBanner;
}
