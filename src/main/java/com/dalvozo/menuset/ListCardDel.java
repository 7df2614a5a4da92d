/*
 * Shows the signed-in user's cards in a swipe-to-delete list and keeps that list in step with the
 * server and with the add-card and card-detail screens. onCreate wires the views and sends the
 * list query. Replies come back through showSuccessMsg and showErrorMsg, matched by the event tag
 * string passed to addHttpEvent. cardlist is the shared state: a list reply replaces it and
 * rebuilds the adapter, while a delete reply and the results from the other screens change it in
 * place and notify the adapter. Three panels (empty, failed, loading) report the list's state.
 */
package com.dalvozo.menuset;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvozo.adapter.CarddataAdapter;
import com.dalvozo.appointment.BaseCommonActivity;
import com.dalvozo.appointment.R;
import com.dalvozo.appointment.VistingCard;
import com.dalvozo.httputil.Utility;
import com.dalvozo.menuview.SwipeMenu;
import com.dalvozo.menuview.SwipeMenuCreator;
import com.dalvozo.menuview.SwipeMenuItem;
import com.dalvozo.menuview.SwipeMenuListView;
import com.dalvozo.model.CardBean;
import com.dalvozo.util.DateUtil;
import com.dalvozo.util.Dialog;
import com.dalvozo.util.EncodeUtil;
import com.dalvozo.utils.ShaPreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ListCardDel extends BaseCommonActivity {

	/**
	 * The two request codes let onActivityResult tell whether a result came from the detail screen
	 * or the add screen.
	 */
	private static final int CARD_DETAIL_REQUEST_CODE = 2;
	private static final int ADD_CARD_REQUEST_CODE = 1;
	private SwipeMenuListView lv;
	
	private CarddataAdapter ladapter;
	/**
	 * Set only when the user confirms a delete, and read again when the CARD_DELETE_EVENTS reply
	 * arrives, so that the same row is removed.
	 */
	private int deletePosition;
	/**
	 * The adapter holds this list. A list reply assigns a new list here, so the adapter has to be
	 * rebuilt at that point instead of only notified.
	 */
	private List<CardBean> cardlist=new ArrayList<CardBean>();
	private ImageView card_add,cardbackImageView;
	private Context context;
	private String cookie;
	private View mCardEmpty,mCardFailed,mCardLoaded;
	private TextView mRefresh;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_delete_one);
		context=this;
		// The account cookie is read once here and sent as the token in every request this screen
		// makes.
		cookie=ShaPreferenceHelper.getInstance().getAccountCookie();
		mCardEmpty=findViewById(R.id.id_cardempty);
		mCardFailed=findViewById(R.id.id_cardfailed);
		mCardLoaded=findViewById(R.id.id_cardload);
		mRefresh=(TextView) findViewById(R.id.id_refresh);
		mRefresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Retry shows the loading panel, hides the failed panel and sends the same list
				// query again.
				mCardLoaded.setVisibility(View.VISIBLE);
				mCardFailed.setVisibility(View.GONE);
				queryCard_models();
			}
		});
		// showSuccessMsg uses lv and ladapter, which are only assigned further down this method.
		queryCard_models();
		card_add=(ImageView) findViewById(R.id.card_backto);
		cardbackImageView=(ImageView) findViewById(R.id.card_delte_back);
		lv = (SwipeMenuListView) findViewById(R.id.card_delete_list);
		// The adapter starts out backed by the empty cardlist; rows appear once the list reply
		// arrives.
		ladapter=new CarddataAdapter(context,cardlist,R.layout.carditem);
		lv.setAdapter(ladapter);
		cardbackImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		card_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(getApplicationContext(),VistingCard.class);
				startActivityForResult(intent, ADD_CARD_REQUEST_CODE);
			}
		});
		// create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(R.drawable.carditemdeleteback);
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);

			}
		};
		// set creator
		lv.setMenuCreator(creator);
		lv.setScrollBarStyle(1);
		// listen for menu item click events
		lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu,
					int index) {
				// Index 0 is the only item, the delete button added by the creator above.
				switch (index) {
				case 0:
					Dialog.selectDialog(context,getResources().getString(R.string.delete_card), new Dialog.DialogClickListener() {
						
						@Override
						public void confirm() {
							// The row is recorded only on confirm, so cancelling leaves the list
							// untouched. The row itself is removed only after the server reports
							// success.
							deletePosition=position;
							DeleteCard_models(cardlist.get(position).getCardId());
						}
						
						@Override
						public void cancel() {
							
						}
					});
				
					break;
				}
				return false;
			}
		});

		// set SwipeListener
		lv.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
				// swipe start
			}

			@Override
			public void onSwipeEnd(int position) {
				// swipe end
			}
		});

		// item click opens the card detail
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent intent=new Intent();
				intent.setClass(ListCardDel.this,CardItemShow.class);
				Bundle bundle=new Bundle();
				// The detail screen gets the card and its row index, and sends that index back as
				// "result" when it finishes with RESULT_OK.
				bundle.putParcelable("cardbean", cardlist.get(position));
				bundle.putInt("position", position);
				intent.putExtras(bundle);
				startActivityForResult(intent, CARD_DETAIL_REQUEST_CODE);
			}
		});

	}
	public void queryCard_models(){
		mCardLoaded.setVisibility(View.VISIBLE);
		Map<String, String> map = new HashMap<String, String>();
		map.put("actiontime",DateUtil.getConfirmTime());
		map.put("hospital_id", "4");
		map.put("token", cookie);
		// The sign is an MD5 of getValue over the fields already in the map, so it must be added
		// last, after every other field.
		map.put("sign", EncodeUtil.getEncode("MD5", getValue(map).trim()));
		addHttpEvent("https://app.hospital.example/index.php/Appapi/user/list_card?", map,
				"CARD_LIST_EVENTS");
	}
	public void DeleteCard_models(String id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("actiontime", DateUtil.getConfirmTime());
		map.put("card_id", id);
		map.put("hospital_id", "4");
		map.put("token", cookie);
		map.put("sign", EncodeUtil.getEncode("MD5", getValue(map).trim()));
		addHttpEvent("https://app.hospital.example/index.php/Appapi/user/delete_card?", map, "CARD_DELETE_EVENTS");
	}
	/**
	 * Converts density-independent pixels to real pixels for the current screen, truncating toward
	 * zero. For example, 90 dp at a density of 1.5 gives 135 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case ADD_CARD_REQUEST_CODE:
			if(resultCode==RESULT_OK){
			Bundle bundle=data.getExtras();
			// The new card, stored under "CARDBEAN", is appended to the end of the list, and the
			// empty panel is hidden because the list now holds at least one card.
			cardlist.add(bundle.getParcelable("CARDBEAN"));
			mCardEmpty.setVisibility(View.GONE);
			ladapter.notifyDataSetChanged();
			}
			break;
		case CARD_DETAIL_REQUEST_CODE:
			if(resultCode==RESULT_OK){
				// The index the detail screen sent back (0 if the extra is absent) names the row
				// to drop.
				int position=data.getIntExtra("result", 0);
				cardlist.remove(position);
				if(cardlist.size()==0){
					mCardEmpty.setVisibility(View.VISIBLE);
				}
				ladapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void showErrorMsg(String msg) {
		mCardLoaded.setVisibility(View.GONE);
		noticeToast(msg);
	}
	@Override
	public void showSuccessMsg(String eventTag, JSONObject object) {
		mCardLoaded.setVisibility(View.GONE);
		if(eventTag.equals("CARD_LIST_EVENTS")){
			// The reply replaces the list outright, so earlier in-place changes do not carry over.
			cardlist= Utility.getCardResponse(object);
			if(cardlist.size()==0){
				mCardEmpty.setVisibility(View.VISIBLE);
			}
			ladapter=new CarddataAdapter(context,cardlist,R.layout.carditem);
			lv.setAdapter(ladapter);
			ladapter.notifyDataSetChanged();
		}else if(eventTag.equals("CARD_DELETE_EVENTS")){
			// The row removed is the one saved in the confirm callback. Closing the progress
			// dialog and showing the toast come after the list update.
			cardlist.remove(deletePosition);
			if(cardlist.size()==0){
				mCardEmpty.setVisibility(View.VISIBLE);
			}
			ladapter.notifyDataSetChanged();
			closeProgressDialog();
			successToast(getResources().getString(R.string.success_delete));
		}
	}
	@Override
	public void showErrorMsg(String eventTag, String msg) {
		mCardLoaded.setVisibility(View.GONE);
		// A failed delete only shows a toast, while a failed list load shows the failed panel with
		// its retry link.
		if(eventTag.equals("CARD_DELETE_EVENTS")){
			noticeToast(msg);
		}else if(eventTag.equals("CARD_LIST_EVENTS")){
			mCardFailed.setVisibility(View.VISIBLE);
		}
	}
}
