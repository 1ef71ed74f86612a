package com.elvovo.project.beans;

import java.io.Serializable;

/**
 * Command handed to LongRunningService as the Serializable extra "command". time is the usage
 * limit index of the "time" preference (0 none, 1..4 for 30/45/60/90 minutes), or 5 when a lesson
 * page opens and 6 when it closes. Every caller sets flag 0.
 */
public class TimeBean implements Serializable {

    private int flag;
    private int time;

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
