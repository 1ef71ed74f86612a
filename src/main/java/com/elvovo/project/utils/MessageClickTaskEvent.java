/*
 * An immutable EventBus payload with one string; subscribers receive it by the class type.
 */
package com.elvovo.project.utils;

/**
 * EventBus 事件：任务列表里点了的任务 id，TaskActivity 接收
 */
public class MessageClickTaskEvent {
    private final String message;

    public MessageClickTaskEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
