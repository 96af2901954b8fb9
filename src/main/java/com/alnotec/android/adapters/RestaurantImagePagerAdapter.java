/*
 * Pages through image URLs, creating a center-cropped SmartImageView for each page as it is
 * instantiated.
 */
package com.alnotec.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.loopj.android.image.SmartImageView;

import java.util.Arrays;
import java.util.List;

public class RestaurantImagePagerAdapter extends PagerAdapter {

	public static final String TAG = "RestaurantImagePagerAdapter";

	private List<String> mImages;
	private Context mContext;

	public RestaurantImagePagerAdapter(Context context, List<String> images) {
		mContext = context;
		mImages = images;
	}

	public RestaurantImagePagerAdapter(Context context, String[] images) { 
		mContext = context;
		// Arrays.asList gives a fixed-size list backed by the passed array.
		mImages = Arrays.asList(images);
	}
	
	public void setImages(List<String> images) {
		mImages = images;
	}

	@Override
	public int getCount() {
		return mImages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A new view is made on every instantiation; nothing is recycled.
		SmartImageView imageView = new SmartImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageUrl(mImages.get(position));
		// The image view itself is returned as the page key, which isViewFromObject matches by
		// identity and destroyItem removes.
		container.addView(imageView, 0);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((SmartImageView) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
