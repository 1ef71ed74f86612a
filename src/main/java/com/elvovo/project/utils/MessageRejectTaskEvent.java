/*
 * An immutable EventBus payload carrying one string that is set once at construction.
 */
package com.elvovo.project.utils;

/**
 * EventBus 事件：被拒绝的任务 id，HomeFragment 接收
 */
public class MessageRejectTaskEvent {
    private final String message;

    public MessageRejectTaskEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
