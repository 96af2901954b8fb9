/*
 * Declares which positions are sticky headers, with hooks to set up and tear down the sticky
 * section view.
 */
package com.alnotec.android.sticky;

import android.view.View;

public interface StickyHeaders {
    boolean isStickyHeader(int position);

    interface ViewSetup {
        void setupStickyHeaderView(View stickySection);

        void teardownStickyHeaderView(View stickySection);
    }
}
