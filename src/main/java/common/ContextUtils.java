package common;

import android.content.Context;

public final class ContextUtils {
    private ContextUtils() {
    }

    /** The application context, or context itself when it has none. */
    public static Context getAppContext(Context context) {
        // getApplicationContext may return null. Falling back keeps the result non-null whenever
        // context is non-null.
        Context appContext = context.getApplicationContext();
        return appContext != null ? appContext : context;
    }
}
