/*
 * Shows one report passed in as a PacsBean under the "pacBeanFlag" extra. onCreate sets the
 * layout, then initialData reads the bean, then initialView fills the title, findings, result,
 * patient details, doctors and dates from it. That order is required because initialView reads
 * pacsBean on its first lines. The back image closes the screen.
 */
package com.dalvozo.appointment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvozo.model.PacsBean;
import com.dalvozo.util.DateUtil;

public class PacsReportActivity extends BaseActivity {

	private ImageView titleback;
	private TextView titletext;

	/**
	 * 要传递的pacsbean
	 */
	private PacsBean pacsBean;

	/**
	 * pacstitle
	 */
	private TextView pacsTitle;
	private TextView reportflag, reportdoc;
	private TextView pacsFind, pacsResult;

	/**
	 * 患者姓名
	 */
	private TextView mReportname;
	/**
	 * 患者年龄
	 */
	private TextView mReportage;
	private TextView mReportsex;
	private TextView mReportnum;

	private TextView mReportdep, mReportserial;

	/**
	 * 采集医生
	 */
	private TextView mReportcollecter;
	/**
	 * 检查医生
	 */
	private TextView mReporttechnician;
	/**
	 * 审核医生
	 */
	private TextView mReportchecker;
	/**
	 * 测试日期
	 */
	private TextView mReporttesttime;

	/**
	 * 检查日期
	 */
	private TextView mReportchecktime;

	/**
	 * 流水标志
	 */
	private TextView mReportserialflag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pacshowlayout);

		initialData();

		initialView();

	}

	/**
	 * 初始化数据
	 */
	private void initialData() {
		// The caller must put a PacsBean under this key, because initialView dereferences it
		// without a check.
		pacsBean = getIntent().getParcelableExtra("pacBeanFlag");

	}

	private void initialView() {
		titletext = (TextView) findViewById(R.id.titletext);
		titleback = (ImageView) findViewById(R.id.titleback);
		// The header title and the in-page title both show the bean's title.
		titletext.setText(pacsBean.getPacTitle());

		titleback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		reportflag = (TextView) findViewById(R.id.id_reportdateflag);
		reportdoc = (TextView) findViewById(R.id.id_reportdocflag);

		// 选中的title
		pacsTitle = (TextView) findViewById(R.id.id_pactitle);

		pacsFind = (TextView) findViewById(R.id.id_pacfind);
		pacsResult = (TextView) findViewById(R.id.id_pacresult);

		pacsTitle.setText(pacsBean.getPacTitle());
		pacsFind.setText(pacsBean.getPacResultFind());
		pacsResult.setText(pacsBean.getPacResultresult());

		mReportname = (TextView) findViewById(R.id.id_reportname);
		mReportage = (TextView) findViewById(R.id.id_reportsage);
		mReportsex = (TextView) findViewById(R.id.id_reportsex);
		mReportnum = (TextView) findViewById(R.id.id_reportnum);
		mReportdep = (TextView) findViewById(R.id.id_reportdep);

		// 流水标志
		mReportserial = (TextView) findViewById(R.id.id_reportserial); // 流水
		mReportcollecter = (TextView) findViewById(R.id.id_collecterdoc); // 采集

		mReporttechnician = (TextView) findViewById(R.id.id_techniciandoc); // 技术

		mReportchecker = (TextView) findViewById(R.id.id_checkerdoc);

		mReporttesttime = (TextView) findViewById(R.id.id_testtimedate);
		mReportchecktime = (TextView) findViewById(R.id.id_checktimedate);

		mReportserialflag = (TextView) findViewById(R.id.id_reportsericalflag);

		// The serial number and its label are hidden, and the serial view is never filled.
		mReportserial.setVisibility(View.GONE);
		mReportserialflag.setVisibility(View.GONE);// 流水物理不显示

		// These labels are set in code, so they replace whatever text the layout gives them.
		reportdoc.setText("报告医师:");
		reportflag.setText("报告日期:");

		mReportname.setText(pacsBean.getPacName());
		mReportage.setText(pacsBean.getPacAge());
		mReportsex.setText(pacsBean.getPacSex());
		mReportnum.setText(pacsBean.getPacsNo());
		mReportdep.setText(pacsBean.getPacDep());
		mReportcollecter.setText(pacsBean.getPacResultreportDoc());
		// The collector and technician views both show the report doctor, and the checker view
		// shows the audit doctor.
		mReporttechnician.setText(pacsBean.getPacResultreportDoc());
		mReportchecker.setText(pacsBean.getPacResultauditDoc());
		// Both dates go through DateUtil.conformDate. The test-time view shows the check time, and
		// the check-time view shows the report time.
		mReporttesttime.setText(DateUtil.conformDate(pacsBean.getPacResultcheckTime()));
		mReportchecktime.setText(DateUtil.conformDate(pacsBean.getPacResultreportTime()));
	}

}
