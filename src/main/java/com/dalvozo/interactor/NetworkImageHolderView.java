/*
 * One banner page that shows an image by address. createView builds a stretched ImageView and must
 * run before UpdateUI, which hands the string to ImageLoader for that same view.
 */
package com.dalvozo.interactor;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 轮播图的一页：按地址加载网络图片
 */
public class NetworkImageHolderView implements Holder<String> {
	private ImageView imageView;

	@Override
	public View createView(Context context) {
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		return imageView;
	}

	@Override
	public void UpdateUI(Context context, int position, String data) {
		ImageLoader.getInstance().displayImage(data, imageView);
	}
}
