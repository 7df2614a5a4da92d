/*
 * Shows a contact page with five image buttons. Each button dials its own fixed phone number as
 * soon as it is tapped. onCreateView binds the five views and gives each one a listener that calls
 * callPhone with that button's number.
 */
package com.dalvozo.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalvozo.appointment.R;

/**
 * 关于我们的菜单项，电话号码
 */
public class PhoneFragment extends BaseFragment {

	/**
	 * Each field holds one button from the phonelay layout. Buttons one to five are matched in
	 * order to the ordernumphone1 to ordernumphone5 ids.
	 */
	private ImageView numphone1;
	private ImageView numphone2;
	private ImageView numphone3;
	private ImageView numphone4;
	private ImageView numphone5;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.phonelay, container, false);
		numphone1 = (ImageView) view.findViewById(R.id.ordernumphone1);
		numphone2 = (ImageView) view.findViewById(R.id.ordernumphone2);
		numphone3 = (ImageView) view.findViewById(R.id.ordernumphone3);
		numphone4 = (ImageView) view.findViewById(R.id.ordernumphone4);
		numphone5 = (ImageView) view.findViewById(R.id.ordernumphone5);
		// Each listener passes one hard-coded number. Changing a number means editing the matching
		// listener below.
		numphone1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				callPhone("5550100101");
			}
		});
		numphone2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				callPhone("5550100102");
			}
		});
		numphone3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				callPhone("5550100103");
			}
		});
		numphone4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				callPhone("5550100104");
			}
		});
		numphone5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				callPhone("5550100105");
			}
		});
		return view;
	}

	private void callPhone(String phoneNumber) {
		// Adding the "tel:" prefix turns the digits into a telephone URI, which is what
		// ACTION_CALL expects as its data.
		Uri uri = Uri.parse("tel:" + phoneNumber);
		Intent it = new Intent();
		// ACTION_CALL starts the call at once without showing the dialer first. It needs the
		// CALL_PHONE permission; without it, startActivity throws a SecurityException.
		it.setAction(Intent.ACTION_CALL);
		it.setData(uri);
		startActivity(it);
	}

}
