/*
 * Menu strings as constants plus two static text helpers; the private constructor keeps the class
 * from being instantiated.
 */
package com.ixtarix.soccer.i18n;

/**
 * Display texts of the menus and the helpers that turn numbers and enum constants into text.
 */
public final class T {
    public static final String mainMenu_options = "OPTIONS";
    public static final String optionsMenus_cpuLevel = "CPU LEVEL";
    public static final String optionsMenus_goalieLevel = "GOALIE LEVEL";

    private T() {
    }

    /** 1 gives "1st", 2 "2nd", 3 "3rd", 4 "4th", 11 to 13 "11th" to "13th", 21 "21st". */
    public static String ordinal(int n) {
        // The teens check comes first, so 111 to 113 end in th even though their last digit is 1
        // to 3; e.g. 112 gives 112th.
        int tens = n % 100;
        if (tens >= 11 && tens <= 13) {
            return n + "th";
        }
        switch (n % 10) {
            case 1: return n + "st";
            case 2: return n + "nd";
            case 3: return n + "rd";
            default: return n + "th";
        }
    }

    /** The constant's name as shown in the menus, e.g. VERY_EASY gives "VERY EASY". */
    public static String enumValue(Enum<?> value) {
        return value.name().replace('_', ' ');
    }
}
