// Stand-in for mobile-ffmpeg's com.arthenica.mobileffmpeg.FFprobe: runs the system's ffprobe (Debian's
// package) with the same arguments the library uses and parses its JSON; null when the probe fails.
package com.arthenica.mobileffmpeg;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import org.json.JSONObject;

public class FFprobe {
    public static MediaInformation getMediaInformation(String path) {
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-hide_banner", "-print_format", "json",
                    "-show_format", "-show_streams", "-i", path)
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            process.getOutputStream().close();
            ByteArrayOutputStream json = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                in.transferTo(json);
            }
            if (process.waitFor() != 0) return null;
            return new MediaInformation(new JSONObject(json.toString(StandardCharsets.UTF_8.name())));
        } catch (Exception e) {
            return null;
        }
    }
}
