/*
 * Implements GetInteractor by passing each request to a new HttpRequestUtil's HttpPostRequest,
 * reordering arguments so eventTag precedes params, with the listener passed last.
 */
package com.dalvozo.interactor;

import com.dalvozo.httputil.HttpRequestUtil;
import com.dalvozo.interfaces.BaseSingleLoadedListener;
import com.dalvozo.interfaces.GetInteractor;

import java.util.Map;

/**
 * 通过Http请求获取数据
 */

public class GetInteractorImp implements GetInteractor {
    @Override
    public void getRequest(String url, Map<String, String> params, String eventTag, BaseSingleLoadedListener loadListener) {
        //调用统一数据请求类
        new HttpRequestUtil().HttpPostRequest(url, eventTag,params,loadListener);
    }


}
