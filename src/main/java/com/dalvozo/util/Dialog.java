/*
 * Builds the app's standard AlertDialogs and passes each button or list choice to a
 * caller-supplied listener interface. Each dialog is built and shown at once; none is kept or
 * returned. The list dialogs map the tapped index back into the caller's list, so that list must
 * not change while the dialog is open.
 */
package com.dalvozo.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dalvozo.model.CardBean;
import com.dalvozo.model.PayBean;

import java.util.List;

/**
 * 通用对话框
 */
public class Dialog {

	public interface DialogClickListener {
		void confirm();

		void cancel();
	}

	public interface DialogMediaListener {
		/** choose 为 "Photograph" 或 "Album" */
		void confirm(String choose);

		void cancel();
	}

	public interface DialogItemClickListener {
		void confirm(String name, String card_sn);
	}

	public interface DialogIntentListener {
		void tointent();
	}

	public interface DialogPayListener {
		void confrim(PayBean pay);
	}

	/** 确认/取消对话框 */
	public static void selectDialog(Context context, String msg, final DialogClickListener listener) {
		// Not cancelable, so Back or an outside tap cannot close it; the user must choose, which
		// calls either confirm or cancel.
		new AlertDialog.Builder(context).setMessage(msg).setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.confirm();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.cancel();
					}
				}).show();
	}

	/** 只有确定按钮的提示框 */
	public static void showRadioDialog(Context context, String msg, final DialogClickListener listener) {
		// Also not cancelable, so the only way out is the positive button, which always calls
		// confirm.
		new AlertDialog.Builder(context).setMessage(msg).setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.confirm();
					}
				}).show();
	}

	/** 拍照或相册 */
	public static void showMediaDialog(Context context, final DialogMediaListener listener) {
		new AlertDialog.Builder(context).setTitle("设置头像")
				.setItems(new String[] { "拍照", "相册" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Index 0 is the first item, "拍照", and maps to "Photograph". Any other
						// index, which here can only be "相册", maps to "Album".
						listener.confirm(which == 0 ? "Photograph" : "Album");
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.cancel();
					}
				}).show();
	}

	/** 就诊人列表，末项为添加就诊卡 */
	public static void showlistDialog(Context context, String title, final List<CardBean> cards,
			final DialogItemClickListener listener, final DialogIntentListener intentListener) {
		// Has one extra slot for the add-card row. With two cards the array holds 3 entries and
		// index 2 is the add row; with no cards the add row is the only item.
		String[] items = new String[cards.size() + 1];
		for (int i = 0; i < cards.size(); i++) {
			items[i] = cards.get(i).getName() + "  " + cards.get(i).getCard_num();
		}
		items[cards.size()] = "+ 添加就诊卡";
		new AlertDialog.Builder(context).setTitle(title)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Indexes below cards.size() are card rows. The callback gets the card's
						// getCardId, while the row label showed getCard_num.
						if (which < cards.size()) {
							listener.confirm(cards.get(which).getName(), cards.get(which).getCardId());
						} else {
							// Only the trailing add row reaches this branch.
							intentListener.tointent();
						}
					}
				}).show();
	}

	/** 支付方式列表 */
	public static void showpayDialog(Context context, String title, final List<PayBean> pays,
			final DialogPayListener listener) {
		// Items line up index for index with pays, so the tapped index picks the PayBean directly.
		// An empty list shows a dialog with only the title.
		String[] items = new String[pays.size()];
		for (int i = 0; i < pays.size(); i++) {
			items[i] = pays.get(i).getPayName();
		}
		new AlertDialog.Builder(context).setTitle(title)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.confrim(pays.get(which));
					}
				}).show();
	}
}
