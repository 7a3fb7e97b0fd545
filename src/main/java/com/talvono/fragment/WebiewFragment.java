/*
 * Shows one page of HTML text in one of two forms chosen by tabIndex: a ListView of Item rows for
 * tab 0, or a ScrollView of formatted text for tabs 1 and 2. getNewInstance sets the fields
 * directly, and onCreateView then runs initUI and initData in that order. initData reads the last
 * saved scroll state for the host activity's idHtml and this tab from DatabaseUtility and applies
 * it again. Scroll listeners keep posittion, index and posittionList current so the getters can
 * report them. The host must be an HtmlViewPageActivity, since it is cast to one.
 */
package com.talvono.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvono.BaseFragment;
import com.talvono.R;
import com.talvono.activity.HtmlViewPageActivity;
import com.talvono.activity.SettingsActivity;
import com.talvono.adapter.ViewPageAdapter;
import com.talvono.databases.DatabaseUtility;
import com.talvono.info.FontValue;
import com.talvono.info.GlobalValue;
import com.talvono.object.Item;
import com.talvono.object.NewPosittionInfo;

import java.util.ArrayList;

public class WebiewFragment extends BaseFragment {
	private ListView lsvItem;
	/**
	 * Read from settings only for tabs 1 and 2; it stays false for tab 0.
	 */
	private boolean isRTL;
	private TextView lblItemUdu;
	public String url = "";
	public boolean isUrl = true;
	private boolean alignCenter;
	private HtmlViewPageActivity self;
	public ScrollView scrArabic;
	ArrayList<Item> arrItem;
	private ViewPageAdapter adapter;
	/**
	 * Vertical scroll offset of scrArabic in pixels.
	 */
	private int posittion = 0;
	/**
	 * Pixel offset of the first visible row's top from the list's top padding, the form
	 * setSelectionFromTop expects.
	 */
	private int posittionList = 0;
	/**
	 * Adapter position of the first visible list row.
	 */
	private int index = 0;
	private TextView lblEnglish, lblContent;
	LinearLayout test;
	private String htmlID = "";
	private int tabIndex = 0;
	String content, english;

	public static WebiewFragment getNewInstance(String url, String english, ArrayList<Item> arr, int tab,
			boolean isUrl,boolean alignCenter) {
		WebiewFragment webiewFrg = new WebiewFragment();
		webiewFrg.url = url;
		webiewFrg.isUrl = isUrl;
		webiewFrg.tabIndex = tab;
		// url and content both hold the first argument; content is what the labels render.
		webiewFrg.content = url;
		webiewFrg.english = english;
		webiewFrg.arrItem = arr;
		webiewFrg.alignCenter = alignCenter;
		return webiewFrg;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_html1, container, false);
		self = (HtmlViewPageActivity) getActivity();
		initUI(view);
		initData();
		return view;
	}

	public void onResume() {
		super.onResume();

	}

	@SuppressWarnings("deprecation")
	private void initUI(View view) {
		lsvItem = (ListView) view.findViewById(R.id.lsvItem);
		scrArabic = (ScrollView) view.findViewById(R.id.scrArabic);
		lblEnglish = (TextView) view.findViewById(R.id.lblEnglish);
		lblContent = (TextView) view.findViewById(R.id.lblContent);
		lblItemUdu = (TextView) view.findViewById(R.id.lblItemUdu);
		if (tabIndex == 0) {
			lsvItem.setVisibility(View.VISIBLE);
			scrArabic.setVisibility(View.GONE);
			lsvItem.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// Records the first row and its offset on every scroll event, so getIndex and
					// getTop return the latest state.
					index = lsvItem.getFirstVisiblePosition();
					View v = lsvItem.getChildAt(0);
					// With no child, no rows are laid out yet, so the offset is 0.
					int top = (v == null) ? 0 : (v.getTop() - lsvItem.getPaddingTop());
					posittionList = top;
					Log.e("Web","Position List: " + "== " + index + ":" + posittionList);
				}
			});

		} else if (tabIndex == 1 || tabIndex == 2) {
			scrArabic.setVisibility(View.VISIBLE);
			lsvItem.setVisibility(View.GONE);
			isRTL = GlobalValue.preferences.getBooleanValue(SettingsActivity.RTL);
		}
		if (FontValue.preferences != null) {
			FontValue.setTypeFace(lblItemUdu);
			FontValue.setTypeFace(lblContent);
			FontValue.setTypeFace(lblEnglish);
		}
		// When english is non-empty, the second if/else below runs after the first and sets the
		// final state: with RTL, content is shown in lblItemUdu; without it, all three labels are
		// hidden.
		if (!english.isEmpty()) {
			Log.e("not empty", "not empty");
			if (isRTL) {
				lblItemUdu.setVisibility(View.VISIBLE);
				lblEnglish.setVisibility(View.GONE);
				lblContent.setVisibility(View.GONE);
				lblItemUdu.setText(Html.fromHtml(english));
			} else {
				lblItemUdu.setVisibility(View.GONE);
				if (alignCenter) {
					lblContent.setVisibility(View.GONE);
					lblEnglish.setVisibility(View.VISIBLE);
					lblEnglish.setText(Html.fromHtml(english));
				} else {
					lblEnglish.setVisibility(View.GONE);
					lblContent.setVisibility(View.VISIBLE);
					lblContent.setText(Html.fromHtml(english));
				}
			}
			if (isRTL) {
				lblItemUdu.setVisibility(View.VISIBLE);
				lblEnglish.setVisibility(View.GONE);
				lblContent.setVisibility(View.GONE);
				lblItemUdu.setText(Html.fromHtml(content));
			} else {
				lblContent.setVisibility(View.GONE);
				lblEnglish.setVisibility(View.GONE);
				lblItemUdu.setVisibility(View.GONE);
			}
		} else {
			if (isRTL) {
				lblItemUdu.setVisibility(View.VISIBLE);
				lblEnglish.setVisibility(View.GONE);
				lblContent.setVisibility(View.GONE);
				lblItemUdu.setText(Html.fromHtml(content));
			} else {
				lblItemUdu.setVisibility(View.GONE);

				// alignCenter shows the text in lblEnglish; otherwise it goes to lblContent.
				if (alignCenter) {
					lblContent.setVisibility(View.GONE);
					lblEnglish.setVisibility(View.VISIBLE);
					lblEnglish.setText(Html.fromHtml(content));
				} else {
					lblEnglish.setVisibility(View.GONE);
					lblContent.setVisibility(View.VISIBLE);
					lblContent.setText(Html.fromHtml(content));
				}
			}
		}

		// Copies scrArabic's scroll offset into posittion on each scroll change in the view tree,
		// so getPostion returns the live value.
		scrArabic.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
			@Override
			public void onScrollChanged() {
				int posittions = scrArabic.getScrollY();
				posittion = posittions;
			}
		});
	}

	private void initData() {

		htmlID = ((HtmlViewPageActivity) getActivity()).idHtml;
		Log.e("htmlID", htmlID);
		// Null when nothing is stored for this page and tab; all three offsets then keep 0.
		NewPosittionInfo pos = DatabaseUtility.getPositionById(self, htmlID, tabIndex);
		if (pos != null) {
			posittion = pos.getPosition();
			posittionList = pos.getTop();
			index = pos.getIndex();
			// The ScrollView offset is applied through updatePosition's delay, not at once.
			updatePosition(posittion);
		}
		// The adapter is set only when there are items; the list is then placed at the restored
		// row and offset, or at row 0 with offset 0 when nothing was stored.
		if (arrItem.size() > 0) {
			Log.e("SIZZE", "" + arrItem.size());
			adapter = new ViewPageAdapter(self, R.layout.item_view_page, arrItem);
			adapter.notifyDataSetChanged();
			lsvItem.setAdapter(adapter);
			lsvItem.setSelectionFromTop(index, posittionList);
		}

	}

	public int getPostion() {
		return posittion;
	}

	public int getIndex() {
		return index;
	}

	public int getTop() {
		return posittionList;
	}

	/**
	 * Scrolls scrArabic 300 ms later on the calling thread's looper, so this returns before the
	 * scroll happens; scrArabic must already be set by initUI when the task runs.
	 */
	public void updatePosition(final int position) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				scrArabic.scrollTo(0, position);
			}
		}, 300);

	}
}
