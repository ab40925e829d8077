// Stand-in for mobile-ffmpeg's com.arthenica.mobileffmpeg.Level: the level the app sets, with the
// name ffmpeg's -loglevel takes for it.
package com.arthenica.mobileffmpeg;

public enum Level {
    AV_LOG_ERROR("error");

    final String ffmpegName;

    Level(String ffmpegName) {
        this.ffmpegName = ffmpegName;
    }
}
