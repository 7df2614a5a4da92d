/*
 * Image-report counterpart of the lab list, with the same layout, the same card extras and the
 * same list_report endpoint. The reply is tagged PACSREPORT_LIST_EVENTS and parsed by
 * Utility.getListPacs into PacsBean rows, and a tapped row goes to PacsReportActivity under the
 * key "pacBeanFlag". The loading, empty and failure views follow the request, and the refresh text
 * retries after a failure.
 */
package com.dalvozo.appointment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvozo.adapter.ReportPacsAdapter;
import com.dalvozo.httputil.Utility;
import com.dalvozo.menuview.ListViewForScrollView;
import com.dalvozo.model.PacsBean;
import com.dalvozo.util.DateUtil;
import com.dalvozo.util.EncodeUtil;
import com.dalvozo.utils.ShaPreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ReportPacActivity extends BaseCommonActivity{
	private String CardId;
	private String CardName;
	private String CardType;

	private TextView titleText;
	private ImageView titleBack;
	private ListViewForScrollView reportList;
	
	private Context mContext;
	private View mReportEmpty;
	private View mReportLoad;
	private View mReportFailed;
	private TextView mRefresh;
	
	private List<PacsBean> reportDataList = new ArrayList<PacsBean>();
	private ReportPacsAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reportlist);
		
		// initialData must run before initialView and queryReports, which read CardName, CardId
		// and CardType; a missing name extra makes the title start with "null".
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
				Intent intent = new Intent(getApplicationContext(), PacsReportActivity.class);
				Bundle bundle = new Bundle();
				// position indexes reportDataList, the same list the adapter was built from, so
				// the Parcelable matches the tapped row.
				bundle.putParcelable("pacBeanFlag", reportDataList.get(position));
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
		mContext = this;
		titleText=(TextView)findViewById(R.id.titletext);
		titleText.setText(CardName+"-图像报告");
		titleBack=(ImageView)findViewById(R.id.titleback);
		
		reportList=(ListViewForScrollView)findViewById(R.id.reportlist);
		mReportEmpty=findViewById(R.id.id_reportempty);
		mReportFailed=findViewById(R.id.id_reportfailed);
		mReportLoad=findViewById(R.id.id_report_loadlis);
		mRefresh=(TextView)findViewById(R.id.id_refresh);
		
		mRefresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Swaps the failure view for the loading view before retrying; queryReports also
				// makes the loader visible.
				mReportFailed.setVisibility(View.GONE);
				mReportLoad.setVisibility(View.VISIBLE);
				queryReports();
			}
		});
		
	}
	
	private void queryReports(){
		mReportLoad.setVisibility(View.VISIBLE);
		Map<String, String> map = new HashMap<String, String>();
		map.put("actiontime", DateUtil.getConfirmTime());
		map.put("card_id", CardId);
		map.put("hospital_id", "4");
		map.put("token", ShaPreferenceHelper.getInstance().getAccountCookie());
		map.put("type", CardType);
		// sign is computed over the entries added above, so it must be put last.
		map.put("sign", EncodeUtil.getEncode("MD5", getValue(map).trim()));
		addHttpEvent("https://app.hospital-app.example/index.php/Appapi/hospital/list_report?", map, "PACSREPORT_LIST_EVENTS");
	}
	
	@Override
	public void showErrorMsg(String msg) {
		mReportLoad.setVisibility(View.GONE);
		mReportFailed.setVisibility(View.VISIBLE);
	}

	@Override
	public void showSuccessMsg(String eventTag, JSONObject object) {
		mReportLoad.setVisibility(View.GONE);
		if(eventTag.equals("PACSREPORT_LIST_EVENTS")){
			reportDataList=Utility.getListPacs(object);
			// Unlike the lab list, an adapter is set even for zero rows, which clears any earlier
			// rows while the empty view shows; a later non-empty reply does not hide that view.
			if (reportDataList.size()==0) {
				mReportEmpty.setVisibility(View.VISIBLE);
			}
			adapter = new ReportPacsAdapter(mContext, reportDataList, R.layout.reportitem);
			reportList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void showErrorMsg(String eventTag, String msg) {
		// Both error overloads end loading the same way, so a failure with or without a tag offers
		// the refresh option.
		mReportLoad.setVisibility(View.GONE);
		mReportFailed.setVisibility(View.VISIBLE);
	}
}
