/*
 * Wraps any ListAdapter so every row becomes a MenuRow: the original row view on the left and a
 * strip of menu buttons just past the right edge. onTouchEvent follows one gesture at a time. A
 * mostly horizontal drag beyond the touch slop moves both parts of the row, and on release the row
 * snaps open or shut. At most one row is open, held in mOpenedRow, which touches, menu clicks and
 * view recycling all clear.
 */
package com.dalvozo.menuview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * 可左滑显示菜单的列表：每行左滑露出 SwipeMenuCreator 建立的菜单项，点击菜单项回调 OnMenuItemClickListener
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private OnSwipeListener mOnSwipeListener;

	private final int mTouchSlop;
	private float mDownX, mDownY;
	private boolean mSwiping;
	/**
	 * Adapter position under the finger at ACTION_DOWN, passed to the swipe listener; it is
	 * INVALID_POSITION when the press misses every row.
	 */
	private int mTouchPosition;
	/**
	 * Row touched in the current gesture, or null when the press is not on a MenuRow, which
	 * disables swiping until the next down.
	 */
	private MenuRow mTouchRow;
	private MenuRow mOpenedRow;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		mOnSwipeListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Any open row belongs to the old adapter's views, so it is forgotten.
		mOpenedRow = null;
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			mTouchPosition = pointToPosition((int) mDownX, (int) mDownY);
			// Child index is the position minus the first visible position; for an invalid
			// position the index falls outside the children and getChildAt gives null.
			View child = getChildAt(mTouchPosition - getFirstVisiblePosition());
			mTouchRow = child instanceof MenuRow ? (MenuRow) child : null;
			// 点到其他行时收起已展开的菜单
			if (mOpenedRow != null && mOpenedRow != mTouchRow) {
				mOpenedRow.setOffset(0);
				mOpenedRow = null;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mTouchRow == null) {
				break;
			}
			float dx = ev.getX() - mDownX;
			float dy = ev.getY() - mDownY;
			// A swipe starts once horizontal travel passes the slop and exceeds vertical travel:
			// with a slop of 8, dx 20 and dy 5 starts one, while dx 20 and dy 30 leaves the list
			// to scroll.
			if (!mSwiping && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
				mSwiping = true;
				// ListView gets a cancel so it abandons any press or scroll it had begun for this
				// gesture.
				cancelSuper(ev);
				if (mOnSwipeListener != null) {
					mOnSwipeListener.onSwipeStart(mTouchPosition);
				}
			}
			if (mSwiping) {
				// The drag starts from where the row rests: an open row starts at minus the menu
				// width, so with a 200 px menu a 50 px rightward drag gives offset -150.
				int start = mTouchRow == mOpenedRow ? -mTouchRow.getMenuWidth() : 0;
				mTouchRow.setOffset((int) (start + dx));
				// Consuming the move keeps the list from scrolling while a row is being dragged.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mSwiping) {
				// 滑过菜单宽度一半即展开，否则收起
				if (-mTouchRow.getOffset() > mTouchRow.getMenuWidth() / 2) {
					// With a 200 px menu, offset -120 passes the halfway mark of 100 and opens
					// fully, while -80 closes.
					mTouchRow.setOffset(-mTouchRow.getMenuWidth());
					mOpenedRow = mTouchRow;
				} else {
					mTouchRow.setOffset(0);
					mOpenedRow = null;
				}
				if (mOnSwipeListener != null) {
					mOnSwipeListener.onSwipeEnd(mTouchPosition);
				}
				return true;
			}
			if (mTouchRow != null && mTouchRow == mOpenedRow) {
				// 点击已展开的行只收起菜单
				mTouchRow.setOffset(0);
				mOpenedRow = null;
				// Cancel instead of passing the up on, so tapping to close does not also count as
				// an item click.
				cancelSuper(ev);
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Sends ListView a copy of the event marked ACTION_CANCEL; only the copy is recycled, and the
	 * caller's event is left unchanged.
	 */
	private void cancelSuper(MotionEvent ev) {
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}

	/** 一行：内容在左，菜单在其右侧，左滑时二者一起左移 */
	private class MenuRow extends ViewGroup {
		private View mContent;
		private final LinearLayout mMenuView;
		private final SwipeMenu mMenu;
		/**
		 * Adapter position this row currently shows; getView sets it and menu clicks report it.
		 */
		private int mPosition;
		/**
		 * Shared translation of content and menu, always between minus the menu width and zero.
		 */
		private int mOffset;

		/**
		 * The menu is built once per row object and recycled rows keep it, so a creator set later
		 * reaches only rows created afterwards.
		 */
		MenuRow(Context context) {
			super(context);
			mMenu = new SwipeMenu();
			// Without a creator the menu is empty and has zero width, so setOffset pins the row at
			// zero.
			if (mMenuCreator != null) {
				mMenuCreator.create(mMenu);
			}
			mMenuView = new LinearLayout(context);
			mMenuView.setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 0; i < mMenu.getMenuItems().size(); i++) {
				SwipeMenuItem item = mMenu.getMenuItems().get(i);
				ImageView itemView = new ImageView(context);
				itemView.setBackgroundDrawable(item.getBackground());
				itemView.setImageDrawable(item.getIcon());
				itemView.setScaleType(ImageView.ScaleType.CENTER);
				// Copied to a final local so each click handler captures its own item's index.
				final int index = i;
				itemView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// A listener returning true keeps the row open; no listener, or a false
						// return, closes it.
						if (mOnMenuItemClickListener == null
								|| !mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index)) {
							setOffset(0);
							mOpenedRow = null;
						}
					}
				});
				mMenuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(),
						LinearLayout.LayoutParams.MATCH_PARENT));
			}
			mMenuView.setGravity(Gravity.CENTER_VERTICAL);
			addView(mMenuView);
		}

		/**
		 * The same view handed back again is left in place; a new one replaces the old at index 0,
		 * ahead of the menu.
		 */
		void setContent(View content) {
			if (mContent != content) {
				if (mContent != null) {
					removeView(mContent);
				}
				mContent = content;
				addView(content, 0);
			}
		}

		/**
		 * Sum of item widths, recomputed on every call; items of 120 and 80 give 200.
		 */
		int getMenuWidth() {
			int width = 0;
			for (SwipeMenuItem item : mMenu.getMenuItems()) {
				width += item.getWidth();
			}
			return width;
		}

		int getOffset() {
			return mOffset;
		}

		void setOffset(int offset) {
			// Clamps to the range from minus the menu width to zero: with a 200 px menu, -250
			// becomes -200 and 30 becomes 0. mContent must already be set, as getView does before
			// calling this.
			mOffset = Math.max(-getMenuWidth(), Math.min(0, offset));
			mContent.setTranslationX(mOffset);
			mMenuView.setTranslationX(mOffset);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			measureChild(mContent, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
			int height = mContent.getMeasuredHeight();
			mMenuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = getMeasuredWidth();
			// The menu sits past the right edge, out of view until a negative offset slides it in.
			mContent.layout(0, 0, width, mContent.getMeasuredHeight());
			mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), mMenuView.getMeasuredHeight());
		}
	}

	/** 把原适配器的每行装进 MenuRow */
	private class MenuAdapter implements WrapperListAdapter {
		private final ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled MenuRow is reused, and its old content goes to the wrapped adapter as
			// convertView.
			MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : new MenuRow(getContext());
			row.setContent(mAdapter.getView(position, row.mContent, parent));
			row.mPosition = position;
			// A recycled row that was open now shows another position, so it stops being the open
			// row and is reset to closed.
			if (row == mOpenedRow) {
				mOpenedRow = null;
			}
			row.setOffset(0);
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			// Every row is a MenuRow, so the list sees a single type and may reuse any row for any
			// position.
			return 0;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}
}
