// Stand-in for mobile-ffmpeg's com.arthenica.mobileffmpeg.StreamInformation: one stream of ffprobe's JSON.
package com.arthenica.mobileffmpeg;

import org.json.JSONObject;

public class StreamInformation {
    private final JSONObject properties;

    StreamInformation(JSONObject properties) {
        this.properties = properties;
    }

    public String getType() {
        return properties.has("codec_type") ? properties.optString("codec_type") : null;
    }

    public Long getNumberProperty(String key) {
        return properties.has(key) ? properties.optLong(key) : null;
    }
}
