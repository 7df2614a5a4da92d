/*
 * List item contract: createView builds a view; UpdateUI fills it per position.
 */
package com.dalvozo.interactor;

import android.content.Context;
import android.view.View;

public interface Holder<T>{
    /** 创建View  */
    View createView(Context context);

    /** 绑定数据 */
    void UpdateUI(Context context, int position, T data);
}
