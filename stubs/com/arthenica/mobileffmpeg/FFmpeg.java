// Stand-in for mobile-ffmpeg's com.arthenica.mobileffmpeg.FFmpeg: hands each command line to the
// system's ffmpeg (Debian's package) and returns its exit code: 0 success, 255 cancelled, other = error.
package com.arthenica.mobileffmpeg;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class FFmpeg {
    private static Process running;
    // Each execution is cancelled on its own: another one running beside it keeps its exit code.
    private static final java.util.Set<Process> cancelled = new java.util.HashSet<>();

    public static int execute(String command) {
        List<String> cmd = new ArrayList<>();
        cmd.add("ffmpeg");
        cmd.add("-nostdin");
        cmd.add("-hide_banner");
        Level level = Config.logLevel;
        if (level != null) {
            cmd.add("-loglevel");
            cmd.add(level.ffmpegName);
        }
        cmd.addAll(parseArguments(command));
        Process process;
        synchronized (FFmpeg.class) {
            try {
                process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            } catch (Exception e) {
                // If the ffmpeg program cannot be started, the call returns 1, an error code. The
                // library runs ffmpeg inside the app through its native code and has no such start
                // step.
                return 1;
            }
            running = process;
        }
        try {
            process.getOutputStream().close();
            BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            for (String line; (line = out.readLine()) != null; ) {
                LogCallback callback = Config.logCallback;
                if (callback != null) callback.apply(new LogMessage(line));
            }
            int code = process.waitFor();
            synchronized (FFmpeg.class) {
                if (running == process) running = null;
                return cancelled.remove(process) ? Config.RETURN_CODE_CANCEL : code;
            }
        } catch (Exception e) {
            process.destroyForcibly();
            synchronized (FFmpeg.class) {
                if (running == process) running = null;
                cancelled.remove(process);
            }
            return Config.RETURN_CODE_CANCEL;
        }
    }

    public static void cancel() {
        synchronized (FFmpeg.class) {
            if (running != null) {
                cancelled.add(running);
                running.destroy();
            }
        }
    }

    /** Splits on spaces; a single- or double-quoted part stays whole, without its quotes. */
    static List<String> parseArguments(String command) {
        List<String> args = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        char quote = 0;
        boolean inArg = false;
        for (char c : command.toCharArray()) {
            if (quote != 0) {
                if (c == quote) quote = 0; else current.append(c);
            } else if (c == '"' || c == '\'') {
                quote = c;
                inArg = true;
            } else if (c == ' ') {
                if (inArg) args.add(current.toString());
                current.setLength(0);
                inArg = false;
            } else {
                current.append(c);
                inArg = true;
            }
        }
        if (inArg) args.add(current.toString());
        return args;
    }
}
