/*
 * Shows the account's list of visit cards and opens a report screen for the tapped card. onCreate
 * reads the stored account cookie, wires the views, then sends a signed list request tagged
 * CARD_LIST_EVENTS. The base activity's HTTP layer answers through showSuccessMsg or one of the
 * two showErrorMsg overloads. Success replaces cardlist and binds a fresh adapter to it. Failure
 * shows a retry view whose refresh link sends the same request again.
 */
package com.dalvozo.appointment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvozo.adapter.ReportCardAdapter;
import com.dalvozo.httputil.Utility;
import com.dalvozo.menuview.ListViewForScrollView;
import com.dalvozo.model.CardBean;
import com.dalvozo.util.DateUtil;
import com.dalvozo.util.EncodeUtil;
import com.dalvozo.utils.ShaPreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 就诊卡界面
 */
public class ReportcardActivity extends BaseCommonActivity {

	private ListViewForScrollView reportCardList;
	private ReportCardAdapter mReportCardAdapter;
	private ImageView titleback;
	private TextView titletext;
	private String cookie;
	private View mReportCardEmpty;
	private View mReportCardFailed;
	private View mReportCardLoad;
	private TextView mRefresh;
	private Context context;
	/**
	 * Starts empty and is replaced wholesale in showSuccessMsg rather than filled in place.
	 */
	private List<CardBean> cardlist = new ArrayList<CardBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_cardlayout);
		context = this;
		// Read once here; every later request, retries included, reuses this value as the token.
		cookie = ShaPreferenceHelper.getInstance().getAccountCookie();
		initialView();
		queryCard_models();
	}

	// 控件初始化
	private void initialView() {
		reportCardList = (ListViewForScrollView) findViewById(R.id.report_card_list);
		titletext = (TextView) findViewById(R.id.titletext);
		titleback = (ImageView) findViewById(R.id.titleback);
		mReportCardEmpty = findViewById(R.id.id_reportcardempty);
		mReportCardFailed = findViewById(R.id.id_reportcardfailed);
		mReportCardLoad = findViewById(R.id.id_report_loadpro);
		mRefresh = (TextView) findViewById(R.id.id_refresh);
		mRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hidden before resending because queryCard_models only turns the loader on and
				// never hides the failure view itself.
				mReportCardFailed.setVisibility(View.GONE);
				queryCard_models();
			}
		});
		titletext.setText("就诊卡");
		titleback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		reportCardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent =new Intent();
				intent.setClass(getApplicationContext(), GetReportFromCard.class);
				// The position indexes cardlist directly, which lines up with the rows because the
				// adapter was built on this same list.
				intent.putExtra("carddatavalue", cardlist.get(position));
				startActivity(intent);
			}
		});
	}

	// 查询就诊卡列表
	private void queryCard_models() {
		mReportCardLoad.setVisibility(View.VISIBLE);
		Map<String, String> map = new HashMap<String, String>();
		map.put("actiontime", DateUtil.getConfirmTime());
		map.put("hospital_id", "4");
		map.put("token", cookie);
		// The sign is an MD5 of getValue's rendering of the map as it stands, so it must be
		// computed after every other entry is put; a field added after this line would be sent
		// unsigned.
		map.put("sign", EncodeUtil.getEncode("MD5", getValue(map).trim()));
		addHttpEvent("https://app.hospital.example/index.php/Appapi/user/list_card?", map, "CARD_LIST_EVENTS");

	}

	@Override
	public void showErrorMsg(String msg) {
		// Both error overloads swap the loader for the retry view in the same way; the empty view
		// is left as it is.
		mReportCardLoad.setVisibility(View.GONE);
		mReportCardFailed.setVisibility(View.VISIBLE);
	}

	@Override
	public void showSuccessMsg(String eventTag, JSONObject object) {
		mReportCardLoad.setVisibility(View.GONE);
		if (eventTag.equals("CARD_LIST_EVENTS")) {
			cardlist = Utility.getCardResponse(object);
			// An empty result shows the empty view but still binds the empty adapter below.
			if(cardlist.size()==0){
				mReportCardEmpty.setVisibility(View.VISIBLE);
			}
			mReportCardAdapter = new ReportCardAdapter(context, cardlist,
					R.layout.item_reportcard);
			reportCardList.setAdapter(mReportCardAdapter);
			mReportCardAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void showErrorMsg(String eventTag, String msg) {
		mReportCardLoad.setVisibility(View.GONE);
		mReportCardFailed.setVisibility(View.VISIBLE);
	}

}
