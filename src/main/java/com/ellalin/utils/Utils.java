package com.ellalin.utils;

import java.util.ArrayList;

/**
 * The cart shared by every screen. NavigationMain stores it in the app's storage and loads it
 * back; the same list object is kept for the life of the process.
 */
public class Utils {

    public static ArrayList<CartItem> cartlist = new ArrayList<CartItem>();
}
