// Stand-in for bottomsheetbuilder (com.github.rubensousa.bottomsheetbuilder): no registry here serves
// it. Builds a Material BottomSheetDialog that lists a menu's visible items; a tap reports the item
// and closes the sheet. Only the list mode, the one the app uses.
package com.github.rubensousa.bottomsheetbuilder;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.rubensousa.bottomsheetbuilder.adapter.BottomSheetItemClickListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Builds a BottomSheetDialog holding one text row per visible menu item; tapping a row calls the
 * listener, if set, then dismisses the dialog. The stored mode is never read in this stub, so
 * every mode gives this list, unlike the library, which also offers a grid layout.
 */
public class BottomSheetBuilder {
    public static final int MODE_LIST = 0;

    private final Context context;
    private final int theme;
    private int mode = MODE_LIST;
    private int backgroundColor = Color.WHITE;
    private Menu menu;
    private BottomSheetItemClickListener itemClickListener;

    public BottomSheetBuilder(Context context, int theme) {
        this.context = context;
        this.theme = theme;
    }

    public BottomSheetBuilder setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public BottomSheetBuilder setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public BottomSheetBuilder setMenu(Menu menu) {
        this.menu = menu;
        return this;
    }

    public BottomSheetBuilder setItemClickListener(BottomSheetItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    public BottomSheetDialog createDialog() {
        final BottomSheetDialog dialog = new BottomSheetDialog(context, theme);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(backgroundColor);
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics()));
        for (int i = 0; menu != null && i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            TextView row = new TextView(context);
            row.setText(item.getTitle());
            row.setTextColor(Color.BLACK);
            row.setPadding(padding, padding, padding, padding);
            row.setEnabled(item.isEnabled());
            row.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onBottomSheetItemClick(item);
                }
                dialog.dismiss();
            });
            list.addView(row);
        }
        dialog.setContentView(list);
        return dialog;
    }
}
