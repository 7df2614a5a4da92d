/*
 * Camera preview frames are decoded with ZXing in the preview callback. The text is passed through
 * GetDataToJson and Utility.getListBean, and a usable LisBean opens LisReportActivity. The camera
 * is opened on resume once the CAMERA permission is held, and released on pause. Preview starts
 * only when both the camera and the surface exist, whichever arrives second.
 */
package com.dalvozo.zbar;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvozo.appointment.BaseActivity;
import com.dalvozo.appointment.LisReportActivity;
import com.dalvozo.appointment.R;
import com.dalvozo.httputil.Utility;
import com.dalvozo.model.LisBean;
import com.dalvozo.util.GetDataToJson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;

/**
 * 扫描报告单二维码：相机预览的每一帧按二维码解码，解出的文本用医院公钥解密成报告，
 * 再打开检验报告详情。没有二维码的帧等下一帧；解不出报告的二维码提示后继续扫描。
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private static final int REQUEST_CAMERA = 1;

	private TextView titletext;
	private ImageView titleback;
	private SurfaceView mPreview;

	/**
	 * Non-null only between openCamera and releaseCamera; onPreviewFrame uses it to ignore late
	 * frames.
	 */
	private Camera mCamera;
	/**
	 * Cached from the camera parameters because every frame needs them to wrap the raw bytes.
	 */
	private int previewWidth, previewHeight;
	/**
	 * Set by the surface callbacks. openCamera checks it so preview still starts when the surface
	 * was ready first.
	 */
	private boolean surfaceReady;
	/**
	 * A single reader is reused for all frames and reset after each attempt.
	 */
	private final QRCodeReader reader = new QRCodeReader();
	/**
	 * 上一个解不出报告的二维码，同一个码不重复提示
	 */
	private String lastFailedText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_captures);

		titletext = (TextView) findViewById(R.id.titletext);
		titleback = (ImageView) findViewById(R.id.titleback);
		mPreview = (SurfaceView) findViewById(R.id.capture_preview);
		titletext.setText("扫描报告单");
		titleback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mPreview.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without the permission on M and later, this only asks for it and returns. The permission
		// result then opens the camera, so the camera is never opened without permission.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.CAMERA }, REQUEST_CAMERA);
			return;
		}
		openCamera();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// A denial, or an empty result from an interrupted request, ends the screen.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			openCamera();
		} else {
			errorToast("没有相机权限，无法扫描");
			finish();
		}
	}

	@Override
	protected void onPause() {
		// Releases the camera before super.onPause, so the device is free while this screen is not
		// in front.
		releaseCamera();
		super.onPause();
	}

	private void openCamera() {
		// Guards against opening twice, for example when both the permission result and the
		// following onResume call this.
		if (mCamera != null) {
			return;
		}
		try {
			// Camera.open() throws when the camera is busy or unavailable, and returns null when
			// there is no back camera. Both cases lead to the same toast.
			mCamera = Camera.open();
		} catch (RuntimeException e) {
			mCamera = null;
		}
		if (mCamera == null) {
			errorToast("相机打开失败");
			return;
		}
		Camera.Size size = mCamera.getParameters().getPreviewSize();
		previewWidth = size.width;
		previewHeight = size.height;
		// Rotates only the on-screen preview for a portrait layout; the bytes passed to
		// onPreviewFrame keep the sensor's orientation.
		mCamera.setDisplayOrientation(90);
		mCamera.setPreviewCallback(this);
		if (surfaceReady) {
			startPreview(mPreview.getHolder());
		}
	}

	private void startPreview(SurfaceHolder holder) {
		try {
			// A failure is only logged, leaving the screen with no preview and no frames.
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void releaseCamera() {
		if (mCamera != null) {
			// Clears the callback first, so no frame is delivered for a camera that is being
			// released.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		if (mCamera != null) {
			startPreview(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only records the state; stopping the camera is left to onPause.
		surfaceReady = false;
	}

	/**
	 * 每一帧（NV21，前 width*height 字节是亮度）按二维码解码
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (mCamera == null) {
			return;
		}
		String text;
		try {
			// Uses the whole frame as the crop area and reads only the luminance plane, so NV21
			// data works without conversion; false means no horizontal flip.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewWidth, previewHeight,
					0, 0, previewWidth, previewHeight, false);
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			text = result.getText();
		} catch (Exception e) {
			return;// 这一帧没有（完整的）二维码，等下一帧
		} finally {
			// Runs after every attempt, successful or not, so decoder state from one frame cannot
			// leak into the next.
			reader.reset();
		}
		// A code that has already failed is skipped silently until a different code is read. A
		// success ends the screen, so only failures need remembering.
		if (text.equals(lastFailedText)) {
			return;
		}
		LisBean lisBean = null;
		try {
			// Any parse or decryption error leaves lisBean null and falls into the failure branch
			// below.
			JSONObject object = new JSONObject(GetDataToJson.getDataToJson(this, text));
			lisBean = Utility.getListBean(object);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A bean without a list also counts as not being a report from this hospital.
		if (lisBean == null || lisBean.getList() == null) {
			lastFailedText = text;
			errorToast("不是本院的报告单二维码");
			return;
		}
		// Releases the camera before leaving, so no further frames are decoded while the report
		// screen opens.
		releaseCamera();
		Intent intent = new Intent(this, LisReportActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("LisBeanFlag", lisBean);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}

}
