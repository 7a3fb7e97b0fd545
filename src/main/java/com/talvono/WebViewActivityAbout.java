/*
 * Opens a screen whose WebView shows the bundled about.html page from the asset folder path held
 * in GlobalValue.URL_ASSET_FOLDER.
 */
package com.talvono;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.talvono.info.GlobalValue;

public class WebViewActivityAbout extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_about);

        WebView mWebViewAbout = (WebView) findViewById(R.id.webViewAbout);

        mWebViewAbout.loadUrl(GlobalValue.URL_ASSET_FOLDER + "BT_Docs/about.html");
    }
}
