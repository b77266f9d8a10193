// Stand-in for the theme library's model (not served by any registry): a recommended locker theme.
package com.monti.lib.kika.model;

public class Locker extends Recommend {
}
