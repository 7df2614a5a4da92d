package com.dalvozo.interfaces;

import java.util.Map;

public interface GetInteractor {
	void getRequest(String HttpUrl, Map<String, String> key, String eventTag, BaseSingleLoadedListener loadListener);
}
