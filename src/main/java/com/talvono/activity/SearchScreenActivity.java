/*
 * Shows search results for a keyword passed in the launching intent. It first shows categories
 * from DatabaseUtility.getSearch, then, once the user submits the search box, sub menu entries
 * filtered in memory from GlobalValue.listAllData. showSearchResults switches the list to
 * subMenuAdapter, and onSearch refills arrSearch, the list that adapter was built on, in place
 * before notifying it. A tap in either list opens SubMenuScreenActivity for a code that has child
 * categories, and HtmlViewPageActivity otherwise. Favourite toggles are written through
 * FavouritesManager, while listFavourites, read once in initControl, decides which search results
 * start marked.
 */
package com.talvono.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvono.BaseActivity;
import com.talvono.R;
import com.talvono.adapter.AdapterSubMenu;
import com.talvono.adapter.SubMenuScreenAdapter;
import com.talvono.database.FavouritesManager;
import com.talvono.databases.DatabaseUtility;
import com.talvono.info.GlobalValue;
import com.talvono.object.AllDataInfo;
import com.talvono.object.Category;
import com.talvono.object.FavouritesInfo;
import com.talvono.object.SubMenuScreenInfo;

import java.util.ArrayList;
import java.util.Iterator;

@SuppressLint("DefaultLocale")
public class SearchScreenActivity extends BaseActivity implements
		View.OnClickListener {
	private ListView lsvSubMenuScreen;
	private Button btnSearhNormal, btnDeleteSearch;
	private AutoCompleteTextView txtSearchKeyword;
	private RelativeLayout rllHeaderSubmenu;
	private ArrayList<FavouritesInfo> listFavourites;
	private String searchKey;
	private SubMenuScreenAdapter subMenuAdapter;
	AdapterSubMenu subAdapter;
	private ArrayList<SubMenuScreenInfo> arrAllSubMenu, arrSearch;
	private TextView tvNotResult;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submenu_activity);

		Bundle extras = this.getIntent().getExtras();
		// searchKey is set only when the extra is present, and it is normalised here once, so
		// every later initData call queries with this same value.
		if (extras.containsKey("searchKey")) {
			searchKey = extras.getString("searchKey");
			searchKey = searchKey.trim().toLowerCase();
		}

		initUI();
		initControl();
		initData();
	}

	/**
	 * Fills the list from the database search on searchKey. On an empty result only tvNotResult is
	 * made visible; the list keeps whatever adapter and click listener it already had.
	 */
	private void initData() {
		final ArrayList<Category> arr = DatabaseUtility.getSearch(self,
				searchKey);
		if (arr.size() > 0) {
			tvNotResult.setVisibility(View.GONE);
			subAdapter = new AdapterSubMenu(self, arr);
			subAdapter.notifyDataSetChanged();
			lsvSubMenuScreen.setAdapter(subAdapter);
			lsvSubMenuScreen
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							// A code with at least one child category is a branch, so the tap
							// drills down into it. A code with none is a leaf and opens as a page
							// with its name and description.
							if (DatabaseUtility.getListSubCate(self,
									arr.get(position).getCode()).size() > 0) {
								Bundle bundle = new Bundle();
								bundle.putString("idCate", arr.get(position)
										.getCode());
								gotoActivity(self, SubMenuScreenActivity.class,
										bundle);
							} else {
								Intent intent = new Intent(self,
										HtmlViewPageActivity.class);
								intent.putExtra("idCate", arr.get(position)
										.getCode());
								intent.putExtra("name", arr.get(position)
										.getName());
								intent.putExtra("desc", arr.get(position)
										.getDescription());
								startActivity(intent);
							}

						}

					});
		} else {
			tvNotResult.setVisibility(View.VISIBLE);
		}
	}

	private void initUI() {

		lsvSubMenuScreen = (ListView) findViewById(R.id.lsvSubMenuScreen);
		rllHeaderSubmenu = (RelativeLayout) findViewById(R.id.rllHeaderSubmenu);
		rllHeaderSubmenu.setBackgroundResource(R.drawable.common);
		btnSearhNormal = (Button) findViewById(R.id.btnSearhNormal);
		btnDeleteSearch = (Button) findViewById(R.id.btnDeleteSearch);
		txtSearchKeyword = (AutoCompleteTextView) findViewById(R.id.txtSearchKeyword);
		tvNotResult = (TextView) findViewById(R.id.tvNotResult);
	}

	private void initControl() {
		// subMenuAdapter is built on this list, and onSearch clears and refills this same object.
		// Assigning a new list here would leave the adapter showing old rows.
		arrSearch = new ArrayList<SubMenuScreenInfo>();
		// The search box looks through every sub menu entry of BT_config.txt.
		arrAllSubMenu = new ArrayList<SubMenuScreenInfo>();
		for (AllDataInfo data : GlobalValue.listAllData) {
			arrAllSubMenu.addAll(data.getListSubMenu());
		}
		final FavouritesManager favouritesManager = new FavouritesManager(self);
		listFavourites = favouritesManager.getAllFavourites();
		subMenuAdapter = new SubMenuScreenAdapter(self, arrSearch, new SubMenuScreenAdapter.UpdateFavourites() {
			@Override
			public void onUpdate(boolean isFavourites, int position) {
				// position indexes arrSearch, so the favourite written is the row currently shown.
				// listFavourites is not updated here, so the marks a later onSearch sets still
				// come from the list read when initControl ran.
				SubMenuScreenInfo info = arrSearch.get(position);
				FavouritesInfo favourite = new FavouritesInfo(info.getIdSub(), info.getName(), info.getDescription(), info.getIsArabic());
				if (isFavourites) {
					favouritesManager.InsertFavourites(favourite);
				} else {
					favouritesManager.DeleteFavourites(favourite);
				}
			}
		});
		btnSearhNormal.setOnClickListener(this);
		btnDeleteSearch.setOnClickListener(this);
		txtSearchKeyword.setOnKeyListener(onKeySearchPress);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	View.OnKeyListener onKeySearchPress = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// No action check is made, so the block runs for every key event that carries the
			// Enter code, on key down and on key up. Returning false lets the text view handle the
			// key as usual.
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				InputMethodManager imm = (InputMethodManager) self
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(self.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				showSearchResults();
				onSearch(txtSearchKeyword.getText().toString());
			}
			return false;
		}
	};

	/**
	 * Puts the search results on the list; a tap opens the entry as a tap on the first results
	 * does.
	 */
	private void showSearchResults() {
		lsvSubMenuScreen.setAdapter(subMenuAdapter);
		lsvSubMenuScreen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SubMenuScreenInfo info = arrSearch.get(position);
				if (DatabaseUtility.getListSubCateSize(self, info.getIdSub()) > 0) {
					Bundle bundle = new Bundle();
					bundle.putString("idCate", info.getIdSub());
					gotoActivity(self, SubMenuScreenActivity.class, bundle);
				} else {
					Intent intent = new Intent(self, HtmlViewPageActivity.class);
					intent.putExtra("idCate", info.getIdSub());
					intent.putExtra("name", info.getName());
					intent.putExtra("desc", info.getDescription());
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Keeps each entry whose trimmed lowercase name or description contains the trimmed lowercase
	 * query. An empty query matches every entry, because contains("") is true. Entries stay in
	 * arrAllSubMenu order and are deduplicated by normalised name, so of "Prayer " and "prayer"
	 * only the first is kept, even when their ids differ.
	 */
	private void onSearch(String content) {

		String temp = "";
		arrSearch.clear();
		boolean isChecked = false;
		content = content.toLowerCase().trim();
		for (SubMenuScreenInfo subInfo : arrAllSubMenu) {
			isChecked = false;
			temp = subInfo.getName().toLowerCase().trim();
			if (subInfo.getDescription().toLowerCase().trim().contains(content)
					|| temp.contains(content)) {
				for (int i = 0; i < arrSearch.size(); i++) {
					if (arrSearch.get(i).getName().toLowerCase().trim()
							.equalsIgnoreCase(temp)) {
						isChecked = true;
						break;
					}
				}
				if (isChecked == false) {
					// check favourite
					Iterator<FavouritesInfo> iterator = listFavourites.iterator();
					// The flag ends true when a favourite id matches the entry id, ignoring case,
					// and false otherwise. With no favourites the loop does not run and the entry
					// keeps whatever flag it had.
					while (iterator.hasNext()) {
						FavouritesInfo favourite = iterator.next();
						if (subInfo.getIdSub().equalsIgnoreCase(
								favourite.getId())) {
							subInfo.setIsFavourites(true);
							break;
						} else {
							subInfo.setIsFavourites(false);
						}
					}
					arrSearch.add(subInfo);
				}
			}
		}
		subMenuAdapter.notifyDataSetChanged();
		if (arrSearch.size() > 0) {
			tvNotResult.setVisibility(View.GONE);
		} else {
			tvNotResult.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSearhNormal:
			showSearchResults();
			onSearch(txtSearchKeyword.getText().toString());
			break;
		case R.id.btnDeleteSearch:
			// Clearing the text does not clear searchKey. initData therefore brings back the
			// results for the keyword the screen opened with, and puts AdapterSubMenu back on the
			// list when there are any.
			txtSearchKeyword.setText("");
			initData();
			break;
		}
	}
}
