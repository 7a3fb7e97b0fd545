/*
 * Hosts the app's eight main tabs in R.id.frame. Each tab fragment is created on its first
 * selection, and afterwards the activity switches tabs by showing that fragment and hiding the
 * previous one, so each tab keeps its state. fList holds the fragments by index and last holds the
 * index on screen; after recreation both are rebuilt from fragment tags and saved state. onCreate
 * wires the tab buttons, opens the tab named by the launching Intent, and then schedules the azan
 * and event alarms. The back button opens a confirmation dialog instead of closing the activity at
 * once.
 */
package com.talvono;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talvono.fragment.CalendarFragment;
import com.talvono.fragment.FavouritesFragment;
import com.talvono.fragment.MainScreenFragment;
import com.talvono.fragment.OnVisibleCallback;
import com.talvono.fragment.PrayerTimeFragment;
import com.talvono.fragment.QiblaFragment;
import com.talvono.fragment.RakateyFragment;
import com.talvono.fragment.RecordFragment;
import com.talvono.fragment.TasbeehFragment;
import com.talvono.model.EventsModel;
import com.talvono.receiver.AzanSetterReceiver;
import com.talvono.receiver.EventsAlarmReceiver;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity implements View.OnClickListener{

      /**
       * Has one slot per tab index, filled lazily by gotoFragment. getFragment covers indices 0 to
       * 7.
       */
      Fragment[] fList = new Fragment[10];

      /**
       * Holds the index of the tab now shown, or -1 before any tab has been shown. gotoFragment
       * hides fList[last] when another tab replaces it.
       */
      public int last = -1;
      public static final int MAIN_SCREEN = 0;
      public static final int COUNTER_FRAG = 1;
      public static final int RECORD_FRAG = 2;
      public static final int FAVOURITE = 3;
      public static final int HTML_2 = 4;
      public static final int HTML_1 = 5;



      private Sensor mProximity;
      private Sensor mOrientation;


      private List<Fragment> listFragments;
      private PrayerTimeFragment mPrayerTimeFragment;
      private RakateyFragment mRakateyFragment;
      private QiblaFragment mQiblaFragment;


      @Override
      protected void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);

            EventsModel.newInstance(getApplicationContext());
            setContentView(R.layout.page_main_screen);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            initFragment();
            initTabs();
            initUI();

            // After a restore the frame already holds the tabs that were created; they are taken
            // back by their tags instead of being added again.
            if (savedInstanceState != null) {
                  for (int i = 0; i < fList.length; i++) {
                        fList[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
                  }
                  // Defaults to -1 when the saved state has no entry, the same as a fresh start.
                  last = savedInstanceState.getInt("last", -1);
            }

            // Lets a launching Intent choose the starting tab. Without the extra, tab 0 opens.
            int fragIdx = getIntent().getIntExtra("fragment-index", 0);

            System.out.println("### gotoFragment index = "+ fragIdx);

            // Runs after initTabs; on a first start last is still -1, so the first tab is added
            // and nothing is hidden.
            gotoFragment(fragIdx);



            // Alarm for Azan notification
            AzanSetterReceiver.setAzanAlarmsForCurrentDay(this, 0);

            // Alarm for calendar events
            EventsAlarmReceiver.activeEventsNotification(this, true);

      }

      private void gotoFragment(int index) {
            // Selecting the tab already shown does nothing, which also keeps it from being shown
            // and hidden in the same transaction.
            if (index == last) {
                  return;
            }
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm
                    .beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in,android.R.anim.fade_out);

            // Each fragment is created and added only once. The tag tabN is what onCreate uses to
            // find it again after a restore. Later visits only show it and call onVisible, because
            // showing a hidden fragment does not run its resume callbacks.
            if (fList[index] == null) {
                  fList[index] = getFragment(index);
                  ft.add(R.id.frame, fList[index], "tab" + index);
            }else {
                  ft.show(fList[index]);
                  if(fList[index] instanceof OnVisibleCallback) {
                        OnVisibleCallback o = (OnVisibleCallback) fList[index];
                        o.onVisible();
                  }
            }

            // From tab 0, gotoFragment(3) adds QiblaFragment as tab3 and hides fList[0]. A later
            // gotoFragment(0) shows the kept tab0, notifies it, and hides fList[3]. While last is
            // -1, nothing is hidden.
            if(last != -1){
                  ft.hide(fList[last]);
            }

            ft.commit();
            last = index;
      }

      private Fragment getFragment(int index) {
            Fragment fragment = null;
            // Cases follow the indices passed by the tab listeners in initTabs. Any other index
            // returns null.
            switch (index) {
                  case 0:
                        fragment = MainScreenFragment.newInstance();
                        break;
                  case 1:
                        fragment = TasbeehFragment.newInstance();
                        break;
                  case 2:
                        fragment = new RakateyFragment();
                        break;
                  case 3:
                        fragment = new QiblaFragment();
                        break;
                  case 4:
                        fragment = new PrayerTimeFragment();
                        break;
                  case 5:
                        fragment = CalendarFragment.newInstance();
                        break;
                  case 6:
                        fragment = new RecordFragment();
                        break;
                  case 7:
                        fragment = new FavouritesFragment();
                        break;
            }
            return fragment;
      }

      @Override
      protected void onStart() {
            super.onStart();
      }


      @Override
      protected void onSaveInstanceState(@NonNull Bundle outState) {
            super.onSaveInstanceState(outState);
            // Saved so that after recreation onCreate knows which restored tab is visible and the
            // next switch hides it.
            outState.putInt("last", last);
      }

      @Override
      protected void onDestroy() {
            super.onDestroy();
      }

      @Override
      protected void onResume() {
            super.onResume();

            // Tells the visible tab it is on screen again when the activity comes back to the
            // foreground. It needs last to be a valid index, which the gotoFragment call in
            // onCreate normally sets.
            if(fList[last] instanceof OnVisibleCallback) {
                  OnVisibleCallback o = (OnVisibleCallback) fList[last];
                  o.onVisible();
            }
      }

      @Override
      public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      }

      @Override
      protected void onPause() {
            super.onPause();
      }

      private void initUI() {
      }


      @Override
      public void onClick(View v) {
      }

      private void initTabs() {
            // Each tab button passes the index that getFragment maps to its fragment; for example,
            // the Qibla tab passes 3.
            findViewById(R.id.main_tab_home).setOnClickListener(new OnClickListener() {

                  @Override
                  public void onClick(View v) {
                        gotoFragment(0);
                  }
            });

            findViewById(R.id.main_tab_tasbeeh).setOnClickListener(new OnClickListener() {

                  @Override
                  public void onClick(View v) {
                        gotoFragment(1);
                  }
            });

            findViewById(R.id.main_tab_rakatey).setOnClickListener(new OnClickListener() {

                  @Override
                  public void onClick(View v) {
                        gotoFragment(2);
                  }
            });

            findViewById(R.id.main_tab_qibla).setOnClickListener(new OnClickListener() {

                  @Override
                  public void onClick(View v) {
                        gotoFragment(3);
                  }
            });

            findViewById(R.id.main_tab_prayer_time).setOnClickListener(new OnClickListener() {

                  @Override
                  public void onClick(View v) {
                        gotoFragment(4);
                  }
            });

            findViewById(R.id.main_tab_calendar).setOnClickListener(new OnClickListener() {

                  @Override
                  public void onClick(View v) {
                        gotoFragment(5);
                  }
            });

            findViewById(R.id.main_tab_record).setOnClickListener(new OnClickListener() {

                  @Override
                  public void onClick(View v) {
                        gotoFragment(6);
                  }
            });

            findViewById(R.id.main_tab_favourites).setOnClickListener(new OnClickListener() {

                  @Override
                  public void onClick(View v) {
                        gotoFragment(7);
                  }
            });
      }

      private void initFragment() {
            listFragments = new ArrayList<>();
      }

      public void gotoActivity(Context source,Class<?> c,Bundle bundle){
            // source is used only to build the Intent. The bundle's extras are copied into the
            // Intent, and this activity starts the new one.
            Intent i = new Intent(source, c);
            i.putExtras(bundle);
            startActivity(i);
      }

      @Override
      public boolean onCreateOptionsMenu(Menu menu) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.main, menu);
            // Returning true makes the inflated menu appear.
            return true;
      }





      @Override
      public void onBackPressed() {
            showExitDialog();
      }

      private void showExitDialog(){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Tətbiqdən çıxış");
            builder.setMessage("Çıxmaq istədiyinizdən əminsiniz?");
            // The dialog is not cancelable, so back or a touch outside cannot dismiss it. Only the
            // two buttons close it, and only the positive one calls finish().
            builder.setCancelable(false);
            builder.setPositiveButton("BƏLİ", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                  }
            }).setNegativeButton("XEYR", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                  }
            });
            builder.show();
      }

}
