package com.elvovo.project.config;

/**
 * 一键登录授权页的样式
 */
public class Constant {
    /**
     * 按序号取用（OneKeyLoginActivity 取第 7 个，即自定义 xml 布局的全屏页）
     */
    public enum UI_TYPE {
        FULL_PORT, FULL_LAND, DIALOG_PORT, DIALOG_LAND, DIALOG_BOTTOM, CUSTOM_VIEW, CUSTOM_XML
    }
}
