// Stand-in for the lyrics library's seek callback (com.hw.lrcviewlib.ILrcViewSeekListener).
package com.hw.lrcviewlib;

public interface ILrcViewSeekListener {
    /** The person dragged the lyrics to newCurrentRow, which starts at time (ms). */
    void onSeek(LrcRow newCurrentRow, long time);
}
