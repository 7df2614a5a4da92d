/*
 * Shows the about-us screen. It sets the title from a string resource, opens the WebNotice
 * activity when the notice text is tapped, and closes itself when the back image is tapped.
 */
package com.dalvozo.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvozo.menuset.WebNotice;

public class ListaboutUs extends BaseActivity {

	private ImageView backImageView;
	private TextView tiTextView;
	private TextView webnotice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		tiTextView = (TextView) findViewById(R.id.titletext);
		backImageView = (ImageView) findViewById(R.id.titleback);
		tiTextView.setText(getResources().getString(R.string.about_us_title));

		webnotice = (TextView) findViewById(R.id.webnotice);
		webnotice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), WebNotice.class));
			}
		});
		
		
		backImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// finish() closes only this screen, so the user goes back to whichever activity
				// launched it.
				finish();
			}
		});

	}
	
}
