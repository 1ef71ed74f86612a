/*
 * Sends webpages, images and emoji to WeChat through one registered IWXAPI singleton. Each share
 * builds a WXMediaMessage with a 150×150 JPEG thumbnail and passes it to send, which wraps it in a
 * request for the chosen scene. The result comes back later through the app's WeChat callback
 * activity, not through these methods. Downloads for image and emoji sharing run on a new thread,
 * and failures are only printed.
 */
package com.elvovo.project.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elvovo.project.tool.Contants;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 微信分享：网页分享到会话/朋友圈，网络图片分享到朋友圈，动图以表情发到会话
 */
public class WechatShareManager {
    /**
     * Thumbnails are scaled to this square edge in pixels.
     */
    private static final int THUMB_SIZE = 150;
    private static WechatShareManager instance;
    private final Context context;
    private final IWXAPI api;

    private WechatShareManager(Context context) {
        // The singleton keeps the application context, so it does not hold on to the activity that
        // first asked for it.
        this.context = context.getApplicationContext();
        api = WXAPIFactory.createWXAPI(this.context, Contants.APP_ID, true);
        // registerApp announces the app ID to WeChat before any request is sent.
        api.registerApp(Contants.APP_ID);
    }

    /**
     * Only the first caller's context is used; later arguments are ignored.
     */
    public static synchronized WechatShareManager getInstance(Context context) {
        if (instance == null) {
            instance = new WechatShareManager(context);
        }
        return instance;
    }

    /**
     * 要分享的网页
     */
    public static class ShareContentWebpage {
        final String title;
        final String content;
        final String url;
        final int pictureResource;

        /**
         * The constructor is package-private, so callers elsewhere build instances through
         * getShareContentWebpag.
         */
        ShareContentWebpage(String title, String content, String url, int pictureResource) {
            this.title = title;
            this.content = content;
            this.url = url;
            this.pictureResource = pictureResource;
        }
    }

    public ShareContentWebpage getShareContentWebpag(String title, String content, String url, int pictureResource) {
        return new ShareContentWebpage(title, content, url, pictureResource);
    }

    /**
     * 分享网页，shareType 0 会话，1 朋友圈
     */
    public void shareByWebchat(ShareContentWebpage shareContent, int shareType) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareContent.url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareContent.title;
        msg.description = shareContent.content;
        // If the resource can't be decoded as a bitmap, thumb returns null and the message is sent
        // without a thumbnail.
        msg.thumbData = thumb(BitmapFactory.decodeResource(context.getResources(), shareContent.pictureResource));
        send(msg, "webpage", shareType);
    }

    /**
     * 下载网络图片后分享：type 1 作为图片分享到朋友圈，type 2 作为（动图）表情发到会话
     */
    public void returnBitMap(final String url, final int type) {
        // A new thread is needed because network access on the main thread throws.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The whole response is buffered in memory, because WXImageObject and
                // WXEmojiObject take raw bytes.
                try (InputStream in = new URL(url).openStream()) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        bos.write(buffer, 0, len);
                    }
                    byte[] data = bos.toByteArray();
                    WXMediaMessage msg;
                    // Type 1 goes to the timeline as an image; any other value goes to a chat as
                    // an emoji.
                    if (type == 1) {
                        msg = new WXMediaMessage(new WXImageObject(data));
                    } else {
                        msg = new WXMediaMessage(new WXEmojiObject(data));
                    }
                    msg.thumbData = thumb(BitmapFactory.decodeByteArray(data, 0, data.length));
                    send(msg, type == 1 ? "img" : "emoji", type == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void send(WXMediaMessage msg, String kind, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Prefixing the kind to the current time gives each request a distinct transaction string.
        req.transaction = kind + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    /**
     * 缩略图（微信要求小于 32K）
     */
    private static byte[] thumb(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Scaling to a fixed square ignores the aspect ratio, so non-square images are stretched.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // At JPEG quality 80, a 150×150 image stays small.
        scaled.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        return bos.toByteArray();
    }
}
