/*
 * RecyclerView adapter listing IslamicEvent entries by date and title. setEvents replaces the
 * adapter's own list with a copy of the given one, then redraws every row.
 */
package com.talvono.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvono.R;
import com.talvono.object.IslamicEvent;

import java.util.ArrayList;
import java.util.List;

public class EventsAdapter extends RecyclerView.Adapter<EventsAdapter.EventHolder> {

	List<IslamicEvent> islamicEvents = new ArrayList<>();

	public EventsAdapter() {
	}

	class EventHolder extends RecyclerView.ViewHolder {
		TextView date, title;

		public EventHolder(View itemView) {
			super(itemView);
			date = (TextView) itemView.findViewById(R.id.summaryDate);
			title = (TextView) itemView.findViewById(R.id.rowTitle);
		}
	}

	/**
	 * The caller's list is copied, not kept, so later changes to it show only after another
	 * setEvents call. Passing null makes addAll throw.
	 */
	public void setEvents(List<IslamicEvent> islamicEvents) {
		this.islamicEvents.clear();
		this.islamicEvents.addAll(islamicEvents);
		notifyDataSetChanged();
	}

	@Override
	public EventHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating against the parent with attach set to false applies the RecyclerView's layout
		// params while leaving the attaching to RecyclerView.
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_event, parent, false);
		return new EventHolder(v);
	}

	@Override
	public void onBindViewHolder(EventsAdapter.EventHolder holder, int position) {
		holder.date.setText(islamicEvents.get(position).getDate());
		holder.title.setText(islamicEvents.get(position).getTitle());
	}

	@Override
	public int getItemCount() {
		return islamicEvents != null ? islamicEvents.size() : 0;
	}

}
