/*
 * Issues one request, reporting back through the given listener tagged by eventTag.
 */
package com.dalvozo.interfaces;

import java.util.Map;

public interface GetInteractor {
	void getRequest(String url, Map<String, String> params, String eventTag, BaseSingleLoadedListener loadListener);
}
