package com.alnotec.android.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alnotec.android.R;

/**
 * Image slot that shows a plus icon and label as a placeholder until an image is set.
 */
public class ResyImagePicker extends RelativeLayout {
	/** The tag. */
	public static final String TAG = "ResyImagePicker";

	/** The m label text. */
	private ResyTextView mLabelText;

	/** The m image. */
	private RoundImageView mImage;

	/** The m plus image. */
	private ImageView mPlusImage;

	/**
	 * Instantiates a new resy image picker.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 */
	public ResyImagePicker(Context context, AttributeSet attrs) {
		// Only an XML constructor exists, so the view cannot be created in code.
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_image_picker, this, true);
		mImage = (RoundImageView) findViewById(R.id.image_picker_image);
		mPlusImage = (ImageView) findViewById(R.id.image_picker_plus_image);
		mLabelText = (ResyTextView) findViewById(R.id.image_picker_label_text);
	}

	/**
	 * Sets the image bitmap.
	 *
	 * @param image the new image bitmap
	 */
	public void setImageBitmap(Bitmap image) {
		// Null brings the placeholder back but leaves the previous bitmap in mImage beneath it.
		if (image != null) {
			mPlusImage.setVisibility(View.INVISIBLE);
			mLabelText.setVisibility(View.INVISIBLE);
			mImage.setImageBitmap(image);
		} else {
			mPlusImage.setVisibility(View.VISIBLE);
			mLabelText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sets the image uri.
	 *
	 * @param image the new image uri
	 */
	public void setImageUri(Uri image) {
		// Unlike setImageBitmap, a null Uri is ignored and the placeholder stays as it was.
		if (image != null) {
			mPlusImage.setVisibility(View.INVISIBLE);
			mLabelText.setVisibility(View.INVISIBLE);
			mImage.setImageURI(image);
		}
	}

	/**
	 * Sets the image url.
	 *
	 * @param imageUrl the new image url
	 */
	public void setImageUrl(String imageUrl) {
		// Hides the placeholder even when imageUrl is null. Loading is left to mImage.
		mPlusImage.setVisibility(View.INVISIBLE);
		mLabelText.setVisibility(View.INVISIBLE);
		mImage.setImageUrl(imageUrl);
	}
}
