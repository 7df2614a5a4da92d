/*
 * Shows two swipeable pages, an ExamLoginFragment and a PhoneFragment, under two tab labels that
 * switch pages on click. Any page change, by swipe or by tab click, goes through onPageSelected
 * into tabSelect. tabSelect recolours both labels so the selected one stands out. The back arrow
 * closes the screen.
 */
package com.dalvozo.appointment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvozo.fragment.ExamLoginFragment;
import com.dalvozo.fragment.PhoneFragment;

/**
 * 体检：体检系统登录页和预约电话两页
 */
public class HosExamWebView extends BaseActivity implements View.OnClickListener {
	private ViewPager mPager;
	private TextView tabLogin, tabPhone;
	private TextView titletext;
	private ImageView titleback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hosexamlayout);
		titletext = (TextView) findViewById(R.id.titletext);
		titleback = (ImageView) findViewById(R.id.titleback);
		titletext.setText("体检中心");
		tabLogin = (TextView) findViewById(R.id.exam_tab_login);
		tabPhone = (TextView) findViewById(R.id.exam_tab_about);
		mPager = (ViewPager) findViewById(R.id.id_exam_pager);
		// Created once; the adapter hands back these same instances for positions 0 and 1.
		final Fragment[] pages = { new ExamLoginFragment(), new PhoneFragment() };
		mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return pages[position];
			}

			@Override
			public int getCount() {
				return pages.length;
			}
		});
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				tabSelect(position);
			}
		});
		// The pager does not report its first page through onPageSelected, so the initial colours
		// are set here.
		tabSelect(0);
		tabLogin.setOnClickListener(this);
		tabPhone.setOnClickListener(this);
		titleback.setOnClickListener(this);
	}

	private void tabSelect(int position) {
		// The selected tab gets dialogTxtColor and the other gets favor_textcolor. For example,
		// position 1 colours tabPhone with dialogTxtColor and tabLogin with favor_textcolor.
		tabLogin.setTextColor(getResources().getColor(position == 0 ? R.color.dialogTxtColor : R.color.favor_textcolor));
		tabPhone.setTextColor(getResources().getColor(position == 1 ? R.color.dialogTxtColor : R.color.favor_textcolor));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exam_tab_login:
			mPager.setCurrentItem(0);
			break;
		case R.id.exam_tab_about:
			mPager.setCurrentItem(1);
			break;
		case R.id.titleback:
			finish();
			break;
		default:
			break;
		}
	}

}
