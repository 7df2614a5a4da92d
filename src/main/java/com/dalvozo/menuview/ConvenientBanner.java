/*
 * A pager banner. setPages installs one page per data item, each built by a fresh holder from the
 * creator. setPageIndicator adds one dot per item, drawn with indicatorIds[1] for the current page
 * and indicatorIds[0] otherwise. Page changes update the dots, and startTurning posts a repeating
 * task on this view that advances a page and wraps to the start. Call setPages before
 * setPageIndicator, since the dots are counted from the data present at that moment.
 */
package com.dalvozo.menuview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalvozo.appointment.R;
import com.dalvozo.interactor.CBViewHolderCreator;
import com.dalvozo.interactor.Holder;
import com.dalvozo.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：一页一张，底部圆点指示，startTurning 后自动翻页
 */
public class ConvenientBanner<T> extends RelativeLayout {
	private ViewPager viewPager;
	private LinearLayout indicatorLayout;
	/**
	 * Replaced by setPages with the caller's list, not a copy.
	 */
	private List<T> datas = new ArrayList<T>();
	private CBViewHolderCreator<? extends Holder<T>> creator;
	private OnItemClickListener onItemClickListener;
	private int[] indicatorIds;
	/**
	 * The delay between turns, passed to postDelayed as milliseconds.
	 */
	private long turningTime;
	private boolean turning;

	private final Runnable turnTask = new Runnable() {
		@Override
		public void run() {
			// With 3 items on page 2, (2+1)%3 gives page 0. With 0 or 1 items nothing moves, but
			// the task still reposts.
			if (turning && datas.size() > 1) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % datas.size());
			}
			// Reposts itself only while turning is set.
			if (turning) {
				postDelayed(this, turningTime);
			}
		}
	};

	public ConvenientBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(context).inflate(R.layout.include_viewpager, this, true);
		viewPager = (ViewPager) view.findViewById(R.id.cbLoopViewPager);
		indicatorLayout = (LinearLayout) view.findViewById(R.id.loPageTurningPoint);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
	}

	public ConvenientBanner<T> setPages(CBViewHolderCreator<? extends Holder<T>> creator, List<T> datas) {
		this.creator = creator;
		this.datas = datas;
		viewPager.setAdapter(new BannerAdapter());
		return this;
	}

	public ConvenientBanner<T> setPageIndicator(int[] indicatorIds) {
		// Needs at least two ids: index 0 for inactive dots and 1 for the current one.
		this.indicatorIds = indicatorIds;
		indicatorLayout.removeAllViews();
		for (int i = 0; i < datas.size(); i++) {
			ImageView point = new ImageView(getContext());
			point.setPadding(5, 0, 5, 0);
			indicatorLayout.addView(point);
		}
		showIndicator(viewPager.getCurrentItem());
		return this;
	}

	public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
		return this;
	}

	public ConvenientBanner<T> startTurning(long turningTime) {
		// Stopping first leaves only one turnTask pending, so repeated calls do not make turning
		// faster.
		stopTurning();
		this.turningTime = turningTime;
		turning = true;
		postDelayed(turnTask, turningTime);
		return this;
	}

	public void stopTurning() {
		turning = false;
		// Clearing the flag and removing the pending task stops the banner before the next step.
		removeCallbacks(turnTask);
	}

	private void showIndicator(int position) {
		// Does nothing until setPageIndicator supplies ids.
		for (int i = 0; indicatorIds != null && i < indicatorLayout.getChildCount(); i++) {
			((ImageView) indicatorLayout.getChildAt(i)).setImageResource(indicatorIds[i == position ? 1 : 0]);
		}
	}

	private class BannerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// A new holder per instantiated page, so each page keeps its own view.
			Holder<T> holder = creator.createHolder();
			View view = holder.createView(getContext());
			holder.UpdateUI(getContext(), position, datas.get(position));
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						// position is captured when the page is built, so the click reports that
						// item's index.
						onItemClickListener.onItemClick(position);
					}
				}
			});
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view that instantiateItem returned; isViewFromObject relies on that view
			// being the page key.
			container.removeView((View) object);
		}
	}
}
