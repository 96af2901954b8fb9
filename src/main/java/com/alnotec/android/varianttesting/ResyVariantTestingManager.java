/*
 * Private constructor means only this class itself can create instances.
 */
package com.alnotec.android.varianttesting;

public class ResyVariantTestingManager {

    private static ResyVariantTestingManager sInstance;

    private ResyVariantTestingManager() {

    }
}
