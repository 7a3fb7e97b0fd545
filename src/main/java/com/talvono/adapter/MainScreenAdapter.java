/*
 * Lists SubMenuScreenInfo entries as rows with a chevron image and the entry's name. The name is
 * written into two labels, and getIsArabic decides which one is visible.
 */
package com.talvono.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvono.R;
import com.talvono.object.SubMenuScreenInfo;

import java.util.ArrayList;

public class MainScreenAdapter extends BaseAdapter {

	private ArrayList<SubMenuScreenInfo> listHomeScreen;
	public String TAG = "HomeScreenAdapter";
	private static LayoutInflater inflater = null;
	public Context context;

	public MainScreenAdapter(Activity context, ArrayList<SubMenuScreenInfo> listHomeScreen) {
		this.listHomeScreen = listHomeScreen;
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return listHomeScreen.size();
	}

	@Override
	public Object getItem(int position) {
		return listHomeScreen.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_item_home, null);
			holder = new ViewHolder();
			holder.imgRowItem = (ImageView) convertView.findViewById(R.id.imgRowItem);
			holder.lblName = (TextView) convertView.findViewById(R.id.lblName);
			holder.lblNameArabic = (TextView) convertView.findViewById(R.id.lblNameArabic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SubMenuScreenInfo info = listHomeScreen.get(position);
		if (info != null) {
			// The chevron background is set on every bind, so every row shows it, recycled rows
			// included.
			holder.imgRowItem.setBackgroundResource(R.drawable.bt_chevron_arrow);
			holder.lblName.setText(info.getName());
			// Both labels always hold the name; the flag only chooses which of them is visible.
			holder.lblNameArabic.setText(info.getName());
			// Only the value 1 shows the Arabic label; any other value shows the plain one.
			if (info.getIsArabic() == 1) {
				holder.lblName.setVisibility(View.GONE);
				holder.lblNameArabic.setVisibility(View.VISIBLE);
			} else {
				holder.lblName.setVisibility(View.VISIBLE);
				holder.lblNameArabic.setVisibility(View.GONE);
			}
		} else {
			Log.i(TAG, "Null Object !");
		}
		return convertView;
	}

	static class ViewHolder {
		private ImageView imgRowItem;
		private TextView lblName, lblNameArabic;
	}
}
