/*
 * Fills in default font paths and sizes in its own preferences store, then loads one shared
 * Typeface from the stored English font path and applies it to text views. The English default
 * size depends on the language read from GlobalValue.preferences, so that field must be assigned
 * before constructor runs. Both static fields stay null until constructor has run, so the setters
 * that read them depend on it being called first.
 */
package com.talvono.info;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.talvono.utility.MySharedPreferences;

public final class FontValue {

	private static Typeface typeface;
	public static MySharedPreferences preferences;
	
	public static void constructor(Context context) {

		if (preferences == null)
			preferences = new MySharedPreferences(context);

		// The two branches differ only in the default English size (19 or 25); font paths and the
		// Arabic size get the same defaults either way. A stored size of 0 counts as unset.
		if (GlobalValue.LANGUAGE_ENGLISH.equals(GlobalValue.preferences.getLanguage())) {
			if (preferences.getFontEnglish().length() == 0) {
				preferences.putFontEnglish("fonts/english/Roboto-Regular.ttf");
			}

			if (preferences.getFontSizeEnglish() == 0) {
				preferences.putFontSizeEnglish(19.0F);
			}
			
			if (preferences.getFontArabic().length() == 0) {
				preferences.putFontArabic("fonts/arabic/Al Qalam.ttf");
			}

			if (preferences.getFontSizeArabic() == 0) {
				preferences.putFontSizeArabic(37.0F);
			}
		} else {
			if (preferences.getFontEnglish().length() == 0) {
				preferences.putFontEnglish("fonts/english/Roboto-Regular.ttf");
			}

			if (preferences.getFontSizeEnglish() == 0) {
				preferences.putFontSizeEnglish(25.0F);
			}
			
			if (preferences.getFontArabic().length() == 0) {
				preferences.putFontArabic("fonts/arabic/Al Qalam.ttf");
			}

			if (preferences.getFontSizeArabic() == 0) {
				preferences.putFontSizeArabic(37.0F);
			}
		}

		createTypeFace(context);
	}

	/**
	 * Reads the current English font path each time, so calling this again after that path changes
	 * makes the setters below use the new font.
	 */
	public static void createTypeFace(Context context) {
		typeface = Typeface.createFromAsset(context.getAssets(), preferences.getFontEnglish());
	}

	public static void setTypeFace(TextView ... textView) {
		for (TextView view : textView) {
			view.setTextSize(preferences.getFontSizeEnglish());
			view.setTypeface(typeface);	
		}
	}

	public static void setTypeFaceFont(TextView ... textView) {
		for (TextView view : textView) {
			view.setTypeface(typeface);	
		}
	}
	
	/**
	 * Applies the Arabic size but the cached typeface, which comes from the English font path.
	 */
	public static void setSettingTypeFaceArabic(TextView ... textView) {
		for (TextView view : textView) {
			view.setTextSize(preferences.getFontSizeArabic());
			view.setTypeface(typeface);	
		}
	}
	
	/**
	 * Builds a fresh Typeface from the stored Arabic path on every call instead of using the
	 * cached field.
	 */
	public static void setTypeFaceArabic(Context context, TextView textView) {
		textView.setTextSize(preferences.getFontSizeArabic());
		textView.setTypeface(Typeface.createFromAsset(context.getAssets(), preferences.getFontArabic()));
	}
	
	public static void setTypeFace(Context context, String fontName, float fontSize, TextView ... textView) {
		// This local variable hides the static field, so the shared cached typeface is left
		// unchanged.
		Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontName);
		for (TextView view : textView) {
			view.setTextSize(fontSize);
			view.setTypeface(typeface);	
		}
	}
}
