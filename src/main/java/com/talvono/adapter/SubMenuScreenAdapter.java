/*
 * Fills each sub menu row from a SubMenuScreenInfo with a chevron, the name, an optional
 * description and a favourite star pair, aligned right or left by the item's isArabic value. The
 * stars appear only for items that isParentSub finds to be leaves in GlobalValue.listAllData.
 * Tapping a star flips the item's flag and passes the new state and row position to the
 * UpdateFavourites listener. Rows are recycled through a ViewHolder kept in the view tag, so every
 * bind resets each visibility and gravity it uses.
 */
package com.talvono.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvono.R;
import com.talvono.info.GlobalValue;
import com.talvono.object.AllDataInfo;
import com.talvono.object.SubMenuScreenInfo;

import java.util.ArrayList;

public class SubMenuScreenAdapter extends BaseAdapter {
    public String TAG = "SubHomeScreenAdapter";

    /**
     * Static, so all instances share one inflater; each constructor replaces it with the one from
     * its own activity.
     */
    private static LayoutInflater inflater = null;
    private ArrayList<SubMenuScreenInfo> listSubMenuScreen;

    UpdateFavourites listener;

    /**
     * Called with the item's new favourite state and its row position after a star tap.
     */
    public interface UpdateFavourites {
        void onUpdate(boolean isFavourites, int position);
    }

    public UpdateFavourites getListener() {
        return listener;
    }

    public void setListener(UpdateFavourites listener) {
        this.listener = listener;
    }

    public Context context;

    public SubMenuScreenAdapter(Activity activity, ArrayList<SubMenuScreenInfo> listSubMenuScreen, UpdateFavourites listener) {
        this.listSubMenuScreen = listSubMenuScreen;
        this.listener = listener;
        this.context = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return listSubMenuScreen.size();
    }

    @Override
    public Object getItem(int position) {
        return listSubMenuScreen.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows list order rather than item identity.
        return position;
    }

    @SuppressLint({"RtlHardcoded", "InflateParams"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only filled when a row is inflated; recycled rows get their holder back from the tag
        // below.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_item_sub_menu, null);
            holder.imgRowItem = (ImageView) convertView.findViewById(R.id.imgRowItem);
            holder.lblName = (TextView) convertView.findViewById(R.id.lblName);
            holder.lblDescription = (TextView) convertView.findViewById(R.id.lblDescription);

            holder.imgFavourites = (ImageView) convertView.findViewById(R.id.imgFavourites);
            holder.imgFavouritesActive = (ImageView) convertView.findViewById(R.id.imgFavouritesActive);
            convertView.setTag(holder);
        }

        final SubMenuScreenInfo item = listSubMenuScreen.get(position);

        if (item != null) {
            ViewHolder holder1 = (ViewHolder) convertView.getTag();

            holder1.imgRowItem.setBackgroundResource(R.drawable.bt_chevron_arrow);
            holder1.lblName.setText(item.getName());
            holder1.lblDescription.setText(item.getDescription());

            // An isArabic of 1 aligns right and any other value aligns left; both branches set
            // gravity because a recycled row keeps the previous item's alignment.
            if (item.getIsArabic() == 1) {
                holder1.lblName.setGravity(Gravity.RIGHT);
                holder1.lblDescription.setGravity(Gravity.RIGHT);
            } else {
                holder1.lblName.setGravity(Gravity.LEFT);
                holder1.lblDescription.setGravity(Gravity.LEFT);
            }

            // An empty description hides its label so the row shows only the name.
            if (item.getDescription().equalsIgnoreCase("")) {
                holder1.lblDescription.setVisibility(View.GONE);
            } else {
                holder1.lblDescription.setVisibility(View.VISIBLE);
            }

            // Leaf items show either the outline or the active star according to their current
            // flag; other items hide both.
            if (isParentSub(item)) {
                if (item.isIsFavourites()) {
                    holder1.imgFavourites.setVisibility(View.GONE);
                    holder1.imgFavouritesActive.setVisibility(View.VISIBLE);
                } else {
                    holder1.imgFavourites.setVisibility(View.VISIBLE);
                    holder1.imgFavouritesActive.setVisibility(View.GONE);
                }
            } else {
                holder1.imgFavourites.setVisibility(View.GONE);
                holder1.imgFavouritesActive.setVisibility(View.GONE);
            }

            // Listeners are set on every bind so a recycled row acts on the item and position it
            // now shows, not the one it held before.
            holder1.imgFavourites.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the model flag changes here; the stars swap when the row is bound
                    // again.
                    item.setIsFavourites(true);
                    listener.onUpdate(true, position);
                }
            });

            holder1.imgFavouritesActive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.setIsFavourites(false);
                    listener.onUpdate(false, position);
                }
            });

            item.isIsFavourites();
        } else Log.i(TAG, "Null Object !");

        return convertView;
    }

    // An item counts as a leaf (can be favourited) when its matching entry has no sub menu
    private boolean isParentSub(SubMenuScreenInfo obj) {
        // Scans listAllData for the first entry whose item id equals the item's idSub, and that
        // entry decides at once: one holding 3 sub menus gives false, one holding none gives true.
        ArrayList<AllDataInfo> res = new ArrayList<AllDataInfo>();
        for (AllDataInfo item : GlobalValue.listAllData) {
            if (item.getItemId().equals(obj.getIdSub())) {
                res.add(item);
                if (res.size() > 0) {
                    if(res.get(0).getListSubMenu().size()>0){
                        return false;
                    }else{
                        return true;
                    }
                }
                break;
            }
        }

        // No matching entry also gives false, which hides both stars.
        return false;
    }

    /**
     * Caches the row's child views so findViewById runs only once per inflated row.
     */
    static class ViewHolder {
        private ImageView imgRowItem;
        private ImageView imgFavourites, imgFavouritesActive;
        private TextView lblName, lblDescription;
    }

}
