/*
 * Lists Language entries as check boxes, with only the row at the caller-given index checked. The
 * checked state is set on every bind, in both directions, so recycled check boxes do not carry
 * over another row's state. An index outside 0 to getCount() - 1 leaves every box unchecked.
 */
package com.talvono.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.talvono.R;
import com.talvono.object.Language;

import java.util.ArrayList;

public class SelectSubMenuAdapter extends BaseAdapter {

	private ArrayList<Language> listHomeScreen;
	public String TAG = "HomeScreenAdapter";
	private static LayoutInflater inflater = null;
	public Context context;
	/**
	 * Position of the preselected language. It is set only by the constructor, so it stays fixed
	 * for the adapter's life.
	 */
	private int index = 0;

	public SelectSubMenuAdapter(Activity context, ArrayList<Language> listHomeScreen, int i) {
		this.listHomeScreen = listHomeScreen;
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		index = i;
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
			convertView = inflater.inflate(R.layout.row_item_select_language, null);
			holder = new ViewHolder();
			holder.ckSelectLanguage = (CheckBox) convertView.findViewById(R.id.ckSelectLanguage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Language language = listHomeScreen.get(position);
		if (language != null) {
			holder.ckSelectLanguage.setText(language.getName());
			// A row at the chosen index is checked; every other row is cleared explicitly. This
			// matters because a recycled box may still be checked from the row it showed before.
			if (position == index) holder.ckSelectLanguage.setChecked(true);
			else holder.ckSelectLanguage.setChecked(false);
		} else {
			Log.i(TAG, "Null Object !");
		}
		return convertView;
	}

	static class ViewHolder {
		private CheckBox ckSelectLanguage;
	}
}
