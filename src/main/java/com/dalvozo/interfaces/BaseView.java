/*
 * Screen-side callbacks for loading, completion, error and exception states; completion and error
 * calls carry the event tag.
 */
package com.dalvozo.interfaces;

import org.json.JSONObject;

public interface BaseView {
	public void showloading(String msg);
	public void hideloading(String eventTag,JSONObject response);
	public void showError(String eventTag,String msg);
	public void showNetError(String msg);
	public void showException(String msg);
}
