/*
 * Stand-in for the billing helper's purchase record; the game reads only its product id (SKU).
 */
package com.talvezo.icecreampie.maker.inapp;

public class Purchase {

    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
