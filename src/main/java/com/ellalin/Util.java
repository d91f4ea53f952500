/*
 * Holds process-wide static settings: the server base path that activities join to script names, a
 * currency rate and symbol, and a helper that turns request errors into text. The setters are
 * instance methods but write static fields, so a change made through any Util instance is seen by
 * every caller of the static getters.
 */
package com.ellalin;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class Util {
	public static int swipes = 0;
	public static String userEmail;
	public static double CurrencyValue=1.00;
	public static String currencySymbol="INR";
	/**
	 * Ends with a slash, so callers add a script name directly, as in getSrvpath() +
	 * "passforget.php".
	 */
	public static String srvpath = "https://www.shopservices.example/androidv3/appservices/";

	public void setSrvpath(String data) {
		srvpath = data;
	}

	public static String getSrvpath() {
		return srvpath;
	}

	/** A failed request's message, or the error's name when it has none (a 404 or a timeout). */
	public static String errorText(Exception error) {
		return error.getMessage() != null ? error.getMessage() : error.toString();
	}

	public void setCurrencyValue(String currencyValue) {
		  // parseDouble throws NumberFormatException on text that is not a number, and
		  // NullPointerException on null; in both cases the stored rate is left unchanged.
		  CurrencyValue = Double.parseDouble(currencyValue);
		}
		
	public static double getCurrencyValue() {
		return CurrencyValue;
		}
	
	public void setCurrencysymbol(String data) {
		  currencySymbol = data;
		}
		
	public static String getCurrencysymbol() {
			return currencySymbol;
		}
	
	public static DecimalFormat decim;
	public static String inrvalue,usdvalue;
	public static ArrayList<HashMap<String,String>> CurrencyList;
	static String[] abc = {"Home","Cateogry","About Us","Notifications","Contact Us","Facebook","Online Shop"};
}
