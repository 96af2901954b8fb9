/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.alnotec.android.models;

public class VenueNotify {
}
