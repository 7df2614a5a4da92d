/*
 * Displays one lab report passed in the launching Intent. onCreate reads the LisBean extra, then
 * initialView binds the patient fields, the collector, technician and checker, two formatted times
 * and the list of test items. The screen makes no requests; everything shown comes from the bean,
 * and the back arrow simply finishes.
 */
package com.dalvozo.appointment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvozo.adapter.LisItemAdapter;
import com.dalvozo.menuview.ListViewForScrollView;
import com.dalvozo.model.LisBean;
import com.dalvozo.util.DateUtil;

/**
 * 检验报告详情：患者信息、检验医师与日期、各检验项目
 */
public class LisReportActivity extends BaseActivity {

	private ImageView titleback;
	private TextView titletext;

	/**
	 * 传入的检验报告
	 */
	private LisBean lisBean;

	private TextView mReportname;
	private TextView mReportage;
	private TextView mReportsex;
	private TextView mReportnum;
	private TextView mReportdep;
	/**
	 * 样本编号
	 */
	private TextView mReportserial;
	private TextView mReportcollecter;
	private TextView mReporttechnician;
	private TextView mReportchecker;
	private TextView mReporttesttime;
	private TextView mReportchecktime;

	/**
	 * 检验项目列表
	 */
	private ListViewForScrollView mItemList;
	private LisItemAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.lisshowlayout);

		// Must be read before initialView, which dereferences it for every field. The caller has
		// to put a LisBean under "LisBeanFlag", or the screen cannot be built.
		lisBean = getIntent().getParcelableExtra("LisBeanFlag");

		initialView();
	}

	private void initialView() {
		titletext = (TextView) findViewById(R.id.titletext);
		titleback = (ImageView) findViewById(R.id.titleback);
		// The title comes from the report itself rather than a fixed string.
		titletext.setText(lisBean.getLisTitle());
		titleback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mReportname = (TextView) findViewById(R.id.id_reportname);
		mReportage = (TextView) findViewById(R.id.id_reportsage);
		mReportsex = (TextView) findViewById(R.id.id_reportsex);
		mReportnum = (TextView) findViewById(R.id.id_reportnum);
		mReportdep = (TextView) findViewById(R.id.id_reportdep);
		mReportserial = (TextView) findViewById(R.id.id_reportserial);
		mReportcollecter = (TextView) findViewById(R.id.id_collecterdoc);
		mReporttechnician = (TextView) findViewById(R.id.id_techniciandoc);
		mReportchecker = (TextView) findViewById(R.id.id_checkerdoc);
		mReporttesttime = (TextView) findViewById(R.id.id_testtimedate);
		mReportchecktime = (TextView) findViewById(R.id.id_checktimedate);
		mItemList = (ListViewForScrollView) findViewById(R.id.reportlislist);

		mReportname.setText(lisBean.getLisName());
		mReportage.setText(lisBean.getLisAge());
		mReportsex.setText(lisBean.getLisSex());
		mReportnum.setText(lisBean.getLisNo());
		mReportdep.setText(lisBean.getLisdep());
		mReportserial.setText(lisBean.getLissampleno());
		mReportcollecter.setText(lisBean.getLiscollector());
		mReporttechnician.setText(lisBean.getListechnician());
		mReportchecker.setText(lisBean.getLischecker());
		// Both times pass through DateUtil.conformDate before display.
		mReporttesttime.setText(DateUtil.conformDate(lisBean.getListesttime()));
		mReportchecktime.setText(DateUtil.conformDate(lisBean.getLischecktime()));

		// Items come from the bean's own list, each drawn with the lisitem layout by
		// LisItemAdapter.
		mAdapter = new LisItemAdapter(this, lisBean.getList(), R.layout.lisitem);
		mItemList.setAdapter(mAdapter);
	}

}
