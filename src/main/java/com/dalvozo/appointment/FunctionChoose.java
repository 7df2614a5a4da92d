/*
 * Home screen with entry views that open the hospital, appointment, report, exam and personal
 * sections, a left sliding menu with four entries, and an image carousel. onCreate binds the views
 * and requests the banner list, then requests the user's info with the stored token if an account
 * is flagged. Each request carries an event tag, and showSuccessMsg or showErrorMsg dispatch on
 * it. User info goes to Utility.handleLoginResponse, the banner list fills the carousel, and a
 * newer server version opens an update dialog that starts UpdateService. onResume refreshes the
 * avatar and name and starts the carousel turning, onPause stops it, and quitting with the back
 * key needs two presses within two seconds.
 */
package com.dalvozo.appointment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvozo.adapter.MenuAdapter;
import com.dalvozo.httputil.Utility;
import com.dalvozo.interactor.CBViewHolderCreator;
import com.dalvozo.interactor.NetworkImageHolderView;
import com.dalvozo.interfaces.OnItemClickListener;
import com.dalvozo.menuset.FeedBackView;
import com.dalvozo.menuset.LoginUser;
import com.dalvozo.menuset.OrderDetail;
import com.dalvozo.menuview.CircularImage;
import com.dalvozo.menuview.ConvenientBanner;
import com.dalvozo.model.NetVersionBean;
import com.dalvozo.slidemenu.SlidingMenu;
import com.dalvozo.util.ActivityCollector;
import com.dalvozo.util.AppConstans;
import com.dalvozo.util.DateUtil;
import com.dalvozo.util.Dialog;
import com.dalvozo.util.EncodeUtil;
import com.dalvozo.util.GetBir;
import com.dalvozo.utils.AppUtilHelper;
import com.dalvozo.utils.ImageHelper;
import com.dalvozo.utils.ShaPreferenceHelper;
import com.dalvozo.utils.UmengHelper;
import com.dalvozo.versionupdate.UpdateService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FunctionChoose extends BaseCommonActivity implements View.OnClickListener,OnItemClickListener,AdapterView.OnItemClickListener{
    /**
     * Time of the last back press that showed the quit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long mExitTime;
	private View bg_view,man_view,hos_view,per_view,drawer_quite,order_view,exam_view;
	private ImageView leftMenuButton;
	private SlidingMenu menu;
	private Context mContext;
	private TextView titleText;
	private ListView MenuList;
	private String[] mMenuTitles;
	private CircularImage avator;
	private TextView avatorText;
	
	private ConvenientBanner convenientBanner;
	private List<String> networkImages;
	
	/**
	 * Icons for the side menu, in the same order as the menu_arrays titles; onItemClick relies on
	 * this order by position.
	 */
	private int[] mMenuPic = {
			R.drawable.aboutfeed,
			R.drawable.aboutupdate, 
			R.drawable.abouthelp,
			R.drawable.aboutabout
	};
	
	/**
	 * Set only when the server reports a newer version, and read by the update dialog's confirm to
	 * get the download URL.
	 */
	private NetVersionBean netVersion;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_ofchooses);
		mContext=this;
		initialView();
		initialData();
	}
	private void initialData(){
		if (ShaPreferenceHelper.getInstance().getAccoutFlag()) {
			queryUserInfo();
		}
	}
	private void queryUserInfo(){
		Map<String, String> map =new HashMap<String,String>();
		map.put("actiontime", DateUtil.getConfirmTime());
		map.put("hospital_id", "4");
		map.put("pageSize", "100");
		map.put("token", ShaPreferenceHelper.getInstance().getAccountCookie());
		// sign is computed over all entries put before it, so it must stay the last one added.
		map.put("sign", EncodeUtil.getEncode("MD5", getValue(map).trim())); 
		addHttpEvent("https://app.hospital.example/index.php/Appapi/user/index?", map, "USER_COOKIE_SET");
	}
	private void initialView(){
		
		// Registers the stored account id through UmengHelper each time this screen is created.
		UmengHelper.getInstance().getRegisterUmeng(ShaPreferenceHelper.getInstance().getAccoutId());
		
		leftMenuButton=(ImageView)findViewById(R.id.id_page_choose);
		bg_view=findViewById(R.id.id_bg_view);
		per_view=findViewById(R.id.id_per_view);
		order_view=findViewById(R.id.id_order_view);
		exam_view=findViewById(R.id.id_exam_view);
		hos_view=findViewById(R.id.id_hos_view);
		man_view=findViewById(R.id.id_man_view);
		titleText=(TextView)findViewById(R.id.id_page_text);
		titleText.setText(getText(R.string.home_page_string));
		/*快速侧滑控件*/
		menu=new SlidingMenu(this);
		menu.setMenu(R.layout.left_menulayout);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
	    menu.setShadowDrawable(R.drawable.shadow);
	    menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
	    menu.setFadeDegree(0.35f);
	    // The menu is attached to the content view and opens from the left; full-screen touch mode
	    // lets a swipe anywhere open it, and the title button toggles it.
	    menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
	    menu.setMode(SlidingMenu.LEFT);
		avator=(CircularImage)findViewById(R.id.id_leftdrawer_ivator);
		avatorText=(TextView)findViewById(R.id.id_leftdrawer_name);
		drawer_quite=findViewById(R.id.id_drawer_quite);
		mMenuTitles = getResources().getStringArray(R.array.menu_arrays);
		MenuList = (ListView) findViewById(R.id.id_list_drawer);
		
		//轮播图
		convenientBanner=(ConvenientBanner)findViewById(R.id.convenientBanner);
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Keeps the carousel at a 2:1 ratio on any screen: a display 1080 pixels wide gives a
		// banner 540 pixels high.
		convenientBanner.getLayoutParams().height = screenW/2;
		MenuList.setAdapter(new MenuAdapter(this, mMenuPic, mMenuTitles));
		
		drawer_quite.setOnClickListener(this);
		bg_view.setOnClickListener(this);
		per_view.setOnClickListener(this);
		order_view.setOnClickListener(this);
		leftMenuButton.setOnClickListener(this);
		exam_view.setOnClickListener(this);
		hos_view.setOnClickListener(this);
		man_view.setOnClickListener(this);
		MenuList.setOnItemClickListener(this);
		// The banner request goes out last, once convenientBanner is bound, because its reply
		// writes straight into that view.
		queryBanner();
	}
	private void avatorNameSet(){
		if (ShaPreferenceHelper.getInstance().getAccoutFlag()) {
			// The account name is shown through GetBir.maskMiddle rather than in full; with no
			// account, a fixed not-logged-in label is shown.
			avatorText.setText(GetBir.maskMiddle(ShaPreferenceHelper.getInstance().getAccountName()));
		}else {
			avatorText.setText("未登录");
		}
		
	}
	
	private void iconSet(){
		// Uses the locally saved icon file when it exists and falls back to the launcher icon;
		// onResume calls this so a newly saved icon shows on return.
		if(ImageHelper.checkImageExists(AppConstans.APP_ICON_PATH)){
			Bitmap bitmap=ImageHelper.getLocalImage(AppConstans.APP_ICON_PATH);
			Drawable drawable=new BitmapDrawable(bitmap);
			avator.setImageDrawable(drawable);
		}else {
			avator.setImageResource(R.drawable.ic_launcher);
		}
	}

	/**
     * 弹出是否更改版本的对话框
     */
    private void updateShowDialog(){
    	Dialog.selectDialog(mContext, getResources().getString(R.string.update_app), new Dialog.DialogClickListener() {
			
			@Override
			public void confirm() {
				// Confirming starts UpdateService with the app name and the download URL from
				// netVersion; cancelling does nothing.
				Intent updateIntent = new Intent(FunctionChoose.this, UpdateService.class);   
	            updateIntent.putExtra("app_name",  getResources().getString(R.string.app_name));            
	            updateIntent.putExtra("package_url", netVersion.getApkurl());	
	            startService(updateIntent);
			}
			
			@Override
			public void cancel() {
				
			}
		});
    }
	@Override
	public void onClick(View view) {
		// One intent is reused; each case sets its target class before starting it.
		Intent intent=new Intent();
		switch (view.getId()) {
		case R.id.id_drawer_quite:
			// Quit finishes every activity through ActivityCollector rather than just this one.
			ActivityCollector.finish();
			break;
		case R.id.id_page_choose:
			menu.toggle();
			break;
		case R.id.id_hos_view:
			intent.setClass(getApplicationContext(), HosWebView.class);
			startActivity(intent);
			break;
		case R.id.id_order_view:
			intent.setClass(getApplicationContext(), HosListView.class);
			startActivity(intent);
			break;
		case R.id.id_bg_view:
			intent.setClass(getApplicationContext(), ReportChoose.class);
			startActivity(intent);
			break;
		case R.id.id_exam_view:
			intent.setClass(getApplicationContext(), HosExamWebView.class);
			startActivity(intent);
			break;
		case R.id.id_man_view:
			Toast.makeText(getApplicationContext(), "即将开放，敬请期待", Toast.LENGTH_LONG).show();
			break;
		case R.id.id_per_view:
			// The personal centre needs a logged-in account; without one, the login screen opens
			// instead.
			if (ShaPreferenceHelper.getInstance().getAccoutFlag()) {
				intent.setClass(getApplicationContext(), PersCenter.class);
				startActivity(intent);
			}else {
				intent.setClass(getApplicationContext(), LoginUser.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int  keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK&&event.getAction() ==  KeyEvent.ACTION_DOWN){				
			// A press at 10000 ms with mExitTime 0 exceeds the 2000 ms gap, so the hint shows and
			// mExitTime becomes 10000. A second press at 11500 falls within 2000 and quits the
			// app, while one at 12500 shows the hint again. Returning true keeps the default back
			// handling from closing this screen.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.quite), Toast.LENGTH_LONG).show();
				mExitTime = System.currentTimeMillis();
			}else {
				ActivityCollector.finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume() {
		super.onResume();
		iconSet();
		avatorNameSet();
		// Auto-turning every 5000 ms starts here and stops in onPause, so the carousel turns only
		// while the screen is visible.
		convenientBanner.startTurning(5000);
	}

	@Override
	public void showErrorMsg(String msg) {
		noticeToast(msg);
	}

	@Override
	public void showSuccessMsg(String eventTag, JSONObject object) {
		if(eventTag.equals("USER_COOKIE_SET")){
			Utility.handleLoginResponse(object);	
		}else if(eventTag.equals("CONNVENCT_EVENTS")){
			networkImages= Utility.GetBannerList(object);
			// Each page is built by a fresh NetworkImageHolderView for one entry of networkImages.
			// The two drawables serve as the plain and focused indicator dots, and this activity
			// is the page click listener.
			convenientBanner.setPages(
	                new CBViewHolderCreator<NetworkImageHolderView>() {
	                    @Override
	                    public NetworkImageHolderView createHolder() {
	                        return new NetworkImageHolderView();
	                    }
	                }, networkImages)
	                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
	                .setOnItemClickListener(this);
			
		}else if(eventTag.equals("UPDATE_VERSION_EVENTS")){
			// The server version string is parsed as an integer and compared with the installed
			// version code. For example, 12 against 11 stores netVersion and shows the dialog,
			// while 11 against 11 only shows a no-new-version toast.
			if (Integer.valueOf(Utility.getNetVersion(object).getVersion())>AppUtilHelper.getVersionCode(mContext)) {
				netVersion=Utility.getNetVersion(object);
				updateShowDialog();
			}else {
				noticeToast("没有发现新版本");
			}
		}
		
	}
	/**
	 * Version and banner requests carry no token; only the time and hospital id go under the sign.
	 */
	private void queryVersion(){
		Map<String, String> map =new HashMap<String,String>();
		map.put("actiontime", DateUtil.getConfirmTime());
		map.put("hospital_id", "4");
		map.put("sign", EncodeUtil.getEncode("MD5", getValue(map).trim())); 
		addHttpEvent("https://app.hospital.example/index.php/Appapi/app/info?", map, "UPDATE_VERSION_EVENTS");
	}
	private void queryBanner(){
		Map<String, String> map =new HashMap<String,String>();
		map.put("actiontime", DateUtil.getConfirmTime());
		map.put("hospital_id", "4");
		map.put("sign", EncodeUtil.getEncode("MD5", getValue(map).trim())); 
		addHttpEvent("https://app.hospital.example/index.php/Appapi/app/banner?", map, "CONNVENCT_EVENTS");
	}
	@Override
	public void showErrorMsg(String eventTag, String msg) {
		if(eventTag.equals("USER_COOKIE_SET")){
			// A failed user-info request clears the stored account with exitAccount, so the screen
			// then treats the user as logged out.
			ShaPreferenceHelper.getInstance().exitAccount();
		}else if (eventTag.equals("UPDATE_VERSION_EVENTS")) {
			noticeToast(msg);
		}else if(eventTag.equals("CONNVENCT_EVENTS")){
			
		}
	}
	@Override
	public void onItemClick(int position) {
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions follow mMenuPic and menu_arrays: 0 opens feedback, 1 checks for an update, 2
		// opens the queue order screen and 3 opens about us.
		switch (position) {
		case 0://侧滑框的意见反馈
			startActivity(new Intent(getApplicationContext(), FeedBackView.class));
			break;
		case 1://侧滑框的更新APP
			// A loading indicator is shown before the version query; the reply or error arrives
			// under UPDATE_VERSION_EVENTS.
			showloading("加载中...");
			queryVersion();
			break;
		case 2://侧滑框的排队顺序
			startActivity(new Intent(getApplicationContext(), OrderDetail.class));
			break;
		case 3://侧滑框的关于我们
			startActivity(new Intent(getApplicationContext(), ListaboutUs.class));
			break;
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		convenientBanner.stopTurning();
	}
	
    
}
