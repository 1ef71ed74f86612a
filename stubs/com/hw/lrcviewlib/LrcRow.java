// Stand-in for the lyrics library's row (com.hw.lrcviewlib.LrcRow): one timed line of an .lrc file.
package com.hw.lrcviewlib;

public class LrcRow implements Comparable<LrcRow> {
    /** Start of the line in milliseconds. */
    final long time;
    final String content;

    LrcRow(long time, String content) {
        this.time = time;
        this.content = content;
    }

    @Override
    public int compareTo(LrcRow other) {
        return Long.compare(time, other.time);
    }
}
