/*
 * List fragment base. addHttpEvent sends a request through a new GetInteractorImp on each call and
 * forwards the outcome to the subclass's showSuccessMsg or showErrorMsg. Each callback checks
 * getActivity first, so replies that arrive after the fragment is detached are dropped.
 */
package com.dalvozo.fragment;

import android.support.v4.app.ListFragment;

import com.dalvozo.httputil.HttpRequestUtil;
import com.dalvozo.interactor.GetInteractorImp;
import com.dalvozo.interfaces.BaseSingleLoadedListener;

import java.util.Map;

import org.json.JSONObject;

/**
 * 带网络请求的列表片段基类
 */
public abstract class BaseListFragment extends ListFragment {

	public abstract void showSuccessMsg(String eventTag, JSONObject object);

	public abstract void showErrorMsg(String msg);

	/**
	 * By default a tagged error goes to the tagless handler; override this to tell requests apart.
	 */
	public void showErrorMsg(String eventTag, String msg) {
		showErrorMsg(msg);
	}

	public void addHttpEvent(String url, Map<String, String> map, String eventTag) {
		new GetInteractorImp().getRequest(url, map, eventTag, new BaseSingleLoadedListener() {
			@Override
			public void onSuccess(String eventTag, JSONObject response) {
				if (getActivity() != null) {
					showSuccessMsg(eventTag, response);
				}
			}

			@Override
			public void onError(String eventTag, String error_msg) {
				if (getActivity() != null) {
					showErrorMsg(eventTag, error_msg);
				}
			}

			@Override
			public void onException(String exception_msg) {
				if (getActivity() != null) {
					showErrorMsg(exception_msg);
				}
			}
		});
	}

	public String getValue(Map<String, String> map) {
		return HttpRequestUtil.getValue(map);
	}
}
