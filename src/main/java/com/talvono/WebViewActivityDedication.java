/*
 * Opens a screen whose WebView shows the bundled dedication.html document, built from
 * GlobalValue.URL_ASSET_FOLDER plus the BT_Docs path, without any other setup or interaction.
 */
package com.talvono;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.talvono.info.GlobalValue;

public class WebViewActivityDedication extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_dedication);



        WebView mWebViewDedication = (WebView) findViewById(R.id.webViewDedication);

        mWebViewDedication.loadUrl(GlobalValue.URL_ASSET_FOLDER + "BT_Docs/dedication.html");
    }
}
