package com.talvono;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the plain screens: a reference to the activity itself, activity starts with extras and a
 * progress dialog around loading work.
 */
public class BaseActivity extends FragmentActivity {

	protected String TAG = getClass().getSimpleName();
	protected Activity self;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this;
	}

	/**
	 * Starts activity c with the extras of bundle.
	 */
	public void gotoActivity(Context source, Class<?> c, Bundle bundle) {
		Intent intent = new Intent(source, c);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void showProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
		}
		progressDialog.show();
	}

	public void closeProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
