/*
 * Shows favourite categories loaded through DatabaseUtility in a ListView, and opens
 * HtmlViewPageActivity for the one tapped. Both initData and updateContent fetch a fresh list and
 * attach a new FavouritesAdapter. onVisible calls initData, so the list reloads each time the
 * fragment is reported visible.
 */
package com.talvono.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talvono.BaseFragment;
import com.talvono.R;
import com.talvono.activity.HtmlViewPageActivity;
import com.talvono.adapter.FavouritesAdapter;
import com.talvono.databases.DatabaseUtility;
import com.talvono.object.Category;

import java.util.ArrayList;

public class FavouritesFragment extends BaseFragment implements OnVisibleCallback {
    private ListView lsvFavourites;
    private ArrayList<Category> listFavourites;
    private FavouritesAdapter favouritesAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favourites, container, false);
        initUI(view);
        initData();

        return view;
    }

    private void initUI(View view) {
        lsvFavourites = (ListView) view.findViewById(R.id.lsvFavourites);
    }

    /**
     * Clears the old list and then replaces it. The click listener reads the field at tap time, so
     * later taps use the new list.
     */
    public void updateContent() {
        listFavourites.clear();
        listFavourites = DatabaseUtility.getListFavourite(getActivity());
        favouritesAdapter = new FavouritesAdapter(getActivity(), listFavourites);
        lsvFavourites.setAdapter(favouritesAdapter);
    }


    private void initData() {
        listFavourites = DatabaseUtility.getListFavourite(getActivity());
        favouritesAdapter = new FavouritesAdapter(getActivity(), listFavourites);
        lsvFavourites.setAdapter(favouritesAdapter);
        // Passes the tapped category's code under idCate and its name under name. List positions
        // map directly onto listFavourites.
        lsvFavourites.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("idCate", listFavourites.get(position).getCode());
                bundle.putString("name", listFavourites.get(position).getName());

                getMainActivity().gotoActivity(getActivity(), HtmlViewPageActivity.class, bundle);


            }
        });
    }


    @Override
    public void onVisible() {
        initData();
    }
}
