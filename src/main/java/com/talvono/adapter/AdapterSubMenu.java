/*
 * Binds a list of Category objects to list rows showing a name, an optional description and a pair
 * of favourite icons. The row layout is inflated once per recycled view, and its views are kept in
 * a ViewHolder stored as the view's tag. Each category's sub-category count is read from
 * DatabaseUtility once per position and kept in cacheSize. Rows whose category has sub-categories
 * show no favourite icon; other rows show the inactive or the active icon from the category's
 * favourite flag. Tapping an icon writes the new flag through DatabaseUtility.updateFavourite.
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

public class AdapterSubMenu extends BaseAdapter {

	private ArrayList<Category> listCate;
	/**
	 * One slot per position, holding -1 until the database has been asked. It is sized from the
	 * list at construction and indexed by row position, so it covers only as many rows as the list
	 * held then.
	 */
	private final Integer[] cacheSize;
	public String TAG = "HomeScreenAdapter";
	private LayoutInflater inflater = null;
	public Activity context;

	public AdapterSubMenu(Activity context, ArrayList<Category> listCate) {

		this.listCate = listCate;
		cacheSize = new Integer[listCate.size()];
		for (int i = 0; i < cacheSize.length; i++) {
			cacheSize[i] = -1;
		}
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
	public View getView(final int k, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.row_item_sub_menu, null);
			holder.lblName = (TextView) convertView.findViewById(R.id.lblName);
			holder.imgFavourites = (ImageView) convertView.findViewById(R.id.imgFavourites);
			holder.lblDescription = (TextView) convertView.findViewById(R.id.lblDescription);
			holder.imgFavouritesActive = (ImageView) convertView.findViewById(R.id.imgFavouritesActive);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Position k indexes both listCate and cacheSize, so the two must stay aligned.
		final Category o = listCate.get(k);
		if (o != null) {
			holder.lblName.setText(o.getName());
			holder.lblDescription.setText(o.getDescription());
			// Only the value 1 aligns both labels right; any other value aligns them left.
			if (o.isArabic() == 1) {
				holder.lblName.setGravity(Gravity.RIGHT);
				holder.lblDescription.setGravity(Gravity.RIGHT);
			} else {
				holder.lblName.setGravity(Gravity.LEFT);
				holder.lblDescription.setGravity(Gravity.LEFT);
			}
			if (o.getDescription().equalsIgnoreCase("")) {
				holder.lblDescription.setVisibility(View.GONE);
			} else {
				holder.lblDescription.setVisibility(View.VISIBLE);
			}

			// The database is queried only on the first bind of a position. Later binds reuse the
			// stored count even if sub-categories change meanwhile.
			if (cacheSize[k] == -1) {
				cacheSize[k] = DatabaseUtility.getListSubCateSize(context, o.getCode());
			}
			// A count above zero means the category has sub-categories, so it gets neither icon.
			// Only categories with a count of 0 or less can be toggled. For example, a count of 3
			// hides both icons, while 0 falls through to the favourite flag.
			if (cacheSize[k] > 0) {
				holder.imgFavourites.setVisibility(View.GONE);
				holder.imgFavouritesActive.setVisibility(View.GONE);
			} else {
				if (o.isFavourite() == 1) {
					holder.imgFavourites.setVisibility(View.GONE);
					holder.imgFavouritesActive.setVisibility(View.VISIBLE);
				} else {
					holder.imgFavourites.setVisibility(View.VISIBLE);
					holder.imgFavouritesActive.setVisibility(View.GONE);
				}
			}
			// Listeners are set again on every bind so a recycled row acts on its current
			// category. The icons and the category's flag change only when the database update
			// reports success.
			holder.imgFavourites.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (DatabaseUtility.updateFavourite(context, o.getCode(), 1)) {
						o.setFavourite(1);
						holder.imgFavourites.setVisibility(View.GONE);
						holder.imgFavouritesActive.setVisibility(View.VISIBLE);
					}
				}
			});
			holder.imgFavouritesActive.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (DatabaseUtility.updateFavourite(context, o.getCode(), 0)) {
						Log.e("Adapter", "success");
						o.setFavourite(0);
						holder.imgFavourites.setVisibility(View.VISIBLE);
						holder.imgFavouritesActive.setVisibility(View.GONE);

					}
				}
			});
		} else {
			Log.i(TAG, "Null Object !");
		}
		return convertView;
	}

	/**
	 * Caches the four row views looked up at inflation. Rebinding a recycled row then only sets
	 * text, gravity, visibility and listeners.
	 */
	static class ViewHolder {

		private TextView lblName;
		private ImageView imgFavourites;
		private TextView lblDescription;
		private ImageView imgFavouritesActive;

	}
}
