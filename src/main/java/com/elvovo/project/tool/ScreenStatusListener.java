/*
 * Callbacks an implementer receives when the screen turns on, turns off, or is unlocked.
 */
package com.elvovo.project.tool;

public interface ScreenStatusListener {

    /**
     * 当屏幕变亮的时候回调这个方法
     */
    void onScreenOn();

    /**
     * 当屏幕变暗的时候回调这个方法
     */
    void onScreenOff();

    /**
     * 当解锁的时候回调这个方法
     */
    void userPresent();
}
