/*
 * Callback for one network request: success and server errors carry the event tag, exceptions do
 * not.
 */
package com.dalvozo.interfaces;

import org.json.JSONObject;

public interface BaseSingleLoadedListener {
	//请求成功后返回信息
	void onSuccess(String eventTag,JSONObject response);

	//服务器返回错误时提示错误信息
	void onError(String eventTag,String error_msg);
	
	//请求返回服务器异常,服务器挂了
	void onException(String exception_msg);
}
