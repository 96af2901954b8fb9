/*
 * Holds a single currency string for a detail locale.
 */
package com.alnotec.android.models;

public class DetailLocale {

    public String currency;

}
