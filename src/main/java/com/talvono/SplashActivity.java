/*
 * Startup screen that loads shared app data on a background thread, applies first-run defaults,
 * then opens MainActivity. onCreate makes sure both static preference holders exist and then
 * starts LoadDataTask. Its doInBackground fills GlobalValue statics through initData, and its
 * onPostExecute calls checkFirstSettingApp on the main thread. That method writes prayer and
 * events defaults only while the stored upgrade version is below 1. On every run it then sets the
 * language to English with RTL off, sets up fonts and schedules the move to MainActivity.
 */
package com.talvono;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talvono.activity.SettingsActivity;
import com.talvono.databases.DatabaseUtility;
import com.talvono.info.FontValue;
import com.talvono.info.GlobalValue;
import com.talvono.object.Language;
import com.talvono.receiver.AzanSetterReceiver;
import com.talvono.receiver.EventsAlarmReceiver;
import com.talvono.utility.FileUtility;
import com.talvono.utility.LocationHelper;
import com.talvono.utility.MySharedPreferences;
import com.talvono.utility.ParserUtility;

import java.util.List;

import org.json.JSONException;

public class SplashActivity extends BaseActivity {

	/**
	 * Preference key set to true each time the first-setting step finishes.
	 */
	private static final String CHECK_FIRST_SETTING_APP = "firstSetting";
	private List<Language> listLanguage;

	protected boolean _active = true;

	/**
	 * Delay in milliseconds before MainActivity starts. With 0 the runnable is still queued on the
	 * main looper, so it runs only after the current callback returns.
	 */
	protected int _splashTime = 0;

	private int indexSelectMenu = 0;

	/**
	 * Written under "upgrade-version" after the check in checkFirstSettingApp. With 1 stored, the
	 * block guarded by appUpgVersion < 1 does not run again.
	 */
	int version = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_splash_screen);

		// Both holders must exist before LoadDataTask starts, because initData reads
		// GlobalValue.preferences on the worker thread.
		if (GlobalValue.preferences == null) {
			GlobalValue.preferences = new MySharedPreferences(this);
		}

		if (FontValue.preferences == null) {
			FontValue.preferences = new MySharedPreferences(this);
		}

		new LoadDataTask().execute();
	}

	/**
	 * Runs on the AsyncTask worker thread and only writes fields; it touches no views.
	 */
	private void initData() {
		// Reads the raw config asset into GlobalValue.data so the parser below can turn it into
		// GlobalValue.listAllData.
		GlobalValue.data = FileUtility.readFileTextfromAsset(
				SplashActivity.this, "BT_config.txt");
		try {

			GlobalValue.listCategory = DatabaseUtility
					.getListAllCategory(SplashActivity.this);

			// If parsing throws JSONException, the catch skips the rest of the block. listLanguage
			// and indexSelectMenu then keep their previous values, while listCategory is already
			// set.
			GlobalValue.listAllData = ParserUtility
					.parserAllDataRespone(GlobalValue.data);

			listLanguage = DatabaseUtility
					.getListLanguage(SplashActivity.this);

			this.indexSelectMenu = GlobalValue.preferences
					.getSelectedCategory();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	private void checkFirstSettingApp() {
		final MySharedPreferences prefs = new MySharedPreferences(getApplicationContext());
		// A stored value below 1 is taken as "defaults not yet written", which is what gates the
		// block below.
		final int appUpgVersion = prefs.getIntValue("upgrade-version");
		if(appUpgVersion < 1) {
			Location location = LocationHelper
					.getLastLocation(SplashActivity.this);

			// Fall back to a default location when none is known yet
			if (location.getLongitude() == 0 && location.getLatitude() == 0) {
				location = new Location("");
				location.setLongitude(49.86);
				location.setLatitude(40.4);
				LocationHelper.setLastLocation(SplashActivity.this, location);
			}

			// Default calculation method 5 and Fajr azan on. The events and azan alarms are then
			// scheduled at once, so notifications are active without a visit to settings.
			prefs.putIntValue(MySharedPreferences.SETTINGS_PRAYER_CALC_METHOD, 5);
			prefs.putBooleanValue(MySharedPreferences.SETTINGS_PRAYER_SHOW_NOTIFICATION, true);
			prefs.putBooleanValue(MySharedPreferences.SETTINGS_PRAYER_PLAY_AZAN_ + "Fajr", true);
			prefs.setEventsActive(true);
			EventsAlarmReceiver.activeEventsNotification(this, false);
			AzanSetterReceiver.setAzanAlarmsForCurrentDay(this, 0);

			// The key is cleared first because onActivityResult in EventsSettingsActivity can
			// store a String under SETTINGS_EVENTS_SOUND; after clearing, the key holds only this int.
			prefs.clearValue(MySharedPreferences.SETTINGS_EVENTS_SOUND);
			prefs.putIntValue(MySharedPreferences.SETTINGS_EVENTS_SOUND, 0);
			prefs.putIntValue(MySharedPreferences.SETTINGS_EVENTS_HIJRI_ADJUST_DATE, 0);
		}
		// Written outside the if, so the version is recorded on every start whether or not
		// defaults were applied.
		prefs.putIntValue("upgrade-version", version);

		GlobalValue.preferences.putLanguage(GlobalValue.LANGUAGE_ENGLISH);
		GlobalValue.preferences.putBooleanValue(SettingsActivity.RTL, false);
		FontValue.constructor(SplashActivity.this);
		GlobalValue.preferences.putBooleanValue(CHECK_FIRST_SETTING_APP, true);
		// goToMainActivity only posts a runnable. FontValue.createTypeFace on the next line
		// therefore finishes before MainActivity is started.
		goToMainActivity();
		FontValue.createTypeFace(this);
	}

	@SuppressLint("ResourceAsColor")
	private void createChooseMenuDialog() {

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_select_language);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		dialog.setCancelable(false);

		TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
		tvTitle.setText(getString(R.string.select_language).toUpperCase());

		Button btnOK = (Button) dialog.findViewById(R.id.btnOK);

		final RadioGroup radioGroupLanguage = (RadioGroup) dialog
				.findViewById(R.id.radioGroupLanguage);

		for (int i = 0; i < radioGroupLanguage.getChildCount(); i++) {
			((RadioButton) radioGroupLanguage.getChildAt(i)).setText(listLanguage.get(i).getName().trim());
			((RadioButton) radioGroupLanguage.getChildAt(i)).setTextColor(getResources().getColor(R.color.black));
		}

		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				int selectMenu = radioGroupLanguage.getCheckedRadioButtonId();

				View radioButton = radioGroupLanguage.findViewById(selectMenu);
				int index = radioGroupLanguage.indexOfChild(radioButton);

				Log.e("index", index + "");

				SplashActivity.this.indexSelectMenu = index;

				GlobalValue.preferences
						.setSelectedCategory(SplashActivity.this.indexSelectMenu);

				if (listLanguage
						.get(SplashActivity.this.indexSelectMenu)
						.getName()
						.equalsIgnoreCase("اردو")) {
					GlobalValue.preferences.putLanguage("اردو");
					GlobalValue.preferences.putBooleanValue(SettingsActivity.RTL, true);
				} else {
					GlobalValue.preferences.putLanguage(GlobalValue.LANGUAGE_ENGLISH);
					GlobalValue.preferences.putBooleanValue(SettingsActivity.RTL, false);
				}

				FontValue.constructor(SplashActivity.this);

				dialog.dismiss();
				goToMainActivity();
				GlobalValue.preferences.putBooleanValue(CHECK_FIRST_SETTING_APP, true);
			}
		});

		dialog.show();
	}

	// Go to main activity
	private void goToMainActivity() {
		// The no-argument Handler binds to the calling thread's looper; both callers run on the
		// main thread.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				Intent intent = new Intent(SplashActivity.this.getBaseContext(),
						MainActivity.class);
				startActivity(intent);
				// finish removes the splash from the back stack, so Back in MainActivity does not
				// return here.
				SplashActivity.this.finish();
			}
		}, _splashTime);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Shows a progress dialog, loads data off the main thread, then continues setup on the main
	 * thread once loading ends.
	 */
	class LoadDataTask extends AsyncTask<String, Boolean, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			showProgressDialog();

		}

		@Override
		protected Boolean doInBackground(String... params) {

			initData();
			// Returns true on every path, including after initData has caught a JSONException, so
			// onPostExecute always proceeds.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			closeProgressDialog();

			if (result) {

				// Runs on the main thread, where checkFirstSettingApp can schedule alarms and post
				// the navigation runnable.
				checkFirstSettingApp();
			}

		}
	}
}
