/*
 * Lists favourite categories in the sub-menu row layout, each with its active favourite icon
 * shown. Tapping that icon clears the flag through DatabaseUtility.updateFavourite. On success,
 * the entry is removed from the list passed to the constructor and every row is rebound. On
 * failure, only a log line is written.
 */
package com.talvono.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvono.R;
import com.talvono.databases.DatabaseUtility;
import com.talvono.object.Category;

import java.util.ArrayList;

public class FavouritesAdapter extends BaseAdapter {

	/**
	 * This is the caller's own list object, so removals made here also change it for the caller.
	 */
	private ArrayList<Category> listFavoutitesScreen;
	public String TAG = "SubHomeScreenAdapter";
	private static LayoutInflater inflater = null;
	public Activity context;

	public FavouritesAdapter(Activity context, ArrayList<Category> listFavoutitesScreen) {
		this.listFavoutitesScreen = listFavoutitesScreen;
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return listFavoutitesScreen.size();
	}

	@Override
	public Object getItem(int position) {
		return listFavoutitesScreen.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_item_sub_menu, null);
			holder = new ViewHolder();
			holder.imgRowItem = (ImageView) convertView.findViewById(R.id.imgRowItem);
			holder.lblName = (TextView) convertView.findViewById(R.id.lblName);
			// Selecting the label lets marquee scrolling run if the layout's ellipsize mode uses
			// it; the same applies to the description.
			holder.lblName.setSelected(true);
			holder.lblDescription = (TextView) convertView.findViewById(R.id.lblDescription);
			holder.lblDescription.setSelected(true);
			holder.imgFavouritesActive = (ImageView) convertView.findViewById(R.id.imgFavouritesActive);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Category info = listFavoutitesScreen.get(position);
		if (info != null) {
			holder.imgRowItem.setBackgroundResource(R.drawable.bt_chevron_arrow);
			holder.lblName.setText(info.getName());
			// Every row here is a favourite, so the active icon is always made visible. This also
			// undoes the hiding done by a tap on a recycled row.
			holder.imgFavouritesActive.setVisibility(View.VISIBLE);
			holder.lblDescription.setText(info.getDescription());
			if (info.isArabic() == 1) {
				holder.lblName.setGravity(Gravity.RIGHT);
				holder.lblDescription.setGravity(Gravity.RIGHT);
			} else {
				holder.lblName.setGravity(Gravity.LEFT);
				holder.lblDescription.setGravity(Gravity.LEFT);
			}
			if (info.getDescription().equalsIgnoreCase("")) {
				holder.lblDescription.setVisibility(View.GONE);
			} else {
				holder.lblDescription.setVisibility(View.VISIBLE);
			}
			holder.imgFavouritesActive.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The position is captured at bind time. After a removal, notifyDataSetChanged
					// rebinds the rows, so listeners pick up the shifted positions. For example,
					// removing position 1 of 3 moves the old position 2 to 1, and its new listener
					// removes index 1.
					if (DatabaseUtility.updateFavourite(context, info.getCode(), 0)) {
						Log.e("Adapter", "success");
						holder.imgFavouritesActive.setVisibility(View.GONE);
						listFavoutitesScreen.remove(position);
						notifyDataSetChanged();
					} else
						Log.e("Adapter", "fail");
				}
			});

		} else {
			Log.i(TAG, "Null Object !");
		}
		return convertView;
	}

	static class ViewHolder {
		private ImageView imgRowItem;
		private TextView lblName;
		private TextView lblDescription;
		private ImageView imgFavouritesActive;
	}
}
