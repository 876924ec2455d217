/*
 * Decodes a dubbing's subtitle file in SRT form into SubtitlesModel lines. Each cue is a block of
 * an optional number line, a timing line "00:00:01,200 --> 00:00:03,500" and one or more text
 * lines; blocks are separated by blank lines. Times become milliseconds (1200 and 3500 here) and
 * the text lines of a cue are joined with a space. Cues without a valid timing line or without
 * text are skipped; a null or empty input gives an empty list.
 */
package com.owen.utils;

import com.owen.model.SubtitlesModel;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SubtitlesDataCoding {
    /**
     * Hours may have one or more digits; the milliseconds separator may be a comma or a dot.
     */
    private static final Pattern TIMING = Pattern.compile(
            "(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})\\s*-->\\s*(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})");

    public static List<SubtitlesModel> decoder(String data) {
        List<SubtitlesModel> list = new ArrayList<>();
        if (data == null || data.isEmpty()) {
            return list;
        }
        // Drops a byte-order mark and normalises line ends.
        String text = data.replace("\uFEFF", "").replace("\r\n", "\n").replace('\r', '\n');
        SubtitlesModel current = null;
        StringBuilder content = new StringBuilder();
        for (String raw : text.split("\n", -1)) {
            String line = raw.trim();
            Matcher m = TIMING.matcher(line);
            if (m.find()) {
                add(list, current, content);
                current = new SubtitlesModel();
                current.setStar(toMillis(m.group(1), m.group(2), m.group(3), m.group(4)));
                current.setEnd(toMillis(m.group(5), m.group(6), m.group(7), m.group(8)));
                content.setLength(0);
            } else if (line.isEmpty()) {
                add(list, current, content);
                current = null;
                content.setLength(0);
            } else if (current != null) {
                if (content.length() > 0) {
                    content.append(' ');
                }
                content.append(line);
            }
            // Lines before a timing line, such as the cue number, are ignored.
        }
        add(list, current, content);
        return list;
    }

    private static void add(List<SubtitlesModel> list, SubtitlesModel model, StringBuilder content) {
        if (model != null && content.length() > 0) {
            model.setContextC(content.toString());
            list.add(model);
        }
    }

    /**
     * "00:01:02,5" is 62500: a short millisecond field is read as a fraction of a second.
     */
    private static int toMillis(String h, String m, String s, String ms) {
        String millis = (ms + "00").substring(0, 3);
        return ((Integer.parseInt(h) * 60 + Integer.parseInt(m)) * 60 + Integer.parseInt(s)) * 1000
                + Integer.parseInt(millis);
    }
}
