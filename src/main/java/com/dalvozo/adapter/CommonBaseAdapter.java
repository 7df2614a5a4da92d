/*
 * Backs a list with a caller-supplied List. Each row view comes from ViewHolders.getViewHolder
 * with the given layout, and the subclass's convert fills it with that row's item. Count and items
 * are read straight from the list, so changes show once notifyDataSetChanged runs.
 */
package com.dalvozo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表通用适配器：每行经 ViewHolders 装载，由子类的 convert 绑定数据
 */
public abstract class CommonBaseAdapter<T> extends BaseAdapter {
	protected Context context;
	/**
	 * Stored by reference rather than copied, so removedata also shortens the caller's list.
	 */
	protected List<T> datas;
	protected int layoutId;

	public CommonBaseAdapter(Context context, List<T> datas, int layoutId) {
		this.context = context;
		this.datas = datas;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public T getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolders holder = ViewHolders.getViewHolder(context, position, convertView, parent, layoutId);
		convert(holder, getItem(position));
		return holder.getconvertView();
	}

	public abstract void convert(ViewHolders holder, T t);

	public String getText(int resId) {
		return context.getResources().getString(resId);
	}

	public int getColor(int resId) {
		return context.getResources().getColor(resId);
	}

	/** 删除一行并刷新 */
	public void removedata(int position) {
		// Later positions shift down by one. For example, removing position 1 from [a, b, c] moves
		// c to position 1, and notifyDataSetChanged then redraws the rows.
		datas.remove(position);
		notifyDataSetChanged();
	}
}
