/*
 * Runs once per process before any screen. It initialises ShaPreferenceHelper with the application
 * and ImageLoader with its default configuration, which image displays elsewhere depend on.
 */
package com.dalvozo.appointment;

import android.app.Application;

import com.dalvozo.utils.ShaPreferenceHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：在任何页面之前初始化帐号存储和图片加载
 */
public class BaseApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		ShaPreferenceHelper.getInstance().init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
