// Stand-in for mobile-ffmpeg's com.arthenica.mobileffmpeg.MediaInformation: ffprobe's JSON and its streams.
package com.arthenica.mobileffmpeg;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class MediaInformation {
    private final JSONObject allProperties;
    private final List<StreamInformation> streams = new ArrayList<>();

    MediaInformation(JSONObject allProperties) {
        this.allProperties = allProperties;
        JSONArray array = allProperties.optJSONArray("streams");
        for (int i = 0; array != null && i < array.length(); i++) {
            streams.add(new StreamInformation(array.optJSONObject(i)));
        }
    }

    public JSONObject getAllProperties() {
        return allProperties;
    }

    public List<StreamInformation> getStreams() {
        return streams;
    }
}
