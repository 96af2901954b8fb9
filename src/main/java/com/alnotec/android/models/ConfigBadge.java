/*
 * Pairs a badge image string with its ConfigColor font and background colors.
 */
package com.alnotec.android.models;

public class ConfigBadge {

    public String image;

    public ConfigColor colors;

}
