/*
 * Shows pages of images from a URL list passed in the intent, opening at a given index. Each page
 * is a new ImageView that ImageLoader fills in the background. It is added when the pager asks for
 * it and removed when the pager drops it.
 */
package com.example.imagedemo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribevan.jmf.R;

import java.util.ArrayList;

/**
 * 图片浏览：按 image_index 起翻看 image_urls 的图片
 */
public class ImagePagerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);
		// getCount reads this list directly, so the extra must be present.
		final ArrayList<String> urls = getIntent().getStringArrayListExtra("image_urls");
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself, so an identity comparison is
				// enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(ImagePagerActivity.this);
				// The ImageLoader singleton must already be initialised with a configuration, or
				// displayImage throws.
				ImageLoader.getInstance().displayImage(urls.get(position), imageView);
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// ViewPager clamps an out-of-range index into the page range, and a missing extra opens
		// the first page.
		pager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
	}
}
