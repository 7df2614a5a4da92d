package com.dalvozo.fragment;

import android.support.v4.app.Fragment;

/**
 * 普通页面片段的基类
 */
public class BaseFragment extends Fragment {
}
