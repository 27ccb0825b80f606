/*
 * Keeps error-reporting settings in the "error_reports" preferences and sends each distinct non-IO
 * exception to Sentry once. refreshIfDue writes the dsn and controller keys that app startup
 * reads. forget wipes those keys, the fetch time and the sent set, and then closes Sentry.
 */
package org.gardetra.rc;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import io.sentry.Hint;
import io.sentry.Sentry;

import java.io.IOException;
import java.util.LinkedHashSet;

public abstract class ErrorReports {
    public static final LinkedHashSet reported = new LinkedHashSet();
    /**
     * Milliseconds of the last fetch that did not throw; zero means no fetch yet.
     */
    public static long fetchedAt;

    public static void refreshIfDue(Context context, Server server) {
        long currentTimeMillis = System.currentTimeMillis();
        // Settings are fetched at most once a day.
        if (fetchedAt == 0 || currentTimeMillis - fetchedAt >= DateUtils.DAY_IN_MILLIS) {
            try {
                Server.Settings settings = server.settings();
                // This is set only after settings() returns, so an IOException leaves fetchedAt
                // alone and the next call retries.
                fetchedAt = currentTimeMillis;
                SharedPreferences.Editor edit = context.getSharedPreferences("error_reports", Context.MODE_PRIVATE).edit();
                edit.putString("support", settings != null ? settings.getSupport() : null);
                String errorReports = settings != null ? settings.getErrorReports() : null;
                // dsn and controller are always written or removed together, including when
                // settings is null.
                if (errorReports != null) {
                    edit.putString("dsn", errorReports);
                    edit.putString("controller", settings.getController());
                } else {
                    edit.remove("dsn");
                    edit.remove("controller");
                }
                edit.apply();
            } catch (IOException unused) {
            }
        }
    }

    public static void forget(ContextWrapper contextWrapper) {
        fetchedAt = 0L;
        reported.clear();
        contextWrapper.getSharedPreferences("error_reports", Context.MODE_PRIVATE).edit().clear().apply();
        if (Sentry.isEnabled()) {
            Sentry.close();
        }
    }

    public static void report(Exception exc) {
        if (!(exc instanceof IOException) && Sentry.isEnabled()) {
            StackTraceElement[] stackTrace = exc.getStackTrace();
            StackTraceElement stackTraceElement = null;
            if (stackTrace.length != 0) {
                stackTraceElement = stackTrace[0];
            }
            // The key is the class name plus the first stack frame, or "null" for an empty trace,
            // so each throw site is sent once until forget clears the set.
            if (reported.add(exc.getClass().getName() + " " + stackTraceElement)) {
                Sentry.getCurrentScopes().captureException(exc, new Hint());
            }
        }
    }
}
