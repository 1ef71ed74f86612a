/*
 * An immutable EventBus payload holding one string, fixed when the event is constructed.
 */
package com.elvovo.project.utils;

/**
 * EventBus 事件：微信授权回来的 code，WXEntryActivity 发出，LoginAct 接收
 */
public class MessageEvent {
    private final String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
