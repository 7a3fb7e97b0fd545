/*
 * Lists RecordInfo items with a title, a quantity and plus and minus buttons. Each tap changes the
 * working quantity (getTemQuantity) and shows it. When the working quantity then differs from
 * getQuantity, the new value goes to DatabaseUtility.updateRecord and becomes the record's
 * quantity. saveAllUpdate writes any records still differing, rebinds the rows and shows a toast.
 */
package com.talvono.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.talvono.R;
import com.talvono.databases.DatabaseUtility;
import com.talvono.object.RecordInfo;

import java.util.List;

public class RecordAdapter extends BaseAdapter {

	private Activity mainActivity;
	private List<RecordInfo> listRecord;
	private LayoutInflater layoutInflater;

	public RecordAdapter(Activity mainActivity, List<RecordInfo> list) {
		this.mainActivity = mainActivity;
		this.listRecord = list;
		layoutInflater = (LayoutInflater) mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return listRecord.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the RecordInfo at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Hoder hold;
		if (convertView == null) {
			hold = new Hoder();
			convertView = layoutInflater.inflate(R.layout.item_record, null);
			hold.lblTitle = (TextView) convertView.findViewById(R.id.lblTitle);
			hold.lblTitle.setSelected(true);
			hold.txtQuantity = (TextView) convertView.findViewById(R.id.txtQuantity);
			hold.btnPlus = (Button) convertView.findViewById(R.id.btnPlus);
			hold.btnMinus = (Button) convertView.findViewById(R.id.btnMinus);
			convertView.setTag(hold);
		}
		else {
			hold = (Hoder) convertView.getTag();
		}
		final RecordInfo record = listRecord.get(position);
		if (record != null) {
			hold.lblTitle.setText(record.getTitle());
			hold.txtQuantity.setText(record.getTemQuantity() + "");
			// The anonymous listeners can capture only a final or effectively final local. Since
			// hold is assigned in two branches, this final copy is what they capture.
			final Hoder holder = hold;
			hold.btnMinus.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Minus stops at zero: 3 becomes 2, while 0 stays 0. A negative working
					// quantity is reset to 0.
					if (record.getTemQuantity() > 0) {
						record.setTemQuantity(record.getTemQuantity() - 1);
					}
					else {
						record.setTemQuantity(0);
					}
					holder.txtQuantity.setText(record.getTemQuantity() + "");
					// Example: with a working quantity of 2 and a stored quantity of 3, the
					// database gets 2 and the stored quantity becomes 2. Pressing minus at 0
					// leaves both equal, so nothing is written.
					if (record.getTemQuantity() != record.getQuantity()) {
						DatabaseUtility.updateRecord(mainActivity, record.getId(), record.getTemQuantity());
						record.setQuantity(record.getTemQuantity());
					}
				}
			});
			hold.btnPlus.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Plus has no upper bound; each tap adds one.
					record.setTemQuantity(record.getTemQuantity() + 1);
					holder.txtQuantity.setText(record.getTemQuantity() + "");
					if (record.getTemQuantity() != record.getQuantity()) {
						DatabaseUtility.updateRecord(mainActivity, record.getId(), record.getTemQuantity());
						record.setQuantity(record.getTemQuantity());
					}
				}
			});
		}
		return convertView;
	}

	static class Hoder {
		TextView lblTitle;
		TextView txtQuantity;
		Button btnPlus;
		Button btnMinus;
	}

	/**
	 * Writes each record whose working quantity differs from its quantity, but does not set the
	 * quantity field afterwards, so those records still differ after the call. The toast is shown
	 * without checking any result of the writes.
	 */
	public void saveAllUpdate() {
		for (RecordInfo record : listRecord) {
			if (record.getTemQuantity() != record.getQuantity()) {
				DatabaseUtility.updateRecord(mainActivity, record.getId(), record.getTemQuantity());
			}
		}
		notifyDataSetChanged();
		Toast.makeText(mainActivity, "Update record successfully!", Toast.LENGTH_SHORT).show();
	}
}
