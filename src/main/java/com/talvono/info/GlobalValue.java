/*
 * Holds mutable static state that all parts of the app can read and write: language and key
 * constants, asset URL parts, playback and position flags, loaded data lists and current
 * selections. Only the constants and a few flags have starting values. The lists and objects stay
 * null until other code assigns them.
 */
package com.talvono.info;

import android.os.Environment;

import com.talvono.object.AllDataInfo;
import com.talvono.object.AllDataWithChildScreenInfo;
import com.talvono.object.Category;
import com.talvono.object.FavouritesInfo;
import com.talvono.object.HtmlScreenInfo;
import com.talvono.object.Item;
import com.talvono.object.MainScreenInfo;
import com.talvono.object.SubMenuScreenInfo;
import com.talvono.object.TabScreenInfo;
import com.talvono.utility.MySharedPreferences;

import java.util.ArrayList;

public final class GlobalValue {

	/**
	 * Must be assigned before FontValue.constructor runs, because that method reads the language
	 * from it.
	 */
	public static MySharedPreferences preferences;
	
	public final static String LANGUAGE_ENGLISH = "English";
	public final static String LANGUAGE_ARABIC = "\u0627\u0631\u062f\u0648";
	
	public final static String KEY_TRANSLATION = "Translation";
	public final static String KEY_TRANSLITERATION = "Transliteration";
	
	public final static String URL_ASSET_FOLDER = "file:///android_asset/";
	public final static String URL_ASSET_NO_DATA = "BT_Docs/no_data.html";
	/**
	 * Computed once when the class loads. The trailing slash lets callers append a file name
	 * directly.
	 */
	public static String URL_RECORD_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Music/";
	
	public static boolean isSound = true;
	public static int position = 0;
	public static boolean isSwipes;
	public static boolean isSavePosition = true;
	public static boolean isStickPosition;
	public static int saveCount = 4;
	
	public static ArrayList<HtmlScreenInfo> listHtmlScreenInfo;
	public static ArrayList<FavouritesInfo> listFavourites;
	public static ArrayList<Category> listCategory;
	public static Item item;
	public static ArrayList<MainScreenInfo> listMainScreen;
	public static ArrayList<TabScreenInfo> listTabScreen;
	public static ArrayList<AllDataWithChildScreenInfo> listAllDataWithChildScreen;
	public static ArrayList<AllDataInfo> listAllData;
	public static ArrayList<SubMenuScreenInfo> listSubMenuScreen;
	public static Category category;
	
	public static String data;
	public static String word;
	public static int isTranslate;
	public static String beepOnCount;
	public static int count;
}
