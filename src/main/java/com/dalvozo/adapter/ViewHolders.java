/*
 * Holds one inflated list row and caches its child views, so that adapters can set text, images,
 * backgrounds, colors and visibility by view id through chained calls. getViewHolder either builds
 * a new holder, which inflates the row and tags it with itself, or takes the holder back from a
 * recycled row's tag and updates its position.
 */
package com.dalvozo.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvozo.utils.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ViewHolders {
	private SparseArray<View> mViews;
	private int mposition;
	private View mconvertView;

	// 用于装载listview中item显示的view
	public ViewHolders(Context context, int position, View convertView,
			ViewGroup parent, int layoutId) {
		this.mposition = position;
		this.mViews = new SparseArray<View>();
		// The layout is inflated without attaching it to parent, and the tag set next is how
		// getViewHolder finds this holder again.
		mconvertView = LayoutInflater.from(context).inflate(layoutId,
				parent, false);
		mconvertView.setTag(this);
	}

	public static ViewHolders getViewHolder(Context context, int position,
			View convertView, ViewGroup parent, int layoutId) {
		ViewHolders holder;
		if (convertView == null) {
			holder = new ViewHolders(context, position, convertView, parent,
					layoutId);
		} else {
			holder = (ViewHolders) convertView.getTag();
			holder.mposition = position;
		}
		return holder;
	}

	public <T extends View> T get(int viewId) {
		// findViewById runs once for each id in a holder, and later calls take the view from
		// mViews; the cast is unchecked, so a wrong view type fails at the caller.
		View view = mViews.get(viewId);
		if (view == null) {
			view = mconvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}
	public View getconvertView(){
		return mconvertView;
	}
	
	public ViewHolders setText(int viewId, String text) {
		TextView textc = get(viewId);
		textc.setText(text);
		return this;
	}
	/**
	 * The padding arrives as left, right, top, bottom and is reordered for setPadding.
	 */
	public ViewHolders setTextPadding(int viewId,int left , int right,
			int top ,int bottom) {
		TextView textc = get(viewId);
		textc.setPadding(left, top, right, bottom);
		return this;
	}
	public ViewHolders setImage(int viewId,String urlString, int icon){
		// A non-empty path gets the image server's base address put in front of it, an empty path
		// reaches ImageLoader unchanged, and a null path throws on equals.
		if(!urlString.equals("")){
			urlString = "http://app.hospital.example/"+ urlString;
		}
		ImageView imagec = get(viewId);
		ImageLoader.getInstance().displayImage(urlString, imagec, ImageLoaderHelper.getInstance().getOptions(icon));
		return this;
	}
	public ViewHolders setImageBack(int viewId,int backgroundResId){//设置背景
		
		ImageView imagec = get(viewId);
		imagec.setBackgroundResource(backgroundResId);
		return this;
	}
	public ViewHolders setTextBack(int viewId,int backgroundResId){//设置背景
		
		TextView textc = get(viewId);
		textc.setBackgroundResource(backgroundResId);
		return this;
	}
	public ViewHolders setTextColor(int viewId,int color){
		
		TextView textc = get(viewId);
		textc.setTextColor(color);
		return this;
	}
	public ViewHolders setVisible(int viewId,boolean flag){
		
		View view = get(viewId);
		if(flag){
			view.setVisibility(view.VISIBLE);
		}else{
			view.setVisibility(view.GONE);
		}
		return this;
	}
	
	public int getposition(){
		return mposition;
	}
}
