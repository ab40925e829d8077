// Stand-in for mobile-ffmpeg's com.arthenica.mobileffmpeg.Config (no registry serves mobile-ffmpeg):
// only the members the app calls. Log level and log callback apply to the commands FFmpeg runs.
package com.arthenica.mobileffmpeg;

public class Config {
    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;

    static volatile Level logLevel;
    static volatile LogCallback logCallback;

    public static void setLogLevel(Level level) {
        logLevel = level;
    }

    public static void enableLogCallback(LogCallback callback) {
        logCallback = callback;
    }
}
