// Stand-in for the lyrics library's parser (com.hw.lrcviewlib.LrcDataBuilder): reads an .lrc file into
// rows sorted by time; a line may carry several [mm:ss.xx] tags, other tags ([ti:] ...) are skipped.
package com.hw.lrcviewlib;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LrcDataBuilder {
    private static final Pattern TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");

    public List<LrcRow> Build(File file) {
        List<LrcRow> rows = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.replace("\uFEFF", "").trim();
                Matcher m = TAG.matcher(line);
                List<Long> times = new ArrayList<>();
                int end = 0;
                while (m.find() && m.start() == end) {
                    long ms = (Long.parseLong(m.group(1)) * 60 + Long.parseLong(m.group(2))) * 1000;
                    String fraction = m.group(3);
                    if (fraction != null) {
                        ms += Math.round(Long.parseLong(fraction) * Math.pow(10, 3 - fraction.length()));
                    }
                    times.add(ms);
                    end = m.end();
                }
                String content = line.substring(end).trim();
                for (Long time : times) {
                    rows.add(new LrcRow(time, content));
                }
            }
        } catch (IOException e) {
            return rows;
        }
        Collections.sort(rows);
        return rows;
    }
}
