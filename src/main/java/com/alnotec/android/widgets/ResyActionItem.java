package com.alnotec.android.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alnotec.android.R;

/**
 * Menu item with an image or text icon, a label and a badge count.
 */
public class ResyActionItem extends RelativeLayout {

    public static final String TAG = "ResyActionItem";

    private ImageView mImageIcon;
    private ResyTextView mTextIcon;
    private ResyTextView mLabelText;
    private ResyTextView mCountText;

    private View mContainer;

    /**
     * There are no attributes here, so init is skipped and the views keep their layout defaults.
     */
    public ResyActionItem(Context context) {
        super(context);
        populateViews();
    }

    public ResyActionItem(Context context, AttributeSet attrs){
        super(context, attrs);
        populateViews();
        init(attrs);
    }

    public ResyActionItem(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        populateViews();
        init(attrs);
    }

    /**
     * Sets the action item's icon
     * @param drawableResource
     */
    public void setIconResource(int drawableResource){
        // 0 hides the image but leaves the text icon as it is, while a real resource replaces the
        // text icon. Between this and setIconString, the last non-empty call wins.
        if(drawableResource != 0){
            mImageIcon.setImageResource(drawableResource);
            mImageIcon.setVisibility(VISIBLE);
            mTextIcon.setVisibility(GONE);
        }else{
            mImageIcon.setVisibility(GONE);
        }
    }

    /**
     * Sets the action item's icon text
     * @param icon the string which should be used as the icon
     */
    public void setIconString(String icon){
        if(icon != null && !icon.equals("")){
            mTextIcon.setText(icon);
            mTextIcon.setVisibility(VISIBLE);
            mImageIcon.setVisibility(GONE);
        }else{
            mTextIcon.setVisibility(GONE);
        }
    }

    /**
     * Sets the action item's label text
     * @param label
     */
    public void setLabelString(String label){
        // Null keeps the current label.
        if(label != null){
            mLabelText.setText(label);
        }
    }

    /**
     * Sets whether or not the item is active. When active, the item's background changes
     * to signify to the user that this item is selected.
     * @param active
     */
    public void setIsActive(boolean active){
        if(active){
            setBackgroundResource(R.drawable.menu_selected_background);
        }else{
            // Inactive sets a transparent background, not the background_resy_action_item set in
            // populateViews.
            setBackgroundResource(R.color.transparent);
        }
    }

    /**
     * Sets the item's badge count. If that count is greater than zero, it shows
     * the count on the menu item. Otherwise the count is hidden
     * @param count
     */
    public void setBadgeCount(int count){
        if(count > 0){
            mCountText.setText(String.valueOf(count));
            mCountText.setVisibility(VISIBLE);
        }else{
            mCountText.setVisibility(GONE);
        }
    }

    /**
     * Sets the enabled state of the item and its child views
     * @param enabled
     */
    @Override
    public void setEnabled(boolean enabled){
        // Child views do not follow the parent's enabled state, so each one is set explicitly.
        super.setEnabled(enabled);
        mImageIcon.setEnabled(enabled);
        mCountText.setEnabled(enabled);
        mLabelText.setEnabled(enabled);
        mTextIcon.setEnabled(enabled);
        mContainer.setEnabled(enabled);
    }

    @Override
    public void setOnClickListener(OnClickListener listener){
        // The listener goes on the inner container rather than this layout. setEnabled turns the
        // container off as well.
        mContainer.setOnClickListener(listener);
    }

    private void populateViews(){
        // Must run before init, since the attribute setters use these views.
        inflate(getContext(), R.layout.resy_action_item, this);
        mContainer = findViewById(R.id.resy_action_item_container);
        mImageIcon = (ImageView) findViewById(R.id.resy_action_item_icon_image);
        mTextIcon = (ResyTextView) findViewById(R.id.resy_action_item_icon_text);
        mLabelText = (ResyTextView) findViewById(R.id.resy_action_item_text);
        mCountText = (ResyTextView) findViewById(R.id.resy_action_item_count);
        setBackgroundResource(R.drawable.background_resy_action_item);
    }

    private void init(AttributeSet attrs){
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ResyActionItem);
            for (int i = 0, j = ta.getIndexCount(); i < j; i++) {
                int attr = ta.getIndex(i);
                // styleable indices: 0 = icon image, 1 = icon text, 2 = label text
                switch (attr) {
                    case 0:
                        setIconResource(ta.getResourceId(attr, 0));
                        break;
                    case 1:
                        setIconString(ta.getString(attr));
                        break;
                    case 2:
                        setLabelString(ta.getString(attr));
                        break;
                }
            }
            ta.recycle();
        }
    }
}
