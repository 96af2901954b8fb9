/*
 * Holds only a template id string, the single field Gson fills here.
 */
package com.alnotec.android.models;

public class ConfigTemplate {

    public String id;

}
