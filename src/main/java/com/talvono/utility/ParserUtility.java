package com.talvono.utility;

import com.talvono.object.AllDataInfo;
import com.talvono.object.HtmlScreenInfo;
import com.talvono.object.SubMenuScreenInfo;
import com.talvono.object.TranslateInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads BT_config.txt: "listAllData" holds the items with their sub menu entries, and
 * "listHtmlScreenInfo" the HTML screens with their translations. Field names are those of the
 * objects they fill.
 */
public class ParserUtility {

    public static ArrayList<AllDataInfo> parserAllDataRespone(String json) throws JSONException {
        ArrayList<AllDataInfo> list = new ArrayList<AllDataInfo>();
        JSONArray items = new JSONObject(json).getJSONArray("listAllData");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            AllDataInfo info = new AllDataInfo();
            info.setItemId(item.getString("itemId"));
            ArrayList<SubMenuScreenInfo> listSubMenu = new ArrayList<SubMenuScreenInfo>();
            JSONArray subMenus = item.optJSONArray("listSubMenu");
            for (int j = 0; subMenus != null && j < subMenus.length(); j++) {
                JSONObject subMenu = subMenus.getJSONObject(j);
                SubMenuScreenInfo subInfo = new SubMenuScreenInfo(subMenu.getString("name"));
                subInfo.setIdSub(subMenu.getString("idSub"));
                subInfo.setDescription(subMenu.optString("description"));
                subInfo.setIsArabic(subMenu.optInt("isArabic"));
                listSubMenu.add(subInfo);
            }
            info.setListSubMenu(listSubMenu);
            list.add(info);
        }
        return list;
    }

    public static ArrayList<HtmlScreenInfo> parserHtmlScreenResponse(String json) throws JSONException {
        ArrayList<HtmlScreenInfo> list = new ArrayList<HtmlScreenInfo>();
        JSONArray screens = new JSONObject(json).getJSONArray("listHtmlScreenInfo");
        for (int i = 0; i < screens.length(); i++) {
            JSONObject screen = screens.getJSONObject(i);
            HtmlScreenInfo info = new HtmlScreenInfo();
            info.setIdHtml(screen.getString("idHtml"));
            info.setFileName(screen.getString("fileName"));
            info.setArabicFileName(screen.optString("arabicFileName"));
            info.setItemType(screen.optString("itemType"));
            info.setIsVisible(screen.optString("isVisible"));
            info.setTranslate(screen.optBoolean("isTranslate"));
            info.setOnlineAudio(screen.optString("onlineAudio"));
            info.setLocalAudio(screen.optString("localAudio"));
            ArrayList<TranslateInfo> listTranslate = new ArrayList<TranslateInfo>();
            JSONArray translates = screen.optJSONArray("listTranslate");
            for (int j = 0; translates != null && j < translates.length(); j++) {
                JSONObject translate = translates.getJSONObject(j);
                TranslateInfo translateInfo = new TranslateInfo();
                translateInfo.setIdHtml(translate.getString("idHtml"));
                translateInfo.setFileName(translate.getString("fileName"));
                translateInfo.setItemType(translate.optString("itemType"));
                translateInfo.setOnlineAudio(translate.optString("onlineAudio"));
                translateInfo.setLocalAudio(translate.optString("localAudio"));
                translateInfo.setIconFlag(translate.optString("iconFlag"));
                listTranslate.add(translateInfo);
            }
            info.setListTranslate(listTranslate);
            list.add(info);
        }
        return list;
    }
}
