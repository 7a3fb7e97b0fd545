/*
 * Shows each Category as a row with only its name, reusing recycled rows through a ViewHolder kept
 * in the view's tag.
 */
package com.talvono.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvono.R;
import com.talvono.object.Category;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {

	private ArrayList<Category> listCate;
	public String TAG = "HomeScreenAdapter";
	/**
	 * Static, so all instances share one inflater, and each constructor replaces it with the
	 * inflater of its own context.
	 */
	private static LayoutInflater inflater = null;
	public Context context;

	public CategoryAdapter(Activity context, ArrayList<Category> listCate) {
		this.listCate = listCate;
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return listCate.size();
	}

	@Override
	public Object getItem(int position) {
		return listCate.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_category, null);
			holder = new ViewHolder();
			holder.lblName = (TextView) convertView.findViewById(R.id.lblCateName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Category info = listCate.get(position);
		// A null entry is only logged, so a recycled row keeps the name it showed before.
		if (info != null) {
			holder.lblName.setText(info.getName());
		} else {
			Log.i(TAG, "Null Object !");
		}
		return convertView;
	}

	static class ViewHolder {
		private TextView lblName;
	}
}
