/*
 * Holds the shared preferences file name, two preference keys and three integer mode codes.
 */
package com.quaralia.periscodroid.util;

public class Constants {
    public static String prefsName = "PeriscoDroidPrefsNew";
    public static String tokenExists = "tokenExists";
    public static String tokenJsonTag = "tokenJsonTag";
    public static int PLAY_PORTRAIT = 1;
    public static int PLAY_LANDSCAPE = 2;
    public static int AD_FRAGMENT = 3;

}
