package com.ellalin.utils;

/**
 * One row of the cart: a product's code, name, unit price, quantity, the option text chosen with
 * it and its image URL. The total is price times quantity.
 */
public class CartItem {

    private String code;
    private String name;
    private double price;
    private int quantity;
    private String option;
    private String thumb;

    public CartItem(String code, String name, double price, int quantity, String option, String thumb) {
        this.code = code;
        this.name = name;
        this.price = price;
        this.quantity = quantity;
        this.option = option;
        this.thumb = thumb;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getOption() {
        return option;
    }

    public String getthumb() {
        return thumb;
    }

    public double getTotal() {
        return price * quantity;
    }
}
