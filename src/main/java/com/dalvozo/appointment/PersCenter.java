/*
 * Personal centre screen: shows the signed-in account's avatar, masked name and four cached
 * counts, and routes taps to the OrderedList, ListCardDel, DocFovView, ReportChoose and
 * HosListView screens. The counts are first read from ShaPreferenceHelper and are refreshed when
 * the queryUserInfo reply arrives in showSuccessMsg under the USER_COOKIE_SET tag. Changing the
 * avatar is a chain of activity results: the camera (request 2) or gallery (request 1) feeds
 * cropPhoto, and the crop result (request 3) is saved, shown and uploaded as Base64. Network
 * replies come back through showSuccessMsg and showErrorMsg, keyed by the tag passed to
 * addHttpEvent.
 */
package com.dalvozo.appointment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvozo.httputil.Utility;
import com.dalvozo.menuset.DocFovView;
import com.dalvozo.menuset.ListCardDel;
import com.dalvozo.menuset.OrderedList;
import com.dalvozo.menuview.CircularImage;
import com.dalvozo.util.DateUtil;
import com.dalvozo.util.Dialog;
import com.dalvozo.util.EncodeUtil;
import com.dalvozo.util.GetBir;
import com.dalvozo.utils.ImageHelper;
import com.dalvozo.utils.ShaPreferenceHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PersCenter extends BaseCommonActivity implements View.OnClickListener{
	
	private RelativeLayout perorderto;
	private  View perorderlayout;
	private  View perdoclayout;
	private  View percardlayout;
	private  View perReportLayout;
	private CircularImage avator;
	private TextView cardcount;
	private TextView ordercount;
	private TextView doccount;
	private TextView reportcount;
	private Button buttonquite;
	/**
	 * Set from the crop result in onActivityResult and replaced on every new crop.
	 */
	private Bitmap head;// 头像Bitmap
    private TextView  tiTextView;
    private ImageView titlebackImageView;
    private TextView nameTextView;
   
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.peracitvity);
		
		initialView();
	}
	
	/**
	 * All views are looked up before iconSet and queryUserInfo run, because both write into them.
	 */
	private void initialView(){
		tiTextView=(TextView)findViewById(R.id.titletextper);
		tiTextView.setText(getResources().getString(R.string.personnal_center));
		nameTextView=(TextView)findViewById(R.id.nametext);
	   	titlebackImageView=(ImageView)findViewById(R.id.titlebackper);
		avator=(CircularImage)findViewById(R.id.ivator);//头像  
	
		perorderlayout=findViewById(R.id.perorder);
		perdoclayout=findViewById(R.id.perdoc);
		percardlayout=findViewById(R.id.percard);
		perReportLayout=findViewById(R.id.perReport);
		buttonquite=(Button)findViewById(R.id.aboutquite);
		perorderto=(RelativeLayout)findViewById(R.id.perorderto);
		
		//业务请求记数
	    cardcount=(TextView)findViewById(R.id.id_cardcount);
	    ordercount=(TextView)findViewById(R.id.id_ordercount);
	    doccount=(TextView)findViewById(R.id.id_doccount);
	    reportcount=(TextView)findViewById(R.id.id_reportcount);
	
		iconSet();
		// The four counts are then filled from cached preferences, so they are not blank while
		// this request is pending; its reply overwrites them.
		queryUserInfo();
		
		//业务请求记数初始化
		cardcount.setText(ShaPreferenceHelper.getInstance().getAccountCard());
	    ordercount.setText(ShaPreferenceHelper.getInstance().getAccoutReser());
	    doccount.setText(ShaPreferenceHelper.getInstance().getAccoutDoc());
	    reportcount.setText(ShaPreferenceHelper.getInstance().getAccountReport());
	
	    perorderlayout.setOnClickListener(this);
	    perdoclayout.setOnClickListener(this);
	    percardlayout.setOnClickListener(this);
	    buttonquite.setOnClickListener(this);
	    avator.setOnClickListener(this);
	    titlebackImageView.setOnClickListener(this);
	    perorderto.setOnClickListener(this);
	    perReportLayout.setOnClickListener(this);
	   
	}
	
	/**
	 * Reloads the avatar and masked name whenever the screen returns to the front, so a newly
	 * saved picture is shown; on first launch this repeats the call made in initialView.
	 */
	@Override
	protected void onResume() {
		iconSet();
		super.onResume();
	}
	
	/**
	 * Decodes /sdcard/myHead/<account name>.jpg only when ImageHelper reports that it exists; a
	 * missing file or a null decode falls back to the launcher icon.
	 */
	private void iconSet(){
		
		Bitmap bitmap = null;
		
		if(ImageHelper.checkImageExists("/sdcard/myHead/"+ShaPreferenceHelper.getInstance().getAccountName()+".jpg")){
			bitmap = ImageHelper.getLocalImage("/sdcard/myHead/"+ShaPreferenceHelper.getInstance().getAccountName()+".jpg");
		}

		if (bitmap != null) {  
            avator.setImageBitmap(bitmap);  
        } else { 
        	avator.setImageResource(R.drawable.ic_launcher);
        }
		buttonquite.setText(getResources().getString(R.string.quite_account));
		nameTextView.setText(GetBir.maskMiddle(ShaPreferenceHelper.getInstance().getAccountName()));
	}
	
	@Override
	public void onClick(View v) {

		// One Intent serves every branch through setClass; the logout listener captures it and
		// uses it after confirmation.
		Intent intent = new Intent();
		
		switch (v.getId()) {
		case R.id.titlebackper:
			finish();
			break;
			
		case R.id.ivator:
			initAlertUserHeadDialog();
			break;
			
		case R.id.perorderto:
			intent.setClass(getApplicationContext(), HosListView.class);
			startActivity(intent);
			// finish() drops this screen from the back stack, so Back from HosListView does not
			// return here.
			finish();
			break;
			
		case R.id.perorder:
			intent.setClass(getApplicationContext(), OrderedList.class);
			intent.putExtra("flag", "1");
			startActivity(intent);
			break;
			
		case R.id.percard:
			intent.setClass(getApplicationContext(), ListCardDel.class);
			startActivity(intent);
			break;
			
		case R.id.perdoc:
			intent.setClass(getApplicationContext(), DocFovView.class);
			startActivity(intent);
			break;
			
		case R.id.perReport:
			intent.setClass(getApplicationContext(), ReportChoose.class);
			startActivity(intent);	
			break;
			
		case R.id.aboutquite:
			
			// Logout needs confirmation: only confirm() clears the account and opens
			// FunctionChoose, and this activity is not finished.
			Dialog.selectDialog(this, getResources().getString(R.string.quite_account), new Dialog.DialogClickListener() {
				
				@Override
				public void confirm() {
					ShaPreferenceHelper.getInstance().exitAccount();
					intent.setClass(getApplicationContext(), FunctionChoose.class);
					startActivity(intent);
					
				}
				
				@Override
				public void cancel() {}
			});
			
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * 头像上传
	 */
	private void initAlertUserHeadDialog() {

		// Only the strings "Photograph" and "Album" act, and any other choice does nothing. The
		// camera writes to <external storage>/<account name>.jpg, the same path that request 2
		// rebuilds in onActivityResult.
		Dialog.showMediaDialog(this, new Dialog.DialogMediaListener() {
			
			@Override
			public void confirm(String choose) {
				if(choose.equals("Photograph")){
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(Environment.getExternalStorageDirectory(), ShaPreferenceHelper.getInstance().getAccountName()+".jpg")));
					
					startActivityForResult(intent, 2);
				}else if (choose.equals("Album")) {
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
					startActivityForResult(intent, 1);
				}
			}
			
			@Override
			public void cancel() {
				
			}
		});
		
	}
	
	/**
	 * Codes 1 (gallery) and 2 (camera) both pass an image Uri to cropPhoto, which returns as 3. A
	 * cancelled pick or capture ends the chain, while the crop branch checks only for non-null
	 * data and a returned bitmap.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 相册
		case 1:
			if (resultCode == RESULT_OK) {
				cropPhoto(data.getData());// 裁剪图片
			}
			break;
		// 相机
		case 2: 
			if (resultCode == RESULT_OK) {
                File temp = new File(Environment.getExternalStorageDirectory()
                        + "/" + ShaPreferenceHelper.getInstance().getAccountName() + ".jpg");
                cropPhoto(Uri.fromFile(temp));// 裁剪图片
            }
			break;
		// 剪切
		case 3: 
			if (data != null) {
			head=data.getExtras().getParcelable("data");
			String avatorbase=null;
			if (head != null) {
				//Save Bitmap
				ImageHelper.picCompress(head, "/sdcard/myHead/");
				avator.setImageBitmap(head);
				// The Base64 of the displayed bitmap is uploaded with the stored account cookie as
				// its token.
				avatorbase=ImageHelper.bitmapToBase64(head);
				// 上传头像
				String token = ShaPreferenceHelper.getInstance().getAccountCookie();
				upload(token, avatorbase);
			}
			}
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 截取照片
	 */
	public void cropPhoto(Uri uri) {
		// Requests a 1:1 crop scaled to 150x150 pixels. With return-data set to true, the bitmap
		// comes back in the result extras under "data", which is what request 3 reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);  //width ratio
		intent.putExtra("aspectY", 1);  //height ratio
		intent.putExtra("outputX", 150);  //output x
		intent.putExtra("outputY", 150);  //output y
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}
	
	/**
	 * 头像上传
	 */
	public void upload(String token, String faceBase64){
		 Map<String, String> map = new HashMap<String,String>();
		 map.put("actiontime", DateUtil.getConfirmTime());
         map.put("face", faceBase64);
         map.put("hospital_id", "4");
         map.put("token", token);
     	 // sign is computed from getValue over the entries already in the map, so it must be put
     	 // last; a field added after this line would not be covered.
     	 map.put("sign", EncodeUtil.getEncode("MD5", getValue(map).trim()));
     	addHttpEvent("https://app.hospital-app.example/index.php/Appapi/user/upload_user_face?", map, "USER_UPDATE_EVENTS");
	}
	
	@Override
	public void showErrorMsg(String msg) {
		noticeToast(msg);
		
	}

	@Override
	public void showSuccessMsg(String eventTag, JSONObject object) {
		// The tags match the third argument of addHttpEvent: USER_UPDATE_EVENTS comes from upload
		// and USER_COOKIE_SET from queryUserInfo, and any other tag is ignored.
		if(eventTag.equals("USER_UPDATE_EVENTS")){
			successToast(getResources().getString(R.string.success_upload));
		}else if (eventTag.equals("USER_COOKIE_SET")){
			// The counts are reread from ShaPreferenceHelper only after the reply goes through
			// Utility.UpdateLoginResponse, so these reads must stay after this call.
			Utility.UpdateLoginResponse(object);
			
			cardcount.setText(ShaPreferenceHelper.getInstance().getAccountCard());
		    ordercount.setText(ShaPreferenceHelper.getInstance().getAccoutReser());
		    doccount.setText(ShaPreferenceHelper.getInstance().getAccoutDoc());
		    reportcount.setText(ShaPreferenceHelper.getInstance().getAccountReport());
		}
		
	}
	
	@Override
	public void showErrorMsg(String eventTag, String msg) {
		
	}
	
	/**
	 * pageSize is fixed at 100, and sign is added last for the same reason as in upload.
	 */
	private void queryUserInfo(){
		Map<String, String> map = new HashMap<String,String>();
		map.put("actiontime", DateUtil.getConfirmTime());
		map.put("hospital_id", "4");
		map.put("pageSize", "100");
		map.put("token", ShaPreferenceHelper.getInstance().getAccountCookie());
		map.put("sign", EncodeUtil.getEncode("MD5", getValue(map).trim()));
    	addHttpEvent("https://app.hospital-app.example/index.php/Appapi/user/index?", map, "USER_COOKIE_SET");
	}

}
