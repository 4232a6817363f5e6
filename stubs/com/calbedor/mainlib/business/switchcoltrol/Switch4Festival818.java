// Stand-in for the maker's mainlib 818-festival switch: the festival mode is off unless set.
package com.calbedor.mainlib.business.switchcoltrol;

public class Switch4Festival818 {
    private static volatile boolean on;

    public static boolean isSwitchOn() {
        return on;
    }

    public static void setSwitchOn(boolean value) {
        on = value;
    }
}
