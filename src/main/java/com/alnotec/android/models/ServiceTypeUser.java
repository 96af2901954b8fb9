/*
 * Wraps a single ServiceTypeNotify under the notify field.
 */
package com.alnotec.android.models;

public class ServiceTypeUser {

    public ServiceTypeNotify notify;
}
