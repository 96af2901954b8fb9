package com.alnotec.android.sticky;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical LinearLayoutManager that keeps the header of the section at the top of the list
 * pinned there, drawn over the rows and pushed up by the next header. The adapter says which
 * positions are headers through {@link StickyHeaders}.
 */
public class StickyHeadersLinearLayoutManager<T extends RecyclerView.Adapter & StickyHeaders> extends LinearLayoutManager {

    private float translationY = 0f;
    private RecyclerView.ViewHolder headerHolder;
    private int headerPosition = RecyclerView.NO_POSITION;

    private final RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
        @Override
        public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            drawStickyHeader(c, parent);
        }
    };

    public StickyHeadersLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    /** Moves the pinned header down by this many pixels, e.g. below a title shown over the list. */
    public void setStickyHeaderTranslationY(float translationY) {
        this.translationY = translationY;
        requestLayout();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        view.removeItemDecoration(decoration);
        view.addItemDecoration(decoration);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        headerPosition = RecyclerView.NO_POSITION;
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        view.removeItemDecoration(decoration);
        headerHolder = null;
        headerPosition = RecyclerView.NO_POSITION;
        super.onDetachedFromWindow(view, recycler);
    }

    @SuppressWarnings("unchecked")
    private void drawStickyHeader(Canvas c, RecyclerView parent) {
        T adapter = (T) parent.getAdapter();
        int first = findFirstVisibleItemPosition();
        if (adapter == null || first == RecyclerView.NO_POSITION) return;
        int header = RecyclerView.NO_POSITION;
        for (int i = Math.min(first, adapter.getItemCount() - 1); i >= 0; i--) {
            if (adapter.isStickyHeader(i)) { header = i; break; }
        }
        if (header == RecyclerView.NO_POSITION) return;
        View firstView = findViewByPosition(first);
        // The header row itself is on screen at or below its pinned place: nothing to draw over it.
        if (header == first && firstView != null && firstView.getTop() >= translationY) return;

        int type = adapter.getItemViewType(header);
        if (headerHolder == null || headerHolder.getItemViewType() != type) {
            headerHolder = adapter.createViewHolder(parent, type);
        }
        if (headerPosition != header || headerHolder.itemView.getWidth() == 0) {
            adapter.bindViewHolder(headerHolder, header);
            headerPosition = header;
        }
        View view = headerHolder.itemView;
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED), 0, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        // The next header pushes the pinned one up as it arrives.
        float top = translationY;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int pos = getPosition(child);
            if (pos > header && adapter.isStickyHeader(pos)) {
                top = Math.min(top, child.getTop() - view.getMeasuredHeight());
                break;
            }
        }
        int save = c.save();
        c.translate(parent.getPaddingLeft(), top);
        view.draw(c);
        c.restoreToCount(save);
    }
}
