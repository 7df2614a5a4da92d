/*
 * Supplies side-menu rows, each an icon from pics and a title from titles at the same position. A
 * row is inflated from item_layout, and a row view handed back by the list is reused.
 */
package com.dalvozo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvozo.appointment.R;

/**
 * 侧滑菜单：图标 + 标题
 */
public class MenuAdapter extends BaseAdapter {
	private Context context;
	private int[] pics;
	private String[] titles;

	public MenuAdapter(Context context, int[] pics, String[] titles) {
		this.context = context;
		this.pics = pics;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		// The row count follows titles, so pics must hold at least as many entries.
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// attachToRoot is false so the list attaches the row itself; a recycled convertView
			// skips inflation.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_layout, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.id_list_image)).setImageResource(pics[position]);
		((TextView) convertView.findViewById(R.id.id_list_text)).setText(titles[position]);
		return convertView;
	}
}
