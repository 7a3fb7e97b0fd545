/*
 * Holds build-mode flags as compile-time constants and a notification manager field, in an
 * Activity subclass with no lifecycle methods.
 */
package com.talvono;

import android.app.Activity;
import android.app.NotificationManager;

public class DivinePearlsApplication extends Activity {
    public static final boolean DEBUG_MODE = true ;

    public static final boolean PROD_MODE = false;
    public static final boolean DEBUG_DB = true;
    public static final boolean DEBUG_WS = true;
	
    public NotificationManager notificationManager;
}
