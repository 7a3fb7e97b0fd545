/*
 * Lists stored records in a ListView through a RecordAdapter. initControl creates an empty list
 * and hands it to the adapter, and on every onResume refreshContent reloads the records from
 * DatabaseUtility, refills that same list in place and notifies the adapter. initUI must run
 * before initControl, because initControl sets the adapter on the list view that initUI finds.
 */
package com.talvono.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talvono.BaseFragment;
import com.talvono.R;
import com.talvono.adapter.RecordAdapter;
import com.talvono.databases.DatabaseUtility;
import com.talvono.object.RecordInfo;

import java.util.ArrayList;
import java.util.List;

public class RecordFragment extends BaseFragment {
    private View view;
    private ListView lsvRecord;
    private List<RecordInfo> arrRecord;
    private RecordAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        view = inflater.inflate(R.layout.layout_record, container, false);
        initUI();
        initControl();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        refreshContent();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initUI() {
        lsvRecord = (ListView) view.findViewById(R.id.lsvRecord);
        lsvRecord.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View touchedView, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the list view still scrolls and
                // handles item clicks.
                return false;
            }
        });
    }

    public void refreshContent() {
        List<RecordInfo> list = DatabaseUtility.getListRecord(getActivity());
        // The adapter holds a reference to arrRecord, so the list is cleared and refilled rather
        // than replaced.
        if (arrRecord != null) {
            arrRecord.clear();
            arrRecord.addAll(list);
        } else {
            arrRecord = list;
        }
        adapter.notifyDataSetChanged();


    }


    private void initControl() {
        arrRecord = new ArrayList<RecordInfo>();
        adapter = new RecordAdapter(getActivity(), arrRecord);
        lsvRecord.setAdapter(adapter);
    }






}
