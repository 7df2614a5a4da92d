/*
 * Runs a three-step booking flow in one screen: an area list, then that area's departments, then a
 * doctor fragment for the chosen department. The level field decides which part is visible, and
 * back (key or title arrow) walks down one step at a time. Areas and departments come from two
 * signed requests, and their event tags choose the branch in showSuccessMsg. Clicking an area
 * stores areaId and areaName, which the department query, the title and the right-hand panel all
 * reuse.
 */
package com.dalvozo.appointment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvozo.adapter.DepdataAdapter;
import com.dalvozo.adapter.HosdataAdapter;
import com.dalvozo.fragment.DocListView;
import com.dalvozo.fragment.SlideMenu_right_Fragment;
import com.dalvozo.httputil.Utility;
import com.dalvozo.interfaces.SlideMenueListener;
import com.dalvozo.model.DepBean;
import com.dalvozo.model.HosBean;
import com.dalvozo.util.DateUtil;
import com.dalvozo.util.EncodeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 预约挂号：院区列表 -> 科室列表 -> 医生列表，医生列表右侧滑出本院区的科室选择
 */
public class HosListView extends BaseCommonActivity implements SlideMenueListener, View.OnClickListener {
	private ImageView titleBack;
	private TextView titleText;
	private TextView rightMenu;//右侧科室选择按钮
	private ListView hosList, depList;
	private View mLoading, mEmpty, mFailed;
	private TextView mRefresh;
	private View docLayout;//医生列表容器
	private View rightLayout;//右侧科室选择面板
	/**
	 * Replaced wholesale by each successful response, so item clicks always index the list behind
	 * the current adapter.
	 */
	private List<HosBean> hosdatalist = new ArrayList<HosBean>();
	private List<DepBean> depdatalist = new ArrayList<DepBean>();
	/**
	 * Set by an area click before the department request. The refresh retry at levels 1 and 2 and
	 * the right panel read it too.
	 */
	private String areaId;
	private String areaName;
	/** 当前层级：0院区，1科室，2医生 */
	private int level;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hospital);
		titleBack = (ImageView) findViewById(R.id.titleback);
		titleText = (TextView) findViewById(R.id.titletext);
		rightMenu = (TextView) findViewById(R.id.right);
		hosList = (ListView) findViewById(R.id.hoslist);
		depList = (ListView) findViewById(R.id.deplist);
		mLoading = findViewById(R.id.id_loadingprogress);
		mEmpty = findViewById(R.id.id_hosempty);
		mFailed = findViewById(R.id.id_hosfailed);
		mRefresh = (TextView) findViewById(R.id.id_refresh);
		docLayout = findViewById(R.id.fragment_layout);
		rightLayout = findViewById(R.id.menu_layout_right);
		titleBack.setOnClickListener(this);
		rightMenu.setOnClickListener(this);
		mRefresh.setOnClickListener(this);

		hosList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stored before showLevel(1) so the title shows the newly chosen area name.
				areaId = hosdatalist.get(position).getAreaid();
				areaName = hosdatalist.get(position).getAreaname();
				showLevel(1);
				querydep_model();
			}
		});
		depList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DepBean dep = depdatalist.get(position);
				// Doctors load first. The right panel is then rebuilt from the current areaName
				// and areaId, and a pick made in it comes back through onArticalSelected.
				showDoctors(dep.getDepId(), areaId, dep.getDepName());
				// 右侧面板：本院区的科室
				getSupportFragmentManager().beginTransaction().replace(R.id.menu_layout_right,
						SlideMenu_right_Fragment.newInstance("2", areaName, "4", areaId)).commit();
			}
		});
		// The area list is the starting level, and its request fires right after.
		showLevel(0);
		queryhos_model();
	}

	/** 切换显示的层级 */
	private void showLevel(int level) {
		// Every level change hides the right panel and the empty and failed views, so no stale
		// state carries over. Level 2 sets its own title in showDoctors.
		this.level = level;
		hosList.setVisibility(level == 0 ? View.VISIBLE : View.GONE);
		depList.setVisibility(level == 1 ? View.VISIBLE : View.GONE);
		docLayout.setVisibility(level == 2 ? View.VISIBLE : View.GONE);
		rightMenu.setVisibility(level == 2 ? View.VISIBLE : View.GONE);
		rightLayout.setVisibility(View.GONE);
		mEmpty.setVisibility(View.GONE);
		mFailed.setVisibility(View.GONE);
		if (level == 0) {
			titleText.setText("选择院区");
		} else if (level == 1) {
			titleText.setText(areaName);
		}
	}

	/** 显示某科室的医生 */
	private void showDoctors(String depId, String areaid, String depName) {
		showLevel(2);
		titleText.setText(depName);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Replacing rather than adding keeps a single DocListView in the container when another
		// department is picked from the panel.
		transaction.replace(R.id.fragment_layout, DocListView.newInstance("4", depId, areaid, ""));
		transaction.commit();
	}

	/** 院区列表 */
	public void queryhos_model() {
		mLoading.setVisibility(View.VISIBLE);
		Map<String, String> map = new HashMap<String, String>();
		map.put("actiontime", DateUtil.getConfirmTime());
		map.put("hospital_id", "4");
		// sign must be added last, because getValue signs the other entries, sorted by key. Here
		// the signed text is actiontime=T&hospital_id=4.
		map.put("sign", EncodeUtil.getEncode("MD5", getValue(map).trim()));
		// The tag selects the area branch in showSuccessMsg.
		addHttpEvent("https://app.hospital.example/index.php/Appapi/hospital/list_area?", map, "HOS_LIST_EVENTS");
	}

	/** 科室列表 */
	public void querydep_model() {
		mLoading.setVisibility(View.VISIBLE);
		Map<String, String> map = new HashMap<String, String>();
		map.put("actiontime", DateUtil.getConfirmTime());
		map.put("area_id", areaId);
		map.put("hospital_id", "4");
		map.put("pageSize", "100");
		// Keys sort as actiontime, area_id, hospital_id, pageSize, giving
		// actiontime=T&area_id=A&hospital_id=4&pageSize=100 as the signed text.
		map.put("sign", EncodeUtil.getEncode("MD5", getValue(map).trim()));
		addHttpEvent("https://app.hospital.example/index.php/Appapi/hospital/list_department?", map, "DEP_LIST_EVENTS");
	}

	@Override
	public void onArticalSelected(String depId, String hosid, String areaid, String hosname, String depname) {
		// Called from the right panel. showDoctors switches to level 2, which also hides the
		// panel, and swaps in the new doctor list.
		showDoctors(depId, areaid, depname);
	}

	@Override
	public void onClick(View v) {
		if (v == titleBack) {
			goBack();
		} else if (v == rightMenu) {
			// The panel toggles on each tap; the button is only visible at level 2.
			rightLayout.setVisibility(rightLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		} else if (v == mRefresh) {
			mFailed.setVisibility(View.GONE);
			// At levels 1 and 2 a retry reloads the departments of the stored areaId.
			if (level == 0) {
				queryhos_model();
			} else {
				querydep_model();
			}
		}
	}

	/** 返回上一层，院区列表时关闭 */
	private void goBack() {
		// With the panel open, back only closes it. Otherwise back goes from level 2 to 1 to 0,
		// and only at level 0 does the screen close.
		if (level == 2 && rightLayout.getVisibility() == View.VISIBLE) {
			rightLayout.setVisibility(View.GONE);
		} else if (level == 2) {
			showLevel(1);
		} else if (level == 1) {
			showLevel(0);
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hardware back takes the same steps and is consumed, so the activity does not finish at
		// levels 1 or 2.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void showSuccessMsg(String eventTag, JSONObject object) {
		mLoading.setVisibility(View.GONE);
		if (eventTag.equals("HOS_LIST_EVENTS")) {
			hosdatalist = Utility.getHosResponse(object);
			// On an empty result mEmpty is shown, yet the adapter is still set, so the list ends
			// up empty.
			if (hosdatalist.size() == 0) {
				mEmpty.setVisibility(View.VISIBLE);
			}
			hosList.setAdapter(new HosdataAdapter(this, hosdatalist, R.layout.hos_item));
		} else if (eventTag.equals("DEP_LIST_EVENTS")) {
			depdatalist = Utility.getDepResponse(object);
			if (depdatalist.size() == 0) {
				mEmpty.setVisibility(View.VISIBLE);
			}
			depList.setAdapter(new DepdataAdapter(this, depdatalist, R.layout.dep_item));
		}
	}

	@Override
	public void showErrorMsg(String msg) {
		mLoading.setVisibility(View.GONE);
		// Any failure shows mFailed, whose refresh button repeats the request for the current
		// level.
		mFailed.setVisibility(View.VISIBLE);
	}

	@Override
	public void showErrorMsg(String eventTag, String msg) {
		// Both error kinds end in the same failed view; neither the tag nor the message is
		// displayed.
		showErrorMsg(msg);
	}
}
