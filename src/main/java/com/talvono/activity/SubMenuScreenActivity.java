/*
 * Lists the child categories of the code passed as idCate and lets the user walk down the tree,
 * one screen per level. A tapped child that has children of its own opens a new instance of this
 * activity with that child's code, so each level sits on the back stack. A child without children
 * opens HtmlViewPageActivity with its code, name and description. initData reads the children
 * synchronously in onCreate, after initUI has found the list it fills.
 */
package com.talvono.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talvono.BaseActivity;
import com.talvono.R;
import com.talvono.adapter.AdapterSubMenu;
import com.talvono.databases.DatabaseUtility;
import com.talvono.object.Category;

import java.util.ArrayList;

public class SubMenuScreenActivity extends BaseActivity implements View.OnClickListener {
    private ListView lsvSubMenuScreen;
    AdapterSubMenu subAdapter;
    /**
     * The parent code whose children this screen lists; it is also logged on creation.
     */
    private String idCate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submenu_activity);

        // Without the extra, idCate stays null and is passed to the database query as such.
        if (getIntent().hasExtra("idCate")) {
            idCate = getIntent().getStringExtra("idCate");
        }

        Log.e(TAG, "idCate " + idCate);

        initUI();
        initControl();
        initData();


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initUI() {
        lsvSubMenuScreen = (ListView) findViewById(R.id.lsvSubMenuScreen);

    }

    class loadDataTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            closeProgressDialog();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            initData();
            return null;
        }

    }

    /**
     * An empty result sets no adapter and no click listener, so the screen shows an empty list
     * with no message.
     */
    private void initData() {
        final ArrayList<Category> arr = DatabaseUtility.getListSubCate(self,
                idCate);
        {
            if (arr.size() > 0) {
                subAdapter = new AdapterSubMenu(self, arr);
                subAdapter.notifyDataSetChanged();
                lsvSubMenuScreen.setAdapter(subAdapter);
                lsvSubMenuScreen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        {
                            // The number of the tapped child's own children decides where the tap
                            // goes. Above zero opens another list level, and zero opens a leaf
                            // page.
                            if (DatabaseUtility.getListSubCateSize(self,
                                    arr.get(position).getCode()) > 0) {
                                Bundle bundle = new Bundle();
                                bundle.putString("idCate", arr.get(position)
                                        .getCode());
                                Log.e("idCate", "idCate:"
                                        + arr.get(position).getCode());
                                gotoActivity(self, SubMenuScreenActivity.class,
                                        bundle);
                            } else {
                                Intent intent = new Intent(SubMenuScreenActivity.this, HtmlViewPageActivity.class);
                                intent.putExtra("idCate", arr
                                        .get(position).getCode());
                                Log.e("idCate", "idCate:"
                                        + arr.get(position).getCode());
                                intent.putExtra("name", arr.get(position)
                                        .getName());
                                intent.putExtra("desc", arr.get(position)
                                        .getDescription());
                                startActivity(intent);
                            }
                        }
                    }
                });
            }

        }

    }

    /**
     * Leaving a level returns to the list of its parent category, or to the screen that opened the
     * first level.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    private void initControl() {

    }

    @Override
    public void onClick(View v) {

    }
}
