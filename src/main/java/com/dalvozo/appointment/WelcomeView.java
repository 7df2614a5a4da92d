/*
 * Shows a splash layout, then after a short delay asks the server for the current app version
 * before moving to the main screen. A Handler runs queryVersion after DELAY_TIME milliseconds. The
 * reply arrives through showSuccessMsg, which compares the server version with the installed
 * version code and either offers an update or moves on. Each path that leaves ends in replaceTo,
 * which starts FunctionChoose and finishes this activity so back does not return to the splash.
 */
package com.dalvozo.appointment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.dalvozo.httputil.Utility;
import com.dalvozo.model.NetVersionBean;
import com.dalvozo.util.DateUtil;
import com.dalvozo.util.Dialog;
import com.dalvozo.util.EncodeUtil;
import com.dalvozo.utils.AppUtilHelper;
import com.dalvozo.versionupdate.UpdateService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 欢迎页面
 */

public class WelcomeView extends BaseCommonActivity {
	// 设置闪屏页延迟时间
	private static final long DELAY_TIME = 500;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.activity_welcome, null);
		setContentView(view);
		mContext = this;
		redirectByTime();
	}

	// 延时检查版本
	private void redirectByTime() {
		// Created in onCreate, so the Handler runs the request on the main thread after 500 ms.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				queryVersion();
			}
		}, DELAY_TIME);
	}

	// 请求服务器版本信息
	private void queryVersion() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("actiontime", DateUtil.getConfirmTime());
		map.put("hospital_id", "4");
		// No token is included; the sign covers only actiontime and hospital_id.
		map.put("sign", EncodeUtil.getEncode("MD5", getValue(map).trim()));
		addHttpEvent("https://app.hospital.example/index.php/Appapi/app/info?", map, "UPDATE_VERSION_EVENTS");
	}

	// 跳转到首页
	private void replaceTo() {
		startActivity(new Intent(this, FunctionChoose.class));
		finish();
		// Called right after finish so the fade and hold animations replace the default exit
		// transition.
		overridePendingTransition(R.anim.fade, R.anim.hold);
	}

	// 提示用户版本更新
	private void updateShowDialog(final NetVersionBean netVersion) {
		Dialog.selectDialog(mContext, getResources().getString(R.string.update_app),
				new Dialog.DialogClickListener() {

					@Override
					public void confirm() {
						Intent updateIntent = new Intent(WelcomeView.this,
								UpdateService.class);
						updateIntent.putExtra("app_name", getResources()
								.getString(R.string.app_name));
						// The download URL comes from the parsed server reply; confirm starts
						// UpdateService and then moves on, so startup continues whichever button
						// is chosen.
						updateIntent.putExtra("package_url",netVersion.getApkurl());
						startService(updateIntent);
						replaceTo();
					}

					@Override
					public void cancel() {
						replaceTo();
					}
				});
	}

	@Override
	public void showErrorMsg(String msg) {
		replaceTo();
	}

	@Override
	public void showSuccessMsg(String eventTag, JSONObject object) {
		if (eventTag.equals("UPDATE_VERSION_EVENTS")) {
			// The server's version string is parsed as an integer and compared with the installed
			// version code: server 5 against installed 4 offers the update, while 4 against 4 goes
			// straight on.
			if (Integer.valueOf(Utility.getNetVersion(object).getVersion())
					 > AppUtilHelper.getVersionCode(mContext)) {
				updateShowDialog(Utility.getNetVersion(object));
			} else {
				replaceTo();
			}
		}
	}

	@Override
	public void showErrorMsg(String eventTag, String msg) {
	
	}
}
