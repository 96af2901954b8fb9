/*
 * Empty package-private class with no fields or methods.
 */
package com.alnotec.android.analytics.simonsignal.models;

class SimonSignalProperties {
}
