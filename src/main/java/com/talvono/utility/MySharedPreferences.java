/*
 * Wraps one private SharedPreferences file, named by BAPTISMAL_CLASS_PREFERENCES, behind typed put
 * and get helpers and named accessors for app settings. Each accessor maps to a single key
 * constant and forwards to a generic helper. That helper fetches the file from the stored Context
 * on every call, so separate instances all read and write the same data. Missing keys fall back to
 * a type default (0, 0.0f, false or a fixed string), except in isEventsActive, which defaults to
 * true. Most writes use apply, while putLongValue and clearValue use commit.
 */
package com.talvono.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvono.PacketUtility;

public class MySharedPreferences {
	/**
	 * Used only to open the preferences file and to read the app version; every method needs it to
	 * be non-null.
	 */
	private Context context;

	/**
	 * Name of the single file that every helper opens; changing it makes all previously saved
	 * values unreachable.
	 */
	private final String BAPTISMAL_CLASS_PREFERENCES = "BAPTISMAL_CLASS_PREFERENCES";

	private final String VERSION_NAME = "VERSION_NAME";
	private final String LANGUAGE  = "LANGUAGE";
	private final String FONT_SIZE_ENGLISH = "FONT_SIZE_ENGLISH";
	private final String FONT_ENGLISH  = "FONT_ENGLISH";
	private final String FONT_SIZE_ARABIC = "FONT_SIZE_ARABIC";
	private final String FONT_ARABIC  = "FONT_ARABIC";
	private final String REGISTRATION_ID  = "REGISTRATION_ID";

	/**
	 * Private keys can be reached only through this class's accessors; the public keys below are
	 * also passed directly to the generic helpers by other classes, as LocationHelper does.
	 */
	private final String CATEGORY_KEY = "categoryId";
	private final String TEXT_TASBEEH_COUNTER = "textTasBeeh";
	private final String TASBEEH_TOTAL_COUNTER = "totalTasbeeh";
	private final String TASBEEH_CURRENT_COUNTER = "currentTasbeeh";
	private final String FAG_TOTAL_COUNTER = "fagTotal";
	private final String FAG_CURRENT_COUNTER = "currentFag";
	private final String FAG_COUNT_NUMBER = "countFag";

	/**
	 * This key is separate from TASBEEH_CURRENT_COUNTER, so getCurrentTasbeehNumber and
	 * getCurrentNumberTasBeeh keep separate counts.
	 */
	private final String TASBEEH_CURRENT_NUMBER = "zztcn";
	private final String TASBEEH_CURRENT_LEVEL  = "zztcl";

	private final String TASBEEH_UNLIMITED_CURRENT_NUMBER  = "zztucn";
	private final String TASBEEH_UNLIMIRED_BEEP = "zztub";



	//prayer section

	public static final String SETTINGS_EVENTS_HIJRI_ADJUST_DATE = "SETTINGS_EVENTS_HIJRI_ADJUST_DATE";
	public static final String SETTINGS_EVENTS_HIJRI_ADJUST_DATE_change = "SETTINGS_EVENTS_HIJRI_ADJUST_DATE_change";
	public static final String SETTINGS_PRAYER_CALC_METHOD = "prayer_calc_method";
	/**
	 * These keys differ from last_lat and last_lng, which LocationHelper writes, so the two pairs
	 * hold independent coordinates.
	 */
	public static final String SETTINGS_PRAYER_LOCATION_LAT = "prayer_sesdf";
	public static final String SETTINGS_PRAYER_LOCATION_LNG = "prayer_edfa";

	public static final String SETTINGS_PRAYER_AZAN_SOUND = "prayer_qwe";
	public static final String SETTINGS_PRAYER_PLAY_AZAN_ = "prayer_azf";
	public static final String SETTINGS_PRAYER_SHOW_NOTIFICATION= "prayer_dyu";
	public static final String SETTINGS_PRAYER_VIBRATE= "prayer_wer";
	public static final String SETTINGS_PRAYER_TIME_ADJSUTMENT_ = "prayer_mrd";

	public static final String SETTINGS_PRAYER_TIME_24_FORMAT= "prayer_ods";

	/**
	 * LocationHelper.isAutoLocation reads this key as a boolean; the country and city keys hold
	 * int indices that are passed to the locations database.
	 */
	public static final String SETTINGS_PRAYER_CUSTOM_LOCATION = "prayer_slf";
	public static final String SETTINGS_PRAYER_CUSTOM_LOCATION_COUNTRY = "prayer_sesdfaaa";
	public static final String SETTINGS_PRAYER_CUSTOM_LOCATION_CITY = "prayer_edfaddd";

	public static final String SETTINGS_EVENTS_TIME_H = "zsebh";
	public static final String SETTINGS_EVENTS_TIME_M = "zsebm";
	public static final String SETTINGS_EVENTS_SOUND = "zses";

	private final String SETTINGS_EVENTS_NOTIFY  = "zzsen";
	private final String SETTINGS_EVENTS_ONLY_PRIMARY = "zzseo";
	private final String SETTINGS_EVENTS_BEFORE = "zzseb";


	/**
	 * Construction only stores the context; each helper call opens the preferences file itself
	 * when it runs.
	 */
	public MySharedPreferences(Context context) {
		this.context = context;
	}

	/**
	 * Records the running version, so checkNewVersion returns false until the version changes
	 * again.
	 */
	public void putVersionName() {
		putStringValue(VERSION_NAME, PacketUtility.getVersionName(context));
	}

	private String getVersionName(){
		return getStringValue(VERSION_NAME);
	}

	/**
	 * Compares the running version name with the one last saved by putVersionName; the result
	 * stays true until putVersionName is called.
	 */
	public boolean checkNewVersion() {
		String currentVersion = PacketUtility.getVersionName(context);
		String oldVersion = getVersionName();
		return !currentVersion.equals(oldVersion);
	}

	public void putLanguage(String language) {
		putStringValue(LANGUAGE, language);
	}

	public String getLanguage() {
		return getStringValue(LANGUAGE);
	}

	public void putFontSizeEnglish(float value) {
		putFloatValue(FONT_SIZE_ENGLISH, value);
	}

	public float getFontSizeEnglish() {
		return getFloatValue(FONT_SIZE_ENGLISH);
	}

	public void putFontEnglish(String value) {
		putStringValue(FONT_ENGLISH, value);
	}

	public String getFontEnglish() {
		return getStringValue(FONT_ENGLISH);
	}

	public void putFontSizeArabic(float value) {
		putFloatValue(FONT_SIZE_ARABIC, value);
	}

	public float getFontSizeArabic() {
		return getFloatValue(FONT_SIZE_ARABIC);
	}

	public void putFontArabic(String value) {
		putStringValue(FONT_ARABIC, value);
	}

	public String getFontArabic() {
		return getStringValue(FONT_ARABIC);
	}

	/**
	 * Uses a literal key rather than a constant, so setScreenOn must use exactly the same string.
	 */
	public boolean isScreenOn() {
		return getBooleanValue("SCREEN_ON");
	}

	public void setScreenOn(boolean isScreenOn) {
		putBooleanValue("SCREEN_ON", isScreenOn);
	}

	public void putRegistrationId(String regId) {
		putStringValue(REGISTRATION_ID, regId);
	}

	public String getRegistrationId() {
		return getStringValue(REGISTRATION_ID);
	}

	public void setSelectedCategory(int categoryID) {
		putIntValue(CATEGORY_KEY, categoryID);
	}

	public int getSelectedCategory() {
		return getIntValue(CATEGORY_KEY);
	}

	public int getCurrentNumberTasBeeh() {
		return getIntValue(TASBEEH_CURRENT_COUNTER);
	}

	public void setCurrentNumberTasBeeh(int defaultTas) {
		putIntValue(TASBEEH_CURRENT_COUNTER, defaultTas);
	}

	public int getTotalNumberTasBeeh() {
		return getIntValue(TASBEEH_TOTAL_COUNTER);
	}

	public void setTotalNumberTasBeeh(int defaultTas) {
		putIntValue(TASBEEH_TOTAL_COUNTER, defaultTas);
	}

	public String getTextTasBeeh() {
		return getStringValue(TEXT_TASBEEH_COUNTER);
	}

	public void setTextTasBeeh(String text) {
		putStringValue(TEXT_TASBEEH_COUNTER, text);
	}

	public void setTotalNumberFag(int defaultTas) {
		putIntValue(FAG_TOTAL_COUNTER, defaultTas);
	}

	public int getTotalNumberFag() {
		return getIntValue(FAG_TOTAL_COUNTER);
	}

	public void setCurrentNumberFag(int defaultTas) {
		putIntValue(FAG_CURRENT_COUNTER, defaultTas);
	}

	/**
	 * This getter and getCountNumberFrag pair with setCurrentNumberFag and setCountNumberFag, and
	 * each pair shares one key.
	 */
	public int getCurrentNumberFrag() {
		return getIntValue(FAG_CURRENT_COUNTER);
	}

	public void setCountNumberFag(int defaultTas) {
		putIntValue(FAG_COUNT_NUMBER, defaultTas);
	}

	public int getCountNumberFrag() {
		return getIntValue(FAG_COUNT_NUMBER);
	}

	public int getCurrentTasbeehNumber() {
		return getIntValue(TASBEEH_CURRENT_NUMBER);
	}

	public int getCurrentTasbeehLevel() {
		return getIntValue(TASBEEH_CURRENT_LEVEL);
	}

	public void setCurrentTasbeehNumber(int currentNumber) {
		putIntValue(TASBEEH_CURRENT_NUMBER, currentNumber);
	}

	public void setCurrentTasbeehLevel(int currentLevel) {
		putIntValue(TASBEEH_CURRENT_LEVEL, currentLevel);
	}

	/**
	 * The unlimited-mode number and beep settings use their own keys, so they do not disturb the
	 * leveled counter above.
	 */
	public int getCurrentUnlimitedTasbeehNumber() {
		return getIntValue(TASBEEH_UNLIMITED_CURRENT_NUMBER);
	}

	public void setCurrentUnlimitedTasbeehNumber(int currentNumber) {
		putIntValue(TASBEEH_UNLIMITED_CURRENT_NUMBER, currentNumber);
	}

	public int getUnlimitedBeepNumber() {
		return getIntValue(TASBEEH_UNLIMIRED_BEEP);
	}

	public void setUnlimitedBeepNumber(int beepNumber) {
		putIntValue(TASBEEH_UNLIMIRED_BEEP, beepNumber);
	}

	/**
	 * Reads the file directly instead of going through getBooleanValue, so that an unset flag
	 * counts as active; the other two event flags default to false.
	 */
	public Boolean isEventsActive() {
		SharedPreferences settings = context.getSharedPreferences(BAPTISMAL_CLASS_PREFERENCES, Context.MODE_PRIVATE);
		return settings.getBoolean(SETTINGS_EVENTS_NOTIFY, true);
	}

	public Boolean isOnlyPrimaryEvents() {
		return getBooleanValue(SETTINGS_EVENTS_ONLY_PRIMARY);
	}

	public Boolean isNotifyEventsBefore() {
		return getBooleanValue(SETTINGS_EVENTS_BEFORE);
	}

	public void setEventsActive(Boolean isActive) {
		putBooleanValue(SETTINGS_EVENTS_NOTIFY, isActive);
	}

	public void setOnlyPrimaryEvents(Boolean isActive) {
		putBooleanValue(SETTINGS_EVENTS_ONLY_PRIMARY, isActive);
	}

	public void setNotifyEventsBefore(Boolean isActive) {
		putBooleanValue(SETTINGS_EVENTS_BEFORE, isActive);
	}

	/**
	 * commit writes to disk synchronously and blocks the caller, unlike the apply used by the
	 * other put helpers. getLongValue returns 0 for a missing key.
	 */
	public void putLongValue(String key, long value) {
		SharedPreferences settings = context.getSharedPreferences(BAPTISMAL_CLASS_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public long getLongValue(String key) {
		SharedPreferences settings = context.getSharedPreferences(BAPTISMAL_CLASS_PREFERENCES, Context.MODE_PRIVATE);
		return settings.getLong(key, 0);
	}

	/**
	 * apply updates the in-memory values at once, so an immediate getIntValue sees the new value,
	 * while the disk write happens in the background.
	 */
	public void putIntValue(String key, int value) {
		SharedPreferences settings = context.getSharedPreferences(BAPTISMAL_CLASS_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, value);
		editor.apply();
	}

	/**
	 * Removes a key of any type and writes synchronously with commit; removeIntValue performs the
	 * same removal but with apply.
	 */
	public void clearValue(String key){
		SharedPreferences settings = context.getSharedPreferences(BAPTISMAL_CLASS_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.remove(key);
		editor.commit();
	}

	/**
	 * remove deletes whatever value the key holds, whether int or not, and the change is written
	 * with apply.
	 */
	public void removeIntValue(String key) {
		SharedPreferences settings = context.getSharedPreferences(BAPTISMAL_CLASS_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.remove(key);
		editor.apply();
	}

	/**
	 * Reading a key stored with another type, such as a double written by putDoubleValue as a
	 * long, makes SharedPreferences throw ClassCastException.
	 */
	public int getIntValue(String key) {
		SharedPreferences settings = context.getSharedPreferences(BAPTISMAL_CLASS_PREFERENCES, Context.MODE_PRIVATE);
		return settings.getInt(key, 0);
	}

	public void putStringValue(String key, String value) {
		SharedPreferences settings = context.getSharedPreferences(BAPTISMAL_CLASS_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		editor.apply();
	}

	public String getStringValue(String key) {
		SharedPreferences settings = context.getSharedPreferences(BAPTISMAL_CLASS_PREFERENCES, Context.MODE_PRIVATE);
		return settings.getString(key, "");
	}

	/**
	 * Overload for callers that need a different default from the one getStringValue(key) uses.
	 */
	public String getStringValue(String key, String defaultValue) {
		SharedPreferences settings = context.getSharedPreferences(BAPTISMAL_CLASS_PREFERENCES, Context.MODE_PRIVATE);
		return settings.getString(key, defaultValue);
	}

	/**
	 * The Boolean argument is unboxed for putBoolean, so passing null throws NullPointerException.
	 */
	public void putBooleanValue(String key, Boolean value) {
		SharedPreferences settings = context.getSharedPreferences(BAPTISMAL_CLASS_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, value);
		editor.apply();
	}

	public boolean getBooleanValue(String key) {
		SharedPreferences settings = context.getSharedPreferences(BAPTISMAL_CLASS_PREFERENCES, Context.MODE_PRIVATE);
		return settings.getBoolean(key, false);
	}

	public void putFloatValue(String key, float value) {
		SharedPreferences settings = context.getSharedPreferences(BAPTISMAL_CLASS_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putFloat(key, value);
		editor.apply();
	}

	public float getFloatValue(String key) {
		SharedPreferences settings = context.getSharedPreferences(BAPTISMAL_CLASS_PREFERENCES, Context.MODE_PRIVATE);
		return settings.getFloat(key, 0.0f);
	}

	// Doubles are stored as their raw long bits
	public void putDoubleValue(String key, Double value) {
		SharedPreferences settings = context.getSharedPreferences(BAPTISMAL_CLASS_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Because the entry is a long, reading this key with getLongValue yields the bit pattern,
		// not the number; a null value throws NullPointerException when it is unboxed.
		editor.putLong(key, Double.doubleToRawLongBits(value));
		editor.apply();
	}

	/**
	 * A missing key reads as long 0, whose bits decode to 0.0, so unset coordinates come back as
	 * zero rather than null.
	 */
	public Double getDoubleValue(String key) {
		SharedPreferences settings = context.getSharedPreferences(BAPTISMAL_CLASS_PREFERENCES, Context.MODE_PRIVATE);
		return Double.longBitsToDouble(settings.getLong(key, 0));
	}
}
