/*
 * Subclasses override any of three empty callbacks; by default each does nothing.
 */
package com.alnotec.android.varianttesting;

public abstract class VariantListener {

    protected void baseline() {

    }

    protected void variantOne() {

    }

    protected void variantTwo() {

    }
}
