/*
 * Base for screens that make requests. addHttpEvent hands the URL, parameters and tag to a
 * GetInteractorImp, and the listener routes success to hideloading, errors to showError and
 * exceptions to showException. Each route closes the progress dialog first, then calls the
 * subclass's showSuccessMsg or showErrorMsg. The event tag is passed along so one screen can tell
 * several requests apart.
 */
package com.dalvozo.appointment;

import com.dalvozo.httputil.HttpRequestUtil;
import com.dalvozo.interactor.GetInteractorImp;
import com.dalvozo.interfaces.BaseSingleLoadedListener;
import com.dalvozo.interfaces.BaseView;
import com.dalvozo.interfaces.GetInteractor;

import java.util.Map;

import org.json.JSONObject;

/**
 * 带网络请求的页面基类：请求结果回到 showSuccessMsg / showErrorMsg
 */
public abstract class BaseCommonActivity extends BaseActivity implements BaseView {
	private GetInteractor interactor = new GetInteractorImp();

	public abstract void showSuccessMsg(String eventTag, JSONObject object);

	public abstract void showErrorMsg(String eventTag, String msg);

	public abstract void showErrorMsg(String msg);

	public void addHttpEvent(String url, Map<String, String> map, String eventTag) {
		interactor.getRequest(url, map, eventTag, new BaseSingleLoadedListener() {
			@Override
			public void onSuccess(String eventTag, JSONObject response) {
				hideloading(eventTag, response);
			}

			@Override
			public void onError(String eventTag, String error_msg) {
				showError(eventTag, error_msg);
			}

			@Override
			public void onException(String exception_msg) {
				showException(exception_msg);
			}
		});
	}

	public String getValue(Map<String, String> map) {
		return HttpRequestUtil.getValue(map);
	}

	public boolean stringEmpty(String text) {
		// Returns true for null, for empty text and for whitespace only, e.g. "  ".
		return text == null || text.trim().length() == 0;
	}

	@Override
	public void showloading(String msg) {
		showProgressDialog(msg);
	}

	@Override
	public void hideloading(String eventTag, JSONObject response) {
		closeProgressDialog();
		// The dialog is closed before the subclass sees the result, so its handler can open a new
		// one.
		showSuccessMsg(eventTag, response);
	}

	@Override
	public void showError(String eventTag, String msg) {
		closeProgressDialog();
		showErrorMsg(eventTag, msg);
	}

	@Override
	public void showNetError(String msg) {
		closeProgressDialog();
		showErrorMsg(msg);
	}

	@Override
	public void showException(String msg) {
		closeProgressDialog();
		// Exceptions carry no event tag, so they reach the one-argument showErrorMsg, the same as
		// showNetError.
		showErrorMsg(msg);
	}
}
