/*
 * Hands out Universal Image Loader display options built around a single placeholder drawable. The
 * singleton is created eagerly and holds no state.
 */
package com.dalvozo.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageLoaderHelper {
	private static ImageLoaderHelper instance = new ImageLoaderHelper();

	public static ImageLoaderHelper getInstance() {
		return instance;
	}

	/** 加载中、空地址、失败时都显示 drawableId */
	public DisplayImageOptions getOptions(int drawableId) {
		// Builds new options on each call, with both memory and disk caching on.
		return new DisplayImageOptions.Builder().showImageOnLoading(drawableId).showImageForEmptyUri(drawableId)
				.showImageOnFail(drawableId).cacheInMemory(true).cacheOnDisk(true).build();
	}
}
