/*
 * Holds app-wide settings in static fields: the server base path used to build request URLs, plus
 * a currency rate and symbol. The instance setters write these static fields, so a change made
 * through any Util object is seen by every caller of the static getters.
 */
package com.welnorio;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class Util {
    public static int swipes;

    public static double CurrencyValue = 1;

    public static String currencySymbol = "INR";

    public static String usdvalue;
    public static String inrvalue;
    public static DecimalFormat decim;

    /**
     * Callers append a script name directly to this, so it must keep its trailing slash.
     */
    public static String srvpath = "https://www.store.example/androidv3/appservices/";
    public static ArrayList<HashMap<String, String>> CurrencyList;
    static String abc[] = {"Home", "Cateogry", "About Us", "Notifications", "Contact Us", "Facebook", "Online Shop"};
    public static String userEmail;


    public void setSrvpath(String srvpath) {
        this.srvpath = srvpath;
    }

    public static String getSrvpath() {
        return srvpath;
    }


    public void setCurrencyValue(String currencyValue) {
        // Parsed with Double.parseDouble, so "74.5" becomes 74.5, while null or non-numeric text
        // throws and leaves the old rate in place.
        this.CurrencyValue = Double.parseDouble(currencyValue);
    }

    public static double getCurrencyValue() {
        return CurrencyValue;
    }

    public void setCurrencysymbol(String currencysymbol) {
        this.currencySymbol = currencysymbol;
    }

    public static String getCurrencysymbol() {
        return currencySymbol;
    }


}
