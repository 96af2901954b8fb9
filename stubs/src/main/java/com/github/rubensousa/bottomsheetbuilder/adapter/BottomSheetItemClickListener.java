// Stand-in for bottomsheetbuilder (com.github.rubensousa.bottomsheetbuilder): no registry here serves
// it. Told which menu item of the sheet was tapped.
package com.github.rubensousa.bottomsheetbuilder.adapter;

import android.view.MenuItem;

public interface BottomSheetItemClickListener {
    void onBottomSheetItemClick(MenuItem item);
}
