// Stand-in for the one-key login service's page style (com.umeng.umverify.view.UMAuthUIConfig). The
// stand-in's plain page uses the number, login button and privacy settings; the rest styles parts of
// the real service's page (bars, logo, web pages, animations) that this page does not have.
package com.umeng.umverify.view;

import android.graphics.drawable.Drawable;

/**
 * A builder fills these public fields, which the sign-in page reads each time it is shown; fields
 * no setter touches keep the defaults below.
 */
public class UMAuthUIConfig {
    public String privacyOneName = "";
    public String privacyTwoName = "";
    public boolean privacyState;
    public boolean checkboxHidden;
    public int numberSizeDp = 20;
    public int numberColor = 0xFF000000;
    public String logBtnText = "本机号码一键登录";
    public int logBtnTextSize = 16;
    public int logBtnTextColor = 0xFFFFFFFF;
    public Drawable logBtnBackground;

    public static class Builder {
        private final UMAuthUIConfig config = new UMAuthUIConfig();

        /**
         * The url is dropped here, while the service links the shown name to that page.
         */
        public Builder setAppPrivacyOne(String name, String url) {
            config.privacyOneName = name;
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            config.privacyTwoName = name;
            return this;
        }

        public Builder setPrivacyState(boolean checked) {
            config.privacyState = checked;
            return this;
        }

        public Builder setCheckboxHidden(boolean hidden) {
            config.checkboxHidden = hidden;
            return this;
        }

        public Builder setNumberSizeDp(int size) {
            config.numberSizeDp = size;
            return this;
        }

        public Builder setNumberColor(int color) {
            config.numberColor = color;
            return this;
        }

        public Builder setLogBtnText(String text) {
            config.logBtnText = text;
            return this;
        }

        public Builder setLogBtnTextSize(int size) {
            config.logBtnTextSize = size;
            return this;
        }

        public Builder setLogBtnTextColor(int color) {
            config.logBtnTextColor = color;
            return this;
        }

        public Builder setLogBtnBackgroundDrawable(Drawable drawable) {
            config.logBtnBackground = drawable;
            return this;
        }

        /**
         * From here to create, each setter ignores its arguments and returns the builder
         * unchanged.
         */
        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            return this;
        }

        public Builder setNavHidden(boolean hidden) {
            return this;
        }

        public Builder setNavColor(int color) {
            return this;
        }

        public Builder setLogoHidden(boolean hidden) {
            return this;
        }

        public Builder setSloganHidden(boolean hidden) {
            return this;
        }

        public Builder setSwitchAccHidden(boolean hidden) {
            return this;
        }

        public Builder setLightColor(boolean light) {
            return this;
        }

        public Builder setStatusBarHidden(boolean hidden) {
            return this;
        }

        public Builder setStatusBarColor(int color) {
            return this;
        }

        public Builder setStatusBarUIFlag(int flag) {
            return this;
        }

        public Builder setWebNavTextSizeDp(int size) {
            return this;
        }

        public Builder setWebViewStatusBarColor(int color) {
            return this;
        }

        public Builder setWebNavTextColor(int color) {
            return this;
        }

        public Builder setWebNavColor(int color) {
            return this;
        }

        public Builder setAuthPageActIn(String enterAnim, String exitAnim) {
            return this;
        }

        public Builder setAuthPageActOut(String enterAnim, String exitAnim) {
            return this;
        }

        public Builder setVendorPrivacyPrefix(String prefix) {
            return this;
        }

        public Builder setVendorPrivacySuffix(String suffix) {
            return this;
        }

        public Builder setPageBackgroundPath(String path) {
            return this;
        }

        public Builder setLogoImgPath(String path) {
            return this;
        }

        public Builder setLogBtnBackgroundPath(String path) {
            return this;
        }

        public Builder setScreenOrientation(int orientation) {
            return this;
        }

        public Builder setDialogWidth(int widthDp) {
            return this;
        }

        public Builder setDialogHeight(int heightDp) {
            return this;
        }

        public Builder setLogBtnWidth(int widthDp) {
            return this;
        }

        public Builder setLogBtnHeight(int heightDp) {
            return this;
        }

        public UMAuthUIConfig create() {
            return config;
        }
    }
}
