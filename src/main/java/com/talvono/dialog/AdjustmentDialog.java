/*
 * Opens a dialog without a title bar listing one row per prayer, each pairing a label with a
 * number picker. onCreate builds a vertical RecyclerView over the inner adapter. When a row is
 * bound, the adapter shows the stored value and attaches a listener that writes every change
 * straight back, so nothing is saved on dismiss. The one preferences wrapper made in the
 * constructor serves both reads and writes.
 */
package com.talvono.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvono.R;
import com.talvono.utility.MySharedPreferences;
import com.travijuu.numberpicker.library.Enums.ActionEnum;
import com.travijuu.numberpicker.library.Interface.ValueChangedListener;
import com.travijuu.numberpicker.library.NumberPicker;

/**
 * Shows one number picker per title and keeps each value in shared preferences under
 * SETTINGS_PRAYER_TIME_ADJSUTMENT_ followed by that prayer's key.
 */
public class AdjustmentDialog extends Dialog {
    /**
     * Created once in the constructor and reached by the inner adapter for every read and write.
     */
    MySharedPreferences mySharedPreferences;

    public AdjustmentDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mySharedPreferences= new MySharedPreferences(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView; Android throws if a window feature is requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_adjustment);

        RecyclerView recyclerView=(RecyclerView)findViewById(R.id.dialog_adjustment_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adjustmentItemAdapter mAdapter= new adjustmentItemAdapter();
        recyclerView.setAdapter(mAdapter);
    }

//<editor-fold defaultstate="collapsed" desc="adjustment item adapter">
    class adjustmentItemAdapter extends RecyclerView.Adapter<adjustmentItemAdapter.Holder>{

        /**
         * Looks up the label and picker once per inflated row, so binding only has to set values.
         */
        public class Holder extends RecyclerView.ViewHolder {
            TextView titleText;
            NumberPicker numberPicker;
            public Holder(View v) {
                super(v);
                titleText =(TextView)v.findViewById(R.id.row_adjustment_txt_title);
                numberPicker=(NumberPicker)v.findViewById(R.id.row_adjustment_number_picker);
            }
        }
        /**
         * Each title is the row label; the key at the same index is the suffix of its preference
         * key, the one AzanSetterReceiver and PrayerTimeView read.
         */
        String[] azanTitles={"Sübh","Zöhr","Şam"};
        /**
         * getItemCount counts azanTitles, so azanKeys needs at least as many entries. For example,
         * row 1 shows Zöhr and stores its value under the prefix plus Dhuhr.
         */
        String[] azanKeys={"Fajr","Dhuhr","Maghrib"};
        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rowView= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_adjustment,parent,false);
            return new Holder(rowView);
        }

        @Override
        public void onBindViewHolder(final Holder holder, int position) {

            holder.titleText.setText(azanTitles[position]);
            holder.numberPicker.setValue(mySharedPreferences.
                    getIntValue(MySharedPreferences.SETTINGS_PRAYER_TIME_ADJSUTMENT_+azanKeys[holder.getAdapterPosition()]));
            // The listener reads getAdapterPosition when the value changes rather than capturing
            // position, so it writes to the key of the row the holder shows at that moment.
            holder.numberPicker.setValueChangedListener(new ValueChangedListener() {
                @Override
                public void valueChanged(int value, ActionEnum action) {
                    mySharedPreferences.putIntValue(MySharedPreferences.SETTINGS_PRAYER_TIME_ADJSUTMENT_+azanKeys[holder.getAdapterPosition()],value);
                }
            });
        }

        @Override
        public int getItemCount() {
            return azanTitles.length;
        }


    }
//</editor-fold>
}
