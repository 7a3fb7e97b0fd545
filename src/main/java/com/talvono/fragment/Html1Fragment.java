/*
 * Loads a bundled HTML page into a WebView that has built-in zoom controls. It parses
 * GlobalValue.data into page entries. Then, for each entry in GlobalValue.listAllData with item id
 * Tab_Html1_Fix, it loads every page whose id equals that same string from BT_Docs under
 * GlobalValue.URL_ASSET_FOLDER.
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

import java.util.ArrayList;

import org.json.JSONException;

public class Html1Fragment extends BaseFragment {
    private WebView wbvHtmlPage;
    // array List object data
    private ArrayList<HtmlScreenInfo> listHtmlScreenInfo;


    public Html1Fragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dedication, container, false);
        initUI(view);
        initData();


        return view;
    }

    private void initUI(View view) {
        wbvHtmlPage = (WebView) view.findViewById(R.id.wbvHtmlPage);
    }

    /**
     * Finishes the whole host activity, not just this fragment.
     */
    public void onBackPresed() {
        getActivity().finish();

    }

    private void initData() {
        try {
            listHtmlScreenInfo = ParserUtility.parserHtmlScreenResponse(GlobalValue.data);

            ArrayList<AllDataInfo> arrayList = new ArrayList<AllDataInfo>();
            // When listAllData is null, nothing is loaded and the WebView stays empty.
            if (GlobalValue.listAllData != null) {
                for (AllDataInfo allDataInfo : GlobalValue.listAllData) {
                    if (allDataInfo.getItemId().equals("Tab_Html1_Fix")) {
                        arrayList.add(allDataInfo);
                        for (HtmlScreenInfo htmlScreenInfo : listHtmlScreenInfo) {
                            // arrayList.get(0) is the first match, and its id is always
                            // Tab_Html1_Fix, so this compares each page id with that string.
                            if (htmlScreenInfo.getIdHtml().equals(arrayList.get(0).getItemId())) {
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
