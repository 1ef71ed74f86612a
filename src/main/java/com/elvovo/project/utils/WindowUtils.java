/*
 * Shows a full-width music bar pinned near the bottom of the screen above other apps, built from
 * static playback state held in MusicDetailActivity and BaseApp. Taps on the bar either send
 * commands to MediaService through startService or reopen MusicDetailActivity. showPopupWindow
 * checks overlay permission and the isShown flag, sets mContext, builds and wires the view through
 * setUpView, then adds it to the WindowManager; hidePopupWindow removes it. All fields are static,
 * so there is one bar at a time, and setUpView relies on showPopupWindow having assigned mContext
 * first.
 */
package com.elvovo.project.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvovo.project.R;
import com.elvovo.project.activity.classes.MusicDetailActivity;
import com.elvovo.project.base.BaseApp;
import com.elvovo.project.fragment.MusicFragment;
import com.elvovo.project.tool.MediaService;
import com.bumptech.glide.Glide;

public class WindowUtils {

    private static final String LOG_TAG = "WindowUtils";

    private static WindowManager mWindowManager;// WindowManager 用来管理控件的添加删除等
    private static View mView;// 悬浮窗的视图
    private static Context mContext;

    /**
     * Guards against adding the view twice: set to true before the view is added and reset to
     * false only by hidePopupWindow.
     */
    public static Boolean isShown = false;

    static ImageView iv_music;
    @SuppressLint("StaticFieldLeak")
    static TextView percentTv;
    static ImageView iv_music_cancel;
    static ImageView iv_play;
    static ImageView iv_crcle;
    private static Animation operatingAnim;
    private static LinearInterpolator lin;
    static Intent intent;

    /**
     * Returns without doing anything on API 23 and above when overlay permission is not granted,
     * and also when the bar is already showing.
     */
    public static void showPopupWindow(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {
                return;
            }
        }

        if (isShown) {
            return;
        }

        // Set before the view is built, so a second call made during setup returns at the check
        // above.
        isShown = true;

        // 获取应用的Context
        mContext = context.getApplicationContext();
        // 获取WindowManager
        mWindowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);

        // Must come after mContext is assigned, because setUpView loads the animation and Glide
        // image with it and builds every service intent from it.
        mView = setUpView(context);

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // 类型
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // TYPE_APPLICATION_OVERLAY is the overlay window type from API 26; older releases use
            // TYPE_PHONE instead.
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // 设置flag
        int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // FLAG_NOT_FOCUSABLE keeps key input with the window underneath, while touches on the bar
        // still reach its views.
        params.flags = flags;
        params.format = PixelFormat.TRANSLUCENT;

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        params.gravity = Gravity.BOTTOM;

        params.x = 100;
        // With BOTTOM gravity, y raises the bar 160 pixels above the bottom edge.
        params.y = 160;

        mWindowManager.addView(mView, params);

    }

    private static View setUpView(final Context context) {

        final View view = LayoutInflater.from(context).inflate(R.layout.layout_windows, null);
        // A new rotation animation is loaded each time the bar is built, and the play listener
        // below reuses it.
        operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.musicplayrotate_anim);
        lin = new LinearInterpolator();  //设置 旋转的时间线性
        operatingAnim.setInterpolator(lin);

        percentTv = view.findViewById(R.id.percentTv);
        percentTv.setText(MusicDetailActivity.name);

        iv_music = view.findViewById(R.id.iv_music);
        Glide.with(mContext).load(MusicDetailActivity.header).centerCrop().error(R.mipmap.defult_icon).into(iv_music);
        iv_music.setBackgroundResource(R.mipmap.icon_bac_music);
        iv_play = view.findViewById(R.id.iv_play);
        // isPlay is 1 after the bar opened the detail screen while paused, so a bar built
        // afterwards starts in the paused state whatever MusicPlay held.
        if(BaseApp.isPlay == 1){
            MusicDetailActivity.MusicPlay  = false;
        }
        // The playing state shows play_image and attaches the spinning cover animation; the paused
        // state shows stop_image and detaches it.
        if (MusicDetailActivity.MusicPlay) {
            iv_play.setImageResource(R.mipmap.play_image);
            iv_music.setAnimation(operatingAnim);
        } else {
            iv_play.setImageResource(R.mipmap.stop_image);
            iv_music.setAnimation(null);
        }

        iv_crcle = view.findViewById(R.id.iv_crcle);
        // MusicTYPE true means single-track looping; this sets the starting icon, and the listener
        // below keeps the icon in step when it toggles.
        if (BaseApp.MusicTYPE) {
            iv_crcle.setImageResource(R.mipmap.danquxunhuan);
        } else {
            iv_crcle.setImageResource(R.mipmap.quxiaodanquxunhuan);
        }

        iv_crcle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching on sends MUSICSINGLE and switching off sends MUSICNOMAL; the flag and
                // icon change only after the command has been sent.
                if (!BaseApp.MusicTYPE) {
                    intent = new Intent(mContext, MediaService.class);
                    intent.putExtra(MediaService.CMD, MediaService.MUSICSINGLE);
                    mContext.startService(intent);
                    BaseApp.MusicTYPE = true;
                    iv_crcle.setImageResource(R.mipmap.danquxunhuan);
                } else {
                    intent = new Intent(mContext, MediaService.class);
                    intent.putExtra(MediaService.CMD, MediaService.MUSICNOMAL);
                    mContext.startService(intent);
                    BaseApp.MusicTYPE = false;
                    iv_crcle.setImageResource(R.mipmap.quxiaodanquxunhuan);
                }
            }
        });

        iv_music_cancel = view.findViewById(R.id.iv_music_cancel);
        iv_music_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the bar also marks playback as stopped and sends MUSICSTOP, so the music
                // does not keep playing without the bar.
                WindowUtils.hidePopupWindow();
                MusicDetailActivity.MusicPlay = false;

                intent = new Intent(mContext, MediaService.class);
                intent.putExtra(MediaService.CMD, MediaService.MUSICSTOP);
                mContext.startService(intent);
            }
        });


        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips MusicPlay, the icon and the cover's spin; the command sent depends on the
                // state before the tap.
                if (MusicDetailActivity.MusicPlay) {
                    MusicDetailActivity.MusicPlay = false;
                    iv_play.setImageResource(R.mipmap.stop_image);
                    iv_music.clearAnimation();

                    intent = new Intent(mContext, MediaService.class);
                    intent.putExtra(MediaService.CMD, MediaService.MUSICPPAUSE);
                    mContext.startService(intent);
                } else {
                    MusicDetailActivity.MusicPlay = true;
                    iv_play.setImageResource(R.mipmap.play_image);
                    iv_music.startAnimation(operatingAnim);


                    intent = new Intent(mContext, MediaService.class);
                    intent.putExtra(MediaService.CMD, MediaService.MUSICGOON);
                    mContext.startService(intent);
                }


            }
        });

        // 监听事件


        iv_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the current state in BaseApp.isPlay (2 playing, 1 paused) before opening
                // the detail screen; setUpView reads a value of 1 when the bar is next built.
                if (MusicDetailActivity.MusicPlay) {

                    BaseApp.isPlay = 2;

                    } else {

                    BaseApp.isPlay = 1;
                }
                intent = new Intent(mContext, MusicDetailActivity.class);
                // Passes the playlist as a JSON string made by GsonUtil, together with
                // MediaService's current track index as the position.
                intent.putExtra("musiclist", GsonUtil.toJsonStr(MusicFragment.musicList));
                intent.putExtra("position", MediaService.MUSICINDEX);
                intent.putExtra("type", "1"); //悬浮跳入
                intent.putExtra("isPlay", MusicDetailActivity.MusicPlay);
                // Launched with the context given to showPopupWindow rather than mContext.
                context.startActivity(intent);


            }
        });

        // Tapping the title does the same as tapping the cover: it records the play state and
        // opens the detail screen with the same extras.
        percentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MusicDetailActivity.MusicPlay) {

                    BaseApp.isPlay = 2;
                } else {
                    BaseApp.isPlay = 1;
                }
                intent = new Intent(mContext, MusicDetailActivity.class);
                intent.putExtra("musiclist", GsonUtil.toJsonStr(MusicFragment.musicList));
                intent.putExtra("position", MediaService.MUSICINDEX);
                intent.putExtra("type", "1"); //悬浮跳入
                intent.putExtra("isPlay", MusicDetailActivity.MusicPlay);
                context.startActivity(intent);


            }
        });


        return view;
    }
    /**
     * 隐藏弹出框
     */
    public static void hidePopupWindow() {
        // mView is kept after removal, so the isShown check is what stops a second removeView on
        // the same view.
        if (isShown && null != mView) {
            mWindowManager.removeView(mView);
            isShown = false;
        }
    }
}
