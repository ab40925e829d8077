/*
 * Adapts the EventBus Logger to android.util.Log, mapping java.util.logging levels to Log
 * priorities and writing every message under the fixed tag "EventBus"; a static check records
 * whether the Log class can be loaded.
 */
package app.eventbus.log;

import android.util.Log;

import java.util.logging.Level;

import org.greenrobot.eventbus.Logger;

public class AndroidLogger implements Logger {
    public AndroidLogger(String tag) {
    }

    @Override
    public void log(Level level, String msg) {
        if (level != Level.OFF) {
            Log.println(toLogPriority(level), "EventBus", msg);
        }
    }

    @Override
    public void log(Level level, String msg, Throwable th) {
        if (level != Level.OFF) {
            Log.println(toLogPriority(level), "EventBus", msg + "\n" + Log.getStackTraceString(th));
        }
    }

    /**
     * Uses the standard Level values as thresholds: CONFIG (700) is below INFO's 800 but not below
     * FINE's 500, so it maps to DEBUG, while FINEST (300) maps to VERBOSE.
     */
    public final int toLogPriority(Level level) {
        int value = level.intValue();
        if (value < 800) { // below INFO
            if (value < 500) // below FINE
                return Log.VERBOSE;
            else
                return Log.DEBUG;
        } else if (value < 900) { // below WARNING
            return Log.INFO;
        } else if (value < 1000) { // below SEVERE
            return Log.WARN;
        } else {
            return Log.ERROR;
        }
    }

    /**
     * Checks if Android Log classes are available for use.
     */
    public static final boolean androidLogAvailable;
    static {
        boolean available;
        // On a plain JVM this lookup throws ClassNotFoundException, leaving the flag false.
        try {
            Class.forName("android.util.Log");
            available = true;
        } catch (ClassNotFoundException ignored) {
            available = false;
        }
        androidLogAvailable = available;
    }
}
