/*
 * Shows a dialog without a title bar describing the Islamic event for one date. The constructor
 * keeps the date and the context as an Activity. onCreate fetches the event from EventsModel and
 * fills the date, title and description views. It then appends to a table one block of rows per
 * imam biography, each block ending in a divider.
 */
package com.talvono.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talvono.R;
import com.talvono.model.EventsModel;
import com.talvono.object.IslamicEvent;

import java.util.Date;

public class EventsDayDialog extends Dialog {

    public Activity mActivity;
    public Dialog d;
    private Date date;

    public EventsDayDialog(@NonNull Context context, int themeResId, Date date) {
        super(context, themeResId);
        // The cast throws ClassCastException unless the context is an Activity.
        mActivity = (Activity) context;
        this.date = date;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_events_day);

        // This reads the date field; the TextView named date below shadows it only from its
        // declaration on. The result is used without a null check.
        IslamicEvent islamicEvent = EventsModel.getInstance().getEvents(date, true, true);
        String[] imamHeadingNames = mActivity.getResources().getStringArray(R.array.eventHeading);

        TextView date = (TextView) findViewById(R.id.eventdate);
        TextView detail = (TextView) findViewById(R.id.eventdetails);
        TextView info = (TextView) findViewById(R.id.eventinfo);

        TableLayout imamstable = (TableLayout) findViewById(R.id.hijritable);

        date.setText(islamicEvent.getDate());
        date.setTextColor(getContext().getResources().getColor(
                (islamicEvent.isGoodEvent() ? R.color.calendar_good: R.color.calendar_bad)));
        detail.setText(islamicEvent.getTitle());

        if (islamicEvent.getDesc() != null) {
            info.setText(islamicEvent.getDesc());
        } else {
            // GONE, not INVISIBLE, so a missing description takes no space.
            info.setVisibility(View.GONE);
        }
        if (islamicEvent.getImamsBioList() != null) {
            for (int imam = 0; imam < islamicEvent.getImamsBioList().size(); imam++) {
                // Each bio array is indexed by heading position, so it must be at least as long as
                // the eventHeading array or the loop throws ArrayIndexOutOfBoundsException.
                String[] imamBioStringsList = islamicEvent.getImamsBioList().get(imam).getArray();

                // Adds one two-column row per heading; for example, 2 imams with 4 headings add 8
                // rows and 2 dividers.
                for (int i = 0; i < imamHeadingNames.length; i++) {
                    TableRow mRow = new TableRow(mActivity);
                    TableRow.LayoutParams mLayoutParam = new TableRow.LayoutParams(
                            TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                    mRow.setLayoutParams(mLayoutParam);

                    TextView mHeading = new TextView(mActivity);
                    TextView mInfo = new TextView(mActivity);

                    mHeading.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                    mHeading.setTextColor(mActivity.getResources().getColor(R.color.event_color));
                    mHeading.setText(imamHeadingNames[i]);
                    mHeading.setPadding(5, 5, 0, 5);

                    mInfo.setTextColor(mActivity.getResources().getColor(R.color.black));
                    // A weight of 1.0 lets the bio cell take the width left after the heading.
                    mInfo.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 1.0f));
                    mInfo.setPadding(20, 5, 0, 5);
                    // A null entry leaves the cell empty but still adds the row, so headings stay
                    // aligned across imams.
                    if (imamBioStringsList[i] != null) {
                        mInfo.setText(imamBioStringsList[i]);
                    }

                    mRow.addView(mHeading);
                    mRow.addView(mInfo);
                    imamstable.addView(mRow);
                }
                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(R.drawable.divider);
                imamstable.addView(imageView);
            }
        }
    }
}
