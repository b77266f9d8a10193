// Stand-in for the theme library's model (not served by any registry): a push title.
package com.monti.lib.kika.model;

public class Title {
    /** JSON object text, language -> text. */
    public String title;
    /** JSON object text, language -> text. */
    public String subTitle;
}
