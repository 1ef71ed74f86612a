/*
 * An immutable EventBus payload with one string; the class identifies which subscribers get it.
 */
package com.elvovo.project.utils;

/**
 * EventBus 事件：首页点了的任务 id，HomeFragment 接收
 */
public class MessageTaskEvent {
    private final String message;

    public MessageTaskEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
