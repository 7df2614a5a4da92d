/*
 * Lists the doctors the user has marked as favorites and opens DocReserView for a tapped doctor.
 * The query is sent from onCreate with the cached account token and a signed parameter map. After
 * that, the list, adapter and the loading, empty and failure panels are driven entirely by the
 * callbacks. A failure shows a retry link that hides the panel, shows the spinner and sends the
 * same query again.
 */
package com.dalvozo.menuset;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvozo.adapter.DocdataAdapter;
import com.dalvozo.appointment.BaseCommonActivity;
import com.dalvozo.appointment.DocReserView;
import com.dalvozo.appointment.R;
import com.dalvozo.httputil.Utility;
import com.dalvozo.model.DocBean;
import com.dalvozo.util.DateUtil;
import com.dalvozo.util.EncodeUtil;
import com.dalvozo.utils.ShaPreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我关注的专家
 */
public class DocFovView extends BaseCommonActivity{
	private ImageView titlebackImageView;
	private TextView tiTextView;
	private ListView hosstoreList;
	private Context context;
	private DocdataAdapter adapter;
	/**
	 * Replaced wholesale by each successful response; item clicks index into whichever list is
	 * current, so it must stay in step with the adapter.
	 */
	private List<DocBean> docdatalist=new ArrayList<DocBean>();
	/**
	 * Never reassigned in this class, so every tap forwards this initial value as docdate.
	 */
	private String dateid="";

	// cookie值
	private String cookie;

	private TextView mRefresh;
	//展示计数为空提示
	private View mDocFavEmpty;
	//加载失败提示
	private View mDocFavFailed;
	//加载进度条
	private View mDocFavLoad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderstore);
		context=this;
		// Token read once at creation; a retry reuses it rather than reading preferences again.
		cookie = ShaPreferenceHelper.getInstance().getAccountCookie();

		//查询为空提示
		mDocFavEmpty= findViewById(R.id.id_docfavempty);
		//加载失败提示
		mDocFavFailed= findViewById(R.id.id_docfavfailed);
		//加载进度条
		mDocFavLoad=findViewById(R.id.id_docfav_load);
		//重新加载
		mRefresh=(TextView)findViewById(R.id.id_refresh);
		mRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Hide the failure panel before retrying; the error callbacks show it again if
				// this attempt fails too.
				mDocFavFailed.setVisibility(View.GONE);
				mDocFavLoad.setVisibility(View.VISIBLE);
				querydoc_model();
			}
		});

		querydoc_model();
		//查询成功，显示医生列表
		hosstoreList=(ListView)findViewById(R.id.hosstorelist);
		hosstoreList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				// All fields come from the same list entry; position matches the adapter row
				// because the adapter was built on this same list.
				bundle.putString("depid",docdatalist.get(position).getDepid());
				bundle.putString("docid",docdatalist.get(position).getDocid());
				bundle.putString("areaid",docdatalist.get(position).getAreaid());
				bundle.putString("docdate",dateid);
				bundle.putParcelable("docshow", docdatalist.get(position));
				intent.putExtras(bundle);
				intent.setClass(getApplicationContext(), DocReserView.class);
				startActivity(intent);
			}
		});
		tiTextView=(TextView)findViewById(R.id.titletext);
		tiTextView.setText(getResources().getString(R.string.favor_doc));

		titlebackImageView=(ImageView) findViewById(R.id.titleback);
		titlebackImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	public  void querydoc_model(){
        //显示加载进度条
		mDocFavLoad.setVisibility(View.VISIBLE);
		Map<String, String> map=new HashMap<String, String>();
		map.put("actiontime", DateUtil.getConfirmTime());
		map.put("hospital_id", "4");
		map.put("token",cookie);
		map.put("type","doctor");
		// Signed over the four entries above; sign must stay last so getValue covers every
		// parameter.
		map.put("sign",EncodeUtil.getEncode("MD5",getValue(map).trim()));
		addHttpEvent("https://app.hospital.example/index.php/Appapi/user/list_favorite?", map, "DOC_FAV_EVENTS");
	}
	/**
	 * Both error overloads leave the list untouched and show the retry panel.
	 */
	@Override
	public void showErrorMsg(String msg) {
		//加载失败
		mDocFavFailed.setVisibility(View.VISIBLE);
		//隐藏加载进度条
        mDocFavLoad.setVisibility(View.GONE);
	}

	@Override
	public void showSuccessMsg(String eventTag, JSONObject object) {
		//隐藏加载进度条
		mDocFavLoad.setVisibility(View.GONE);
		if(eventTag.equals("DOC_FAV_EVENTS")){
			docdatalist=Utility.getFavorDocRes(context, object);
			int size=docdatalist.size();
			// An empty result still gets an adapter, so the list clears while the empty hint
			// shows.
			if(size==0){
				//没有内容的提示,无收藏的医生
				mDocFavEmpty.setVisibility(View.VISIBLE);
			}
			// A new adapter is built per response, replacing any previous one.
			adapter=new DocdataAdapter(context,docdatalist,R.layout.docinfo);
			hosstoreList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void showErrorMsg(String eventTag, String msg) {
		//隐藏加载进度条
		mDocFavLoad.setVisibility(View.GONE);
		//加载失败
		mDocFavFailed.setVisibility(View.VISIBLE);
	}
}
