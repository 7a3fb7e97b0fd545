/*
 * Binds each Item to a row showing its English text and its Arabic text. The RTL preference, read
 * in the constructor, picks the label for the English text: lblItemUdu parses it as HTML and
 * lblEnglish shows it as plain text. An empty English string hides both labels. Arabic text is
 * parsed as HTML, or replaced by the tv_empty placeholder when it is empty or a single space.
 * Fonts are applied once when a row is inflated, and the row is then recycled through its tagged
 * ViewHolder.
 */
package com.talvono.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talvono.R;
import com.talvono.activity.SettingsActivity;
import com.talvono.info.FontValue;
import com.talvono.info.GlobalValue;
import com.talvono.object.Item;
import com.talvono.widget.UnderlinedTextView;

import java.util.ArrayList;
import java.util.List;

public class ViewPageAdapter extends ArrayAdapter<Item> {

    public String TAG = "HomeScreenAdapter";
    private boolean isRTL = false;
    public Activity act;

    private ArrayList<Item> listCate;

    public ViewPageAdapter(Activity activity, int resource, List<Item> listCategory) {
        super(activity, resource, listCategory);
        this.act = activity;
        // The raw cast needs an ArrayList or it throws ClassCastException; rows are read from this
        // same list that was given to the superclass.
        this.listCate = (ArrayList) listCategory;
        // Read once here, so a later change to the RTL preference needs a new adapter.
        isRTL = GlobalValue.preferences.getBooleanValue(SettingsActivity.RTL);
    }

    public class ViewHolder {
        private TextView lblEnglish, tv_empty;
        private UnderlinedTextView lblArabic;
        private TextView lblItemUdu;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View rowView = convertView;

        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.item_view_page, parent, false);
            holder = new ViewHolder();
            holder.lblEnglish = (TextView) rowView.findViewById(R.id.lblItemEnglish);
            // Set once at inflation; no later bind changes this label's gravity.
            holder.lblEnglish.setGravity(Gravity.LEFT);
            holder.lblArabic = (UnderlinedTextView) rowView.findViewById(R.id.lblArabic);
            holder.tv_empty = (TextView) rowView.findViewById(R.id.tv_empty);
            holder.lblItemUdu = (TextView) rowView.findViewById(R.id.lblItemUdu);

            // Fonts are skipped when FontValue.preferences is null, and since this runs only on
            // inflation, a recycled row keeps the fonts it was given.
            if (FontValue.preferences != null) {
                FontValue.setTypeFace(holder.lblItemUdu);
                FontValue.setTypeFace(holder.lblEnglish);
                FontValue.setTypeFaceArabic(parent.getContext(), holder.lblArabic);
            }

            rowView.setTag(holder);
        }

        holder = (ViewHolder) rowView.getTag();
        Item item = listCate.get(position);
        Log.e("DATA SIZE", "" + listCate.size());
        if (item != null) {

            if (!item.getEnglish().isEmpty()) {
                Log.e("Englist not empty", "arabic: " + item.getEnglish().trim());
                // Each <br> becomes a newline; the plain label then shows any other tags as
                // literal text.
                String s = item.getEnglish().replaceAll("<br>", "\n");
                if (isRTL) {
                    holder.lblEnglish.setVisibility(View.GONE);
                    holder.lblItemUdu.setVisibility(View.VISIBLE);
                    holder.lblItemUdu.setText(Html.fromHtml(s));
                } else {
                    holder.lblEnglish.setVisibility(View.VISIBLE);
                    holder.lblItemUdu.setVisibility(View.GONE);
                    holder.lblEnglish.setText(s);
                }
            } else {
                holder.lblEnglish.setVisibility(View.GONE);
                holder.lblItemUdu.setVisibility(View.GONE);
            }

            // Both branches set both views because a recycled row may hold either state.
            if (("").equals(item.getArabic()) || (" ").equals(item.getArabic())) {
                holder.tv_empty.setVisibility(View.VISIBLE);
                holder.lblArabic.setVisibility(View.GONE);
            } else {
                holder.lblArabic.setVisibility(View.VISIBLE);
                holder.tv_empty.setVisibility(View.GONE);
                holder.lblArabic.setText(Html.fromHtml(item.getArabic()));
            }
        } else Log.i(TAG, "Null object !");

        return rowView;
    }

}
