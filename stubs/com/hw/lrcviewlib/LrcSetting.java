// Stand-in for the lyrics library's style settings (com.hw.lrcviewlib.LrcSetting), applied by
// LrcView.commitLrcSettings(). Sizes are pixels, except the time text and select line sizes, which the app
// gives as dimen resource ids.
package com.hw.lrcviewlib;

public class LrcSetting {
    int timeTextSize;
    int timeTextColor = 0xFFFFFFFF;
    int selectLineColor = 0xFFFFFFFF;
    int selectLineTextSize;
    int heightRowColor = 0xFFFFFFFF;
    int normalRowColor = 0x99FFFFFF;
    int normalRowTextSize = 32;
    int heightLightRowTextSize = 36;
    int messagePaintTextSize = 32;
    int messageColor = 0xFFFFFFFF;
    int trySelectRowTextSize = 36;
    int trySelectRowColor = 0xFFFFFFFF;

    public LrcSetting setTimeTextSize(int size) {
        timeTextSize = size;
        return this;
    }

    public LrcSetting setTimeTextColor(int color) {
        timeTextColor = color;
        return this;
    }

    public LrcSetting setSelectLineColor(int color) {
        selectLineColor = color;
        return this;
    }

    public LrcSetting setSelectLineTextSize(int size) {
        selectLineTextSize = size;
        return this;
    }

    public LrcSetting setHeightRowColor(int color) {
        heightRowColor = color;
        return this;
    }

    public LrcSetting setNormalRowColor(int color) {
        normalRowColor = color;
        return this;
    }

    public LrcSetting setNormalRowTextSize(int size) {
        normalRowTextSize = size;
        return this;
    }

    public LrcSetting setHeightLightRowTextSize(int size) {
        heightLightRowTextSize = size;
        return this;
    }

    public LrcSetting setMessagePaintTextSize(int size) {
        messagePaintTextSize = size;
        return this;
    }

    public LrcSetting setMessageColor(int color) {
        messageColor = color;
        return this;
    }

    public LrcSetting setTrySelectRowTextSize(int size) {
        trySelectRowTextSize = size;
        return this;
    }

    public LrcSetting setTrySelectRowColor(int color) {
        trySelectRowColor = color;
        return this;
    }
}
