/*
 * Report-query menu: one entry opens CaptureActivity to scan a code. The other opens
 * ReportcardActivity when the account flag in ShaPreferenceHelper is set, and LoginUser otherwise.
 */
package com.dalvozo.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvozo.menuset.LoginUser;
import com.dalvozo.utils.ShaPreferenceHelper;
import com.dalvozo.zbar.CaptureActivity;

public class ReportChoose extends BaseActivity implements View.OnClickListener{
    
	private TextView titletext;
	private ImageView titleback;
	private View reportCode;
	private View reportCard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.activity_report);
	
		initView();
	}
	
	private void initView(){
		titletext=(TextView)findViewById(R.id.titletext);
		titleback=(ImageView)findViewById(R.id.titleback);
		reportCode=findViewById(R.id.reportcodes);
		reportCard=findViewById(R.id.reportcards);
		titleback.setOnClickListener(this);
		reportCode.setOnClickListener(this);
		reportCard.setOnClickListener(this);
		titletext.setText("查询报告");
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.reportcodes:
			intent = new Intent();
			// Scanning starts without any login check.
			intent.setClass(this, CaptureActivity.class);
			startActivity(intent);
			break;

		case R.id.reportcards:
			intent=new Intent();
			// If the account flag is not set, the user is sent to LoginUser. This screen stays
			// open underneath, so returning from login lands back here to tap again.
			if(ShaPreferenceHelper.getInstance().getAccoutFlag()){
				intent.setClass(getApplicationContext(), ReportcardActivity.class);
				startActivity(intent);
			}else {
				intent.setClass(getApplicationContext(), LoginUser.class);
				startActivity(intent);
			}
			break;

		case R.id.titleback:
			finish();
			break;
		default:
			break;
		}
		
	}

}
