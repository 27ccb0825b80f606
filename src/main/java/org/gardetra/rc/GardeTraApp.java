/*
 * Starts Sentry at launch only when both a dsn and a controller are stored and the Server
 * preferences flag "paired" is true; otherwise reporting stays off for the whole process.
 */
package org.gardetra.rc;

import android.app.Application;
import android.content.SharedPreferences;

import io.sentry.android.core.AndroidLogger;
import io.sentry.android.core.SentryAndroid;

public final class GardeTraApp extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        SharedPreferences sharedPreferences = getSharedPreferences("error_reports", MODE_PRIVATE);
        String dsn = sharedPreferences.getString("dsn", null);
        if (dsn != null) {
            String controller = sharedPreferences.getString("controller", null);
            // ErrorReports.forget clears these keys, so after it the next launch skips
            // initialization.
            if (controller != null && new Server(this).prefs.getBoolean("paired", false)) {
                // Reports go to the server's DSN, each tagged with this controller.
                SentryAndroid.init(this, new AndroidLogger(), options -> {
                    options.setDsn(dsn);
                    options.setTag("controller", controller);
                });
            }
        }
    }
}
