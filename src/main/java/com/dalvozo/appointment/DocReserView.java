/*
 * Shows one doctor's profile, passed in as a DocBean along with department, doctor and area ids,
 * and lets the user switch between a schedule tab and an introduction tab and add or remove the
 * doctor from favourites. onCreate runs initData, initView and initial in that order: the ids must
 * be read before initView opens the schedule tab, and the views must be bound before initial fills
 * them. Favourite requests go out through addHttpEvent with an event tag. The reply comes back to
 * showSuccessMsg or showErrorMsg under that tag, and showSuccessMsg is where the favourite flag
 * and button are updated.
 */
package com.dalvozo.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvozo.fragment.DocOrderListFragment;
import com.dalvozo.fragment.DocOrderTextFragment;
import com.dalvozo.menuset.LoginUser;
import com.dalvozo.model.DocBean;
import com.dalvozo.util.DateUtil;
import com.dalvozo.util.EncodeUtil;
import com.dalvozo.utils.ImageLoaderHelper;
import com.dalvozo.utils.ShaPreferenceHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DocReserView extends BaseCommonActivity implements View.OnClickListener{
	private ImageView titleBack,docIcon;
	private TextView titletext,docName,docMajor,docReserveImage,docReserveImagement,docDepartment,attentionDoc;
	private DocBean docBean;
	private FragmentManager fragmentManager;
	private DocOrderListFragment docOrderFragment;//医生排班
	private DocOrderTextFragment docOrderTextFragment;//医生介绍
	private String contentthing;
	private String depId,docId,areaId;
	/**
	 * True when the doctor is already a favourite; it decides whether a tap sends the delete or
	 * the add request. It is seeded from docBean and afterwards changed only in showSuccessMsg, so
	 * a failed request leaves it as it was.
	 */
	private boolean isfavorateable;//收藏标志位
	/**
	 * Account token sent as the token parameter; it stays null when no account is flagged at
	 * onCreate, and it is read again on every favourite tap.
	 */
	private String cookie;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scroll_doc_revertime);
        if (ShaPreferenceHelper.getInstance().getAccoutFlag()) {
		    cookie=ShaPreferenceHelper.getInstance().getAccountCookie();
		}
        initData();
        initView();
        initial();
    }
    
    private void initData(){
    	Intent intent=getIntent();
    	// initial calls getters on this bean directly, so the starting intent is expected to carry
    	// the docshow extra.
    	docBean = intent.getParcelableExtra("docshow");
    	depId =intent.getStringExtra("depid"); 
    	docId =intent.getStringExtra("docid"); 
    	areaId =intent.getStringExtra("areaid"); 
    }
    
    private void initView(){
    	docIcon=(ImageView)findViewById(R.id.user_avatar);
    	docName=(TextView)findViewById(R.id.user_name);
    	docMajor=(TextView)findViewById(R.id.user_posts);
    	docDepartment=(TextView)findViewById(R.id.user_book);
    	
    	attentionDoc=(TextView)findViewById(R.id.attention_user);
    	attentionDoc.setOnClickListener(this);
    	
    	titleBack = (ImageView) findViewById(R.id.titleback);
    	titleBack.setOnClickListener(this);
    	titletext = (TextView) findViewById(R.id.titletext);
    	titletext.setText(getResources().getString(R.string.doc_info));
    	
    	docReserveImage=(TextView)findViewById(R.id.id_doc_reservieImage);
    	docReserveImagement=(TextView)findViewById(R.id.id_doc_reserviceImagement);
    	docReserveImage.setOnClickListener(this);
    	docReserveImagement.setOnClickListener(this);
    	
    	fragmentManager = getSupportFragmentManager();
    	setTabSelection(0);
    }
    
    private void initial(){
    	docName.setText(docBean.getDocname());
    	docDepartment.setText(docBean.getDocdep());
    	docMajor.setText(docBean.getDocdegree());
    	
    	String urlString=docBean.getDocthumb();
    	String thumbUrl;
    	// A null or empty thumbnail path is handed to the image loader unchanged; any other value
    	// is treated as relative and appended to the server base address.
    	if(urlString==null||urlString.equals("")){
    		thumbUrl=urlString;
    	}else{
    		thumbUrl="http://app.hospital.example/"+urlString;
    	}
    	
    	// The doctor's sex, compared with the localised word for woman, picks which placeholder
    	// drawable, female or male, is passed to getOptions.
    	if (docBean.getDocsex().equals(getResources().getString(R.string.gender_woman))) {
    		ImageLoader.getInstance().displayImage(thumbUrl, docIcon, ImageLoaderHelper.getInstance().getOptions(R.drawable.dociconfemale));
		}else{
			ImageLoader.getInstance().displayImage(thumbUrl, docIcon, ImageLoaderHelper.getInstance().getOptions(R.drawable.dociconmale));
		}
    	
    	contentthing=docBean.getDoccontent();
    	isfavorateable=docBean.isFavor();
    	// A favourite gets an unselected button with the collected label, and any other doctor
    	// gets a selected button with the collect label; showSuccessMsg uses the same pairing, so
    	// both places must change together.
    	if (isfavorateable) {
    		attentionDoc.setSelected(false);
    		attentionDoc.setText(getResources().getString(R.string.collected));
		}else{
			attentionDoc.setSelected(true);
			attentionDoc.setText(getResources().getString(R.string.collect));
		}
    }
    
    /**把FragMent里面的布局添加进来*/
	private void setTabSelection(int index) {
		// Fragments are created on first selection and after that only hidden or shown, so
		// switching tabs keeps each one's state and never adds a second copy to R.id.content.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		/**隐藏所有的Fragment*/
		hideFragments(transaction);
		switch (index) {
		case 0://医生排版界面
			if (docOrderFragment == null) {
				docOrderFragment = DocOrderListFragment.newInstance(docId,depId,areaId);
				transaction.add(R.id.content, docOrderFragment);
			}else {
				transaction.show(docOrderFragment);
			}
			break;
		case 1://医生介绍界面
			if (docOrderTextFragment == null) {
				// An empty introduction is replaced with the placeholder text; this runs only once
				// because the fragment is cached afterwards.
				if (contentthing.length()==0) {
					contentthing=getResources().getString(R.string.doc_info_none);
				}
				docOrderTextFragment = DocOrderTextFragment.newInstance(contentthing);
				transaction.add(R.id.content, docOrderTextFragment);
			}else {
				transaction.show(docOrderTextFragment);
			}
			break;
		}
		
		transaction.commit();
	}
	
	/**将所有的Fragment都置为隐藏状态*/
	private void hideFragments(FragmentTransaction transaction) {
		if (docOrderFragment != null) {
			transaction.hide(docOrderFragment);
		}
		if (docOrderTextFragment != null) {
			transaction.hide(docOrderTextFragment);
		}
	}
	
	public void storedoctor(){
		Map<String, String> map =new HashMap<String,String>();
		map.put("actiontime", DateUtil.getConfirmTime());
		map.put("department_id",depId);
		map.put("favorite_id", docId);
		map.put("favorite_type", "doctor");
		map.put("hospital_id", "4");
		map.put("token", cookie);
		// The MD5 sign is computed over getValue(map) after every other entry is in and before
		// sign itself is added, so a parameter put after this line would not be covered by it.
		map.put("sign", EncodeUtil.getEncode("MD5", getValue(map).trim())); 
		addHttpEvent("https://app.hospital.example/index.php/Appapi/user/add_favorite?", map, "DOC_STORE_EVENTS");
	}
	
	/**
	 * Same request as storedoctor but without department_id, sent to the delete endpoint under its
	 * own tag.
	 */
	public void deletedoctor(){
		Map<String, String> map =new HashMap<String,String>();
		map.put("actiontime", DateUtil.getConfirmTime());
		map.put("favorite_id", docId);
		map.put("favorite_type", "doctor");
		map.put("hospital_id", "4");
		map.put("token", cookie);
		map.put("sign", EncodeUtil.getEncode("MD5", getValue(map).trim())); 
		addHttpEvent("https://app.hospital.example/index.php/Appapi/user/delete_favorite?", map, "DOC_DELETE_EVENTS");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleback:
			finish();
			break;
		case R.id.attention_user:
			// Without a logged-in account the tap only opens the login screen; no request is sent,
			// and the user must tap again on return.
			if (!ShaPreferenceHelper.getInstance().getAccoutFlag()) {
				Intent intent=new Intent();
				intent.setClass(getApplicationContext(), LoginUser.class);
				startActivity(intent);
			}else {
				cookie=ShaPreferenceHelper.getInstance().getAccountCookie();
				if (isfavorateable) {
					deletedoctor();
				}else {
					storedoctor();
				}
			}
			
			break;
		case R.id.id_doc_reservieImage:
			// The two tab labels swap background and text colour so the chosen one stands out,
			// then the matching fragment is shown: 0 for the schedule, 1 for the introduction.
			docReserveImage.setBackgroundResource(R.drawable.doc_reserve);
			docReserveImagement.setBackgroundResource(R.drawable.doc_reservement);
			docReserveImage.setTextColor(getResources().getColor(R.color.doc_reserve_color));
			docReserveImagement.setTextColor(getResources().getColor(R.color.doc_reserve_select_color));
			setTabSelection(0);
			break;
		case R.id.id_doc_reserviceImagement:
			docReserveImage.setBackgroundResource(R.drawable.doc_reservement);
			docReserveImagement.setBackgroundResource(R.drawable.doc_reserve);
			docReserveImage.setTextColor(getResources().getColor(R.color.doc_reserve_select_color));
			docReserveImagement.setTextColor(getResources().getColor(R.color.doc_reserve_color));
			setTabSelection(1);
			break;

		default:
			break;
		}
	}

	@Override
	public void showErrorMsg(String msg) {
		noticeToast(msg);
	}

	@Override
	public void showSuccessMsg(String eventTag, JSONObject object) {
		// The flag and button change only here, after the server confirms; errors go to
		// showErrorMsg and only show a toast.
		if (eventTag.equals("DOC_STORE_EVENTS")) {
			isfavorateable=true;
			attentionDoc.setSelected(false);
			attentionDoc.setText(getResources().getString(R.string.collected));
			successToast(getResources().getString(R.string.success_collect));
		}else if (eventTag.equals("DOC_DELETE_EVENTS")) {
			isfavorateable=false;
			attentionDoc.setSelected(true);
			attentionDoc.setText(getResources().getString(R.string.collect));
			successToast(getResources().getString(R.string.failed_collect));
		}
	}

	@Override
	public void showErrorMsg(String eventTag, String msg) {
		noticeToast(msg);
	}
	
}
