/*
 * An immutable EventBus payload carrying one string that is set at construction.
 */
package com.elvovo.project.utils;

/**
 * EventBus 事件：头像/图片地址：上传成功或翻页后发出，显示图片的页面接收
 */
public class ImageMessageEvent {
    private final String message;

    public ImageMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
