/*
 * Collects the web addresses built on the server address, and the check for which pages belong to
 * the app. isOwnPage compares scheme, host and port with the server, the school page and the local
 * courseware server. answer uses it to grant or deny a page's camera and microphone request.
 */
package com.elvovo.project.tool;

import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.PermissionRequest;

/**
 * 常量
 * 网页地址与 Interfaces 在同一个服务器地址下（设置 backend.url，默认本机）。
 */
public class Contants {
    //微信开放平台 AppID
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    //推送设备登记的环境
    public static final String env = "prod";

    /**
     * Trailing slashes are stripped, so each path appended below adds its own single leading
     * slash.
     */
    private static final String HOST = System.getProperty("backend.url", "http://127.0.0.1:18080/").replaceAll("/+$", "");
    //协议、隐私、学校等网页
    public static final String WebUrl = HOST + "/h5";
    //课后学习页，后接 ?menuDetailId=
    public static final String WebUrls = HOST + "/h5/study";
    //购课、订单网页
    public static final String WebUrl_HUIBEN = HOST + "/shop";
    //绘本阅读页，后接绘本 id
    public static final String HuiBenUrl = HOST + "/h5/picturebook?id=";
    //我的学校页（设置 school.url，默认在服务器地址下）
    public static final String SchoolUrl = System.getProperty("school.url", HOST + "/paradise/mySchool");

    //本应用自己的网页（服务器、学校页、本机课件服务 localhost:8088）：只有它们拿得到 token 和相机、麦克风
    public static boolean isOwnPage(String pageUrl) {
        // A null url parses as empty, and its scheme is null. equalsIgnoreCase then returns false,
        // so a null page is never treated as the app's own.
        Uri page = Uri.parse(pageUrl == null ? "" : pageUrl);
        for (String own : new String[]{HOST, SchoolUrl, "http://localhost:8088"}) {
            Uri o = Uri.parse(own);
            // Ports must match too. A URL with no port gives -1, so the forms of one site with and
            // without an explicit port count as different.
            if (o.getScheme().equalsIgnoreCase(page.getScheme()) && o.getHost().equalsIgnoreCase(page.getHost()) && o.getPort() == page.getPort()) {
                return true;
            }
        }
        return false;
    }

    //网页请求相机、麦克风：只授权给本应用自己的网页
    public static void answer(PermissionRequest request) {
        if (isOwnPage(request.getOrigin().toString())) {
            request.grant(request.getResources());
        } else {
            request.deny();
        }
    }

    //微信分享结果：1 成功，其他非 0 值为失败，0 为已处理
    public static int result = 0;
}
