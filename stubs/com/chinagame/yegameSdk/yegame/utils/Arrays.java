// Stand-in for the yegame game framework (the host that loads channel plug-ins): its array helper.
package com.chinagame.yegameSdk.yegame.utils;

public class Arrays {

    /** Whether value equals one of the items. */
    public static boolean contain(String[] items, String value) {
        for (String item : items) {
            if (item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
