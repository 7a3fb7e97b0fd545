/*
 * Shows a list of categories for the language chosen in preferences, along with a drawer of extra
 * buttons and a keyword search box. onCreateView binds the views, wires the listeners and then
 * loads the data. onResume reloads the same data, so the list is rebuilt each time the screen
 * returns. Categories come from DatabaseUtility using the code of the language at the stored
 * index. Item clicks index into listCate by position, so listCate must stay the list the adapter
 * shows. Searches and item clicks leave this screen by passing a Bundle to the host's
 * gotoActivity.
 */
package com.talvono.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.talvono.BaseFragment;
import com.talvono.R;
import com.talvono.WebViewActivityAbout;
import com.talvono.WebViewActivityDedication;
import com.talvono.activity.HtmlViewPageActivity;
import com.talvono.activity.SearchScreenActivity;
import com.talvono.activity.SettingsActivity;
import com.talvono.activity.SubMenuScreenActivity;
import com.talvono.adapter.AdapterSubMenu;
import com.talvono.adapter.SubMenuScreenAdapter;
import com.talvono.database.FavouritesManager;
import com.talvono.databases.DatabaseUtility;
import com.talvono.info.GlobalValue;
import com.talvono.object.AllDataWithChildScreenInfo;
import com.talvono.object.Category;
import com.talvono.object.Language;
import com.talvono.object.SubMenuScreenInfo;

import java.util.ArrayList;

/**
 * Serves as the click listener for every button it wires, and onClick picks the action by view id.
 */
public class MainScreenFragment extends BaseFragment implements View.OnClickListener  {
    private ImageView btnOpenMenu;
    private Button btnSearhNormal;
    private AutoCompleteTextView txtSearchKeyword;
    private ListView lsvMainScreen;
    private SubMenuScreenAdapter subMenuAdapter;
    /**
     * updateContent reads only the first entry's sub-menu list from here.
     */
    ArrayList<AllDataWithChildScreenInfo> listTempSubMenu = new ArrayList<>();
    DrawerLayout drawerLayout;
    private FavouritesManager favouritesManager;
    /**
     * Languages read from the database; the stored selection is an index into this list, not a
     * code.
     */
    private ArrayList<Language> listLanguage = new ArrayList<>();
    TextView btnShare;
    TextView btnHelp;
    TextView btnSetting;
    TextView btnDownLoadManager;
    TextView btnAboutUs;
    TextView btnDedication;
    /**
     * Index read from preferences that picks which language's code becomes idSub.
     */
    private int indexSelectMenu = 0;
    private String idSub;
    /**
     * The categories currently shown. Item clicks read entries from here by position, so this list
     * must be replaced together with the adapter.
     */
    private  ArrayList<Category> listCate = new ArrayList<>();
    AdapterSubMenu cateAdapter;
    /**
     * Builds the fragment with an empty argument Bundle.
     */
    public static MainScreenFragment newInstance() {

        Bundle bundle = new Bundle();

        final MainScreenFragment fragment = new MainScreenFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initUI must run first, because initControl and initData use the view fields it fills and
        // would find them null otherwise.
        final View view = inflater.inflate(R.layout.drawer_home_frag, container, false);

        initUI(view);
        initControl();
        initData();
        return view;
    }

    private void initUI(View view) {
        lsvMainScreen = (ListView) view.findViewById(R.id.lsvMainScreen);
        btnSearhNormal = (Button) view.findViewById(R.id.btnSearhNormal);
        txtSearchKeyword = (AutoCompleteTextView) view.findViewById(R.id.txtSearchKeyword);
        btnOpenMenu = (ImageView) view.findViewById(R.id.btnOpenMenu);
        drawerLayout=view.findViewById(R.id.drawer_layout);
        btnShare = (TextView) view.findViewById(R.id.btnShare);
        btnHelp = (TextView) view.findViewById(R.id.btnHelp);
        btnSetting = (TextView) view.findViewById(R.id.btnSetting);
        btnDownLoadManager = (TextView) view.findViewById(R.id.btnDownLoadManager);
        btnAboutUs = (TextView) view.findViewById(R.id.btnAboutUs);
        btnDedication = (TextView) view.findViewById(R.id.btnDedication);

    }

    /**
     * The share, help and download-manager buttons get this listener too, but onClick has no case
     * for them, so their taps reach the default branch and do nothing.
     */
    private void initControl() {
        btnSearhNormal.setOnClickListener(this);
        btnOpenMenu.setOnClickListener(this);
        txtSearchKeyword.setOnKeyListener(onKeySearchPress);
        btnShare.setOnClickListener(this);
        btnHelp.setOnClickListener(this);
        btnAboutUs.setOnClickListener(this);
        btnDedication.setOnClickListener(this);
        btnSetting.setOnClickListener(this);
        btnDownLoadManager.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads so that a language changed while away shows on return; on first display the data
        // is loaded twice, once in onCreateView and once here.
        initData();
    }

    /**
     * Does the same reload as initData but with no try block and no item listener, so it relies on
     * the listener initData set earlier. A stored index with no matching language makes
     * listLanguage.get throw out of this method.
     */
    public void updateList() {
        indexSelectMenu = GlobalValue.preferences.getSelectedCategory();
        idSub = listLanguage.get(indexSelectMenu).getCode();
        Log.e("MainScreen","lang: "+idSub);
        // Clearing empties the old list object before the reference is replaced by the new query
        // result.
        listCate.clear();
        listCate = DatabaseUtility.getListCategory(getActivity(), idSub, "");
        cateAdapter = new AdapterSubMenu(getActivity(), listCate);
        cateAdapter.notifyDataSetChanged();
        lsvMainScreen.setAdapter(cateAdapter);
    }
    @SuppressLint("NewApi")
    private void initData() {
        listLanguage = DatabaseUtility.getListLanguage(getActivity());
        try {

            indexSelectMenu = GlobalValue.preferences.getSelectedCategory();
            idSub = listLanguage.get(indexSelectMenu).getCode();

            Log.e("MainScreen","lang: "+idSub);
            listCate = DatabaseUtility.getListCategory(getActivity(), idSub, "");

            cateAdapter = new AdapterSubMenu(getActivity(), listCate);
            cateAdapter.notifyDataSetChanged();
            lsvMainScreen.setAdapter(cateAdapter);
            lsvMainScreen.setOnItemClickListener(onLsvMainClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Treats Enter on key-down as submit: it hides the soft keyboard first, then searches.
     * Returning true consumes that key, while the matching key-up and all other keys return false
     * and pass through.
     */
    View.OnKeyListener onKeySearchPress = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN)
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(
                            getActivity().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    search();
                    return true;
                }
            return false;
        }
    };




    /**
     * Sets each sub-menu item's favourite flag from FavouritesManager by its sub id, then has
     * subMenuAdapter redraw. It needs listTempSubMenu to have a first entry and both
     * favouritesManager and subMenuAdapter to be set.
     */
    public void updateContent() {
        SubMenuScreenInfo info;
        for (int i = 0; i < listTempSubMenu.get(0).getListSubMenu().size(); i++) {
            info = listTempSubMenu.get(0).getListSubMenu().get(i);
            if (favouritesManager.checkIsFavourite(info.getIdSub())) {
                info.setIsFavourites(true);
            } else {
                info.setIsFavourites(false);
            }
        }
        subMenuAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        // The default case sits in the middle but only catches ids with no case; every case ends
        // in break, so their order does not matter.
        switch (v.getId()) {
            case R.id.btnSearhNormal:
                search();
                break;
            default:
                break;
            case R.id.btnOpenMenu:
                drawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.btnAboutUs:
                startActivity(new Intent(getActivity(), WebViewActivityAbout.class));
                break;
            case R.id.btnDedication:
                startActivity(new Intent(getActivity(), WebViewActivityDedication.class));
                break;
            case R.id.btnSetting:
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;

        }
    }

    /**
     * Only a fully empty box is skipped, so spaces alone still start a search. The raw text goes
     * to SearchScreenActivity under the key searchKey.
     */
    private void search(){
        if(!"".equalsIgnoreCase(txtSearchKeyword.getText().toString())){
            Bundle data = new Bundle();
            data.putString("searchKey", txtSearchKeyword.getText().toString());
            getMainActivity().gotoActivity(getActivity(), SearchScreenActivity.class, data);
        }
    }
    /**
     * Picks the next screen by whether the clicked category has children. With children it opens
     * SubMenuScreenActivity with idCate; otherwise it opens HtmlViewPageActivity with idCate and
     * the category name.
     */
    private AdapterView.OnItemClickListener onLsvMainClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            System.out.println("### onLsvMainClickListener");
            ArrayList<Category> listSub = new ArrayList<>();
            listSub = DatabaseUtility.getListSubCate(getActivity(),
                    listCate.get(position).getCode());
            if ((listSub.size()) > 0) {
                Bundle bundle = new Bundle();
                bundle.putString("idCate", listCate.get(position).getCode());
                    getMainActivity()
                            .gotoActivity(getActivity(), SubMenuScreenActivity.class, bundle);

            } else {
                Bundle bundle1 = new Bundle();

                bundle1.putString("idCate", listCate.get(position).getCode());
                bundle1.putString("name", listCate.get(position).getName());
                getMainActivity()
                        .gotoActivity(getActivity(), HtmlViewPageActivity.class, bundle1);
            }
        }
    };

}
