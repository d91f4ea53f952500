package com.ellalin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import br.liveo.navigationliveo.NavigationLiveo;

import com.ellalin.utils.CartItem;
import com.ellalin.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The navigation screen that HomeActivity builds on, and the keeper of the cart: addcartlist
 * stores Utils.cartlist in the app's preferences as JSON, setcartlist loads it back. The cart is
 * loaded when the screen is created, so a cart from before a restart is there again.
 */
public abstract class NavigationMain extends NavigationLiveo {

    private static final String PREFS_CART = "cart";
    private static final String KEY_CARTLIST = "cartlist";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setcartlist(this);
        super.onCreate(savedInstanceState);
    }

    /** Stores every item of Utils.cartlist. */
    public static void addcartlist(Context context) {
        JSONArray arr = new JSONArray();
        try {
            for (int i = 0; i < Utils.cartlist.size(); i++) {
                CartItem ct = Utils.cartlist.get(i);
                JSONObject obj = new JSONObject();
                obj.put("code", ct.getCode());
                obj.put("name", ct.getName());
                obj.put("price", ct.getPrice());
                obj.put("quantity", ct.getQuantity());
                obj.put("option", ct.getOption());
                obj.put("thumb", ct.getthumb());
                arr.put(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        SharedPreferences sh_Pref = context.getSharedPreferences(PREFS_CART, Context.MODE_PRIVATE);
        sh_Pref.edit().putString(KEY_CARTLIST, arr.toString()).commit();
    }

    /**
     * Replaces the contents of Utils.cartlist (the same list object) with the stored items. With
     * nothing stored, the list is left as it is.
     */
    public static void setcartlist(Context context) {
        SharedPreferences sh_Pref = context.getSharedPreferences(PREFS_CART, Context.MODE_PRIVATE);
        String stored = sh_Pref.getString(KEY_CARTLIST, null);
        if (stored == null) {
            return;
        }
        try {
            JSONArray arr = new JSONArray(stored);
            ArrayList<CartItem> items = new ArrayList<CartItem>();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                items.add(new CartItem(obj.optString("code"), obj.optString("name"),
                        obj.getDouble("price"), obj.getInt("quantity"),
                        obj.optString("option"), obj.optString("thumb")));
            }
            Utils.cartlist.clear();
            Utils.cartlist.addAll(items);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
