/*
 * Shows a doctor's information text passed in through newInstance, with a fixed placeholder when
 * it is empty.
 */
package com.dalvozo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvozo.appointment.R;

/**
 * 预约项目信息
 */
public class DocOrderTextFragment extends BaseFragment {
	private TextView doccontent;
	private Context context;
	private String content;

	public static DocOrderTextFragment newInstance(String content) {
		DocOrderTextFragment docOrdertext = new DocOrderTextFragment();
		Bundle bundle = new Bundle();
		bundle.putString("content", content);
		docOrdertext.setArguments(bundle);
		return docOrdertext;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		content = getArguments().getString("content");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.timetextfragment, container,
				false);
		doccontent = (TextView) view.findViewById(R.id.doccontent);
		// The argument is read without a null check, so newInstance must be given a string; the
		// leading spaces indent the text like a paragraph.
		if(content.length()==0){
			doccontent.setText("    当前没有医生想关信息");
		}else{
			doccontent.setText("        "+content);
		}
		return view;
	}
}
