package com.elvovo.project.config;

/**
 * 一键登录授权页的配置：OneKeyLoginActivity 先 configAuthPage 再拉起授权页，
 * 拿到 token 或失败后 release。
 */
public interface AuthPageConfig {
    void configAuthPage();

    void onResume();

    void release();
}
