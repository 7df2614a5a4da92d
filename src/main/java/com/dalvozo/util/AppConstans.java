/*
 * Holds the storage folder and an avatar path built once, at class load, from the account name.
 */
package com.dalvozo.util;

import com.dalvozo.utils.ShaPreferenceHelper;

public  class AppConstans {
    public static final String APP_DIR = "/sdcard/myHead/";// app所存文件的主路径
    public static final String APP_ICON_PATH = APP_DIR + ShaPreferenceHelper.getInstance().getAccountName() + ".jpg";// app图片的路径
}
