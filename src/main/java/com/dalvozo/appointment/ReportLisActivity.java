/*
 * Lists lab reports for one card. The card id, name and type arrive as Intent extras and go into a
 * signed list_report request, and Utility.getListLis parses the reply tagged LISREPORT_LIST_EVENTS
 * into LisBean rows. A loading view shows while the request runs, the empty view shows for zero
 * rows, and either error callback shows the failure view with a refresh text that retries. Tapping
 * a row passes that LisBean as a Parcelable to LisReportActivity.
 */
package com.dalvozo.appointment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvozo.adapter.ReportLisAdapter;
import com.dalvozo.httputil.Utility;
import com.dalvozo.menuview.ListViewForScrollView;
import com.dalvozo.model.LisBean;
import com.dalvozo.util.DateUtil;
import com.dalvozo.util.EncodeUtil;
import com.dalvozo.utils.ShaPreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ReportLisActivity extends BaseCommonActivity{
	
	private String CardId;
	private String CardName;
	private String CardType;

	private TextView titleText;
	private ImageView titleBack;
	private ListViewForScrollView reportList;
	
	private Context mContext;
	private View mReportEmpty;
	private View mReportLisload;
	private View mReportFailed;
	private TextView mRefresh;
	
	private List<LisBean> reportDataList = new ArrayList<LisBean>();
	private ReportLisAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.activity_reportlist);
		
		// initialData must run first, because initialView puts CardName into the title and
		// queryReports sends CardId and CardType. A missing name extra makes the title start with
		// "null".
		initialData();
		
		initialView();
		
		initialListener();
		
		queryReports();
	}
	
	private void initialData(){
		Intent intent = getIntent();
		CardName = intent.getStringExtra("cardName");
		CardId = intent.getStringExtra("cardId");
		CardType = intent.getStringExtra("cardType");
	}
	
	private void initialListener(){
		
		reportList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent = new Intent(getApplicationContext(), LisReportActivity.class);
				Bundle bundle = new Bundle();
				// position indexes reportDataList, the same list handed to the adapter in
				// showSuccessMsg, so rows and beans stay aligned.
				bundle.putParcelable("LisBeanFlag", reportDataList.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		titleBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	private void initialView(){
		mContext=this;
		titleText=(TextView)findViewById(R.id.titletext);	
		titleText.setText(CardName+"-检验报告");
		titleBack=(ImageView)findViewById(R.id.titleback);
		
		reportList=(ListViewForScrollView)findViewById(R.id.reportlist);
		mReportEmpty=findViewById(R.id.id_reportempty);
		mReportFailed=findViewById(R.id.id_reportfailed);
		mReportLisload=findViewById(R.id.id_report_loadlis);
		mRefresh=(TextView)findViewById(R.id.id_refresh);
		
		mRefresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mReportFailed.setVisibility(View.VISIBLE);
				mReportFailed.setVisibility(View.GONE);
				// Retries the same request, and queryReports shows the loading view again.
				queryReports();
			}
		});
	}
	
	private void queryReports(){
		mReportLisload.setVisibility(View.VISIBLE);
		
		Map<String, String> map = new HashMap<String, String>();
        map.put("actiontime", DateUtil.getConfirmTime());
        map.put("card_id", CardId);
        map.put("hospital_id", "4");
        map.put("token", ShaPreferenceHelper.getInstance().getAccountCookie());
        map.put("type", CardType);
    	// sign covers only the entries added above, so it must be put last.
    	map.put("sign", EncodeUtil.getEncode("MD5", getValue(map).trim()));
       
    	addHttpEvent("https://app.hospital-app.example/index.php/Appapi/hospital/list_report?", map, "LISREPORT_LIST_EVENTS");
	}
	
	@Override
	public void showErrorMsg(String msg) {
		mReportLisload.setVisibility(View.GONE);
		mReportFailed.setVisibility(View.VISIBLE);
	}

	@Override
	public void showSuccessMsg(String eventTag, JSONObject object) {
		mReportLisload.setVisibility(View.GONE);
		if(eventTag.equals("LISREPORT_LIST_EVENTS")){
			// The field is replaced by the parsed list, not appended to.
			reportDataList=Utility.getListLis(object);
			// With zero rows no adapter is set, so the list keeps any earlier rows while the empty
			// view appears; nothing here hides that view again.
			if (reportDataList.size()==0) {
				mReportEmpty.setVisibility(View.VISIBLE);
			}else {
				adapter = new ReportLisAdapter(mContext, reportDataList, R.layout.reportitem);
				reportList.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void showErrorMsg(String eventTag, String msg) {
		
		mReportLisload.setVisibility(View.GONE);
		mReportFailed.setVisibility(View.VISIBLE);
	}

}
