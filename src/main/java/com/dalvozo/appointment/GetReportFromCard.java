/*
 * Shows one visit card, read from the carddatavalue extra, with its name as the title and two
 * entries that open the lis or pacs report screens for that card, passing along the card's name
 * and id.
 */
package com.dalvozo.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvozo.model.CardBean;

public class GetReportFromCard extends BaseActivity implements View.OnClickListener{
	private CardBean cardBean;//就诊卡
	private TextView titletext;
	private ImageView titleback;
	private View lisReportEntry,pacsReportEntry;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carddata);
		// initialView reads the card's name straight away, so the starting intent is expected to
		// carry this extra.
		cardBean=getIntent().getParcelableExtra("carddatavalue");
		initialView();
	}
	
	private void initialView(){
		titletext=(TextView)findViewById(R.id.titletext);
		titleback=(ImageView)findViewById(R.id.titleback);
		lisReportEntry=findViewById(R.id.card_reportcards);
		pacsReportEntry=findViewById(R.id.card_reportcodes);
		
		
		titletext.setText(cardBean.getName());
		
		titleback.setOnClickListener(this);
		lisReportEntry.setOnClickListener(this);
		pacsReportEntry.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleback:
			finish();
			break;
		case R.id.card_reportcards:
			// Both entries send the same cardName and cardId extras; only cardType and the target
			// activity differ.
			Intent intent=new Intent();
			intent.putExtra("cardName", cardBean.getName());
			intent.putExtra("cardId", cardBean.getCardId());
			intent.putExtra("cardType","lis");
			intent.setClass(getApplicationContext(), ReportLisActivity.class);
			startActivity(intent);
			break;
		case R.id.card_reportcodes:
			Intent intents=new Intent();
			intents.putExtra("cardName", cardBean.getName());
			intents.putExtra("cardId", cardBean.getCardId());
			intents.putExtra("cardType","pacs");
			intents.setClass(getApplicationContext(), ReportPacActivity.class);
			startActivity(intents);
			break;
		default:
			break;
		}
		
	}
	
}
