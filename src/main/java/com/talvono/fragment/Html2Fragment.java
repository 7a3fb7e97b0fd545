/*
 * Loads a bundled HTML page into a WebView with built-in zoom controls, using the fragment_html2
 * layout. It parses GlobalValue.data into page entries. Then, for each entry in
 * GlobalValue.listAllData with item id Tab_Html2_Fix, it loads every page whose id equals that
 * string from BT_Docs under GlobalValue.URL_ASSET_FOLDER.
 */
package com.talvono.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.talvono.BaseFragment;
import com.talvono.R;
import com.talvono.info.GlobalValue;
import com.talvono.object.AllDataInfo;
import com.talvono.object.HtmlScreenInfo;
import com.talvono.utility.ParserUtility;
import com.talvono.utility.SmartLog;

import java.util.ArrayList;

import org.json.JSONException;

public class Html2Fragment extends BaseFragment {
    private WebView wbvHtmlPage;
    // array List object data
    private ArrayList<HtmlScreenInfo> listHtmlScreenInfo;



    public Html2Fragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_html2, container, false);
        initUI(view);
        initData();



        return view;
    }

    private void initUI(View view) {
        wbvHtmlPage = (WebView) view.findViewById(R.id.wbvHtmlPage);
    }

    private void initData() {
        try {
            listHtmlScreenInfo = ParserUtility.parserHtmlScreenResponse(GlobalValue.data);

            ArrayList<AllDataInfo> arrayList = new ArrayList<AllDataInfo>();
            // When listAllData is null, nothing is loaded and the WebView stays empty.
            if (GlobalValue.listAllData != null) {
                for (AllDataInfo allDataInfo : GlobalValue.listAllData) {
                    if (allDataInfo.getItemId().equals("Tab_Html2_Fix")) {
                        arrayList.add(allDataInfo);
                        for (HtmlScreenInfo htmlScreenInfo : listHtmlScreenInfo) {
                            // arrayList only ever holds matching entries, so get(0) always has the
                            // id Tab_Html2_Fix, and each page id is compared with that string.
                            if (htmlScreenInfo.getIdHtml().equals(arrayList.get(0).getItemId())) {
                                // Logs the chosen file name before loading it.
                                SmartLog.log("", "getFileName==" + htmlScreenInfo.getFileName());
                                wbvHtmlPage.getSettings().setBuiltInZoomControls(true);
                                // For a file named page.html, the URL is URL_ASSET_FOLDER followed
                                // by BT_Docs/page.html.
                                wbvHtmlPage.loadUrl(GlobalValue.URL_ASSET_FOLDER + "BT_Docs/" + htmlScreenInfo.getFileName());
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
