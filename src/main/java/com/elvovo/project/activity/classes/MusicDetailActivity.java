/*
 * Runs a full-screen music player that shows the selected track, its lyrics and the playlist, and
 * sends each playback action to MediaService as a command in a started-service intent.
 * initEventAndData reads the playlist and start index from the launching intent and starts the
 * lyric download. It then builds the frame animation and the list, and decides whether to ask the
 * service to play or only to mirror the player's current position. Much of the state is static
 * (the list, the current index, the seek bar, the time labels and the lyric view), so the static
 * handler and ListData can update the screen without an activity reference. None of these may be
 * used before initEventAndData has assigned the views.
 */
package com.elvovo.project.activity.classes;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvovo.project.MainActivity;
import com.elvovo.project.R;
import com.elvovo.project.adapter.MusiclistAdapter;
import com.elvovo.project.base.BaseActivity;
import com.elvovo.project.base.BaseApp;
import com.elvovo.project.beans.MusicBean;
import com.elvovo.project.tool.MediaService;
import com.elvovo.project.utils.AppManager;
import com.elvovo.project.utils.GsonUtil;
import com.elvovo.project.utils.RetrofitListener;
import com.elvovo.project.utils.SpaceItemDecoration;
import com.elvovo.project.utils.WindowUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hw.lrcviewlib.ILrcViewSeekListener;
import com.hw.lrcviewlib.LrcDataBuilder;
import com.hw.lrcviewlib.LrcRow;
import com.hw.lrcviewlib.LrcView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MusicDetailActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, RetrofitListener {
    private RelativeLayout content_R;
    private TextView gequ, geci;
    private ImageView donghua;
    /**
     * Holds whether playback is running as far as this screen knows; each play/pause tap flips it,
     * and track changes and row clicks reset it to true.
     */
    public static boolean MusicPlay = true;
    private AnimationDrawable animationDrawable;
    /**
     * Index into Musicmlist1 of the track this screen shows; being static, it survives when a
     * launch passes position -1, and back navigation stores the service's index in it.
     */
    public static int Position = 0;
    private RelativeLayout bg_R, musiclist_R;
    public static TextView title;
    private ImageView fanhui, up, play, down, clickimage;
    ImageView iv_bac;
    public static TextView start_time, end_time;
    public static boolean isSeekbarChaning;
    private  Intent intent;
    public static SeekBar seekbar;

    /**
     * Shared playlist; each item's play flag marks the row drawn as current, and every flagging
     * loop leaves exactly one entry true when the index is in range, none otherwise.
     */
    public static List<MusicBean.DataBean> Musicmlist1 = new ArrayList<>();
    private RecyclerView musiclist;
    /**
     * Records which tab is showing: true for the animation, false for the lyrics.
     */
    private boolean MusicType = true;
    private boolean isFromWindow = false;
    boolean ishade = false;
    private LinearLayout xun;
    private ImageView xun_image;
    public static TextView tv_style;
    private static MusiclistAdapter adapter;
    private static File lrcfile;
    private static LrcView au_lrcView;

    public static int MusicIndex;
    private static String Installpath;
    public static String name;
    public static String header;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_musicdetail;
    }

    /**
     * Only a click on a row's content_L view acts: it records the index and name, shows the name
     * in MainActivity's percentTv, sends MUSICCLICK, flags that row as current and resets the play
     * state and icon to playing.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.content_L:
                Intent intent = new Intent(this, MediaService.class);
                intent.putExtra(MediaService.CMD, MediaService.MUSICCLICK);
                MusicIndex = position;
                name = Musicmlist1.get(position).getName() + "";
                MainActivity.percentTv.setText(Musicmlist1.get(position).getName() + "");
                startService(intent);
                for (int i = 0; i < Musicmlist1.size(); i++) {
                    if (i == position) {
                        Musicmlist1.get(i).setPlay(true);
                    } else {
                        Musicmlist1.get(i).setPlay(false);
                    }
                }
                adapter.setNewData(Musicmlist1);
                MusicPlay = true;
                play.setImageResource(R.mipmap.play_image);
                break;
        }
    }

    /**
     * Flags the row at position as current from any caller; it needs adapter, so it only works
     * after initEventAndData has run. Example: position 2 in a list of 4 sets the flags false,
     * false, true, false.
     */
    public static void ListData(int position) {
        for (int i = 0; i < Musicmlist1.size(); i++) {
            if (i == position) {
                Musicmlist1.get(i).setPlay(true);
            } else {
                Musicmlist1.get(i).setPlay(false);
            }
        }
        adapter.setNewData(Musicmlist1);
    }

    @Override
    public void onBackPressed() {
        // Saves the service's index so a later launch with position -1 reopens on it, and moves
        // the task to the back instead of finishing, so this activity and its static views stay
        // alive.
        Position = MediaService.MUSICINDEX;
        moveTaskToBack(true);
    }

    public static void FinishThis() {
        AppManager.getAppManager().finishActivity();
    }

    @Override
    public void onSuccess(Object data) {

    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void closeRefresh() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides any popup window from WindowUtils each time this screen comes to the front.
        WindowUtils.hidePopupWindow();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens or closes the playlist panel together with the bg_R backdrop and swaps the
            // toggle icon; taps on bg_R and content_R also reach this method but match no case.
            case R.id.clickimage:
                if (musiclist_R.getVisibility() != View.VISIBLE) {
                    musiclist_R.setVisibility(View.VISIBLE);
                    clickimage.setImageResource(R.mipmap.musicunlist_image);
                    bg_R.setVisibility(View.VISIBLE);
                } else {
                    musiclist_R.setVisibility(View.GONE);
                    clickimage.setImageResource(R.mipmap.musiclist_image);
                    bg_R.setVisibility(View.GONE);
                }
                break;
            case R.id.fanhui:
                // Stores the service's index in Position before finishing, as onBackPressed does.
                Position = MediaService.MUSICINDEX;
                intent = new Intent(this, MediaService.class);
                intent.putExtra(MediaService.CMD, 0);
                AppManager.getAppManager().finishActivity();
                break;
            case R.id.up:
                intent = new Intent(this, MediaService.class);
                // Previous and next only send a command and treat playback as running afterwards,
                // so MusicPlay becomes true and the icon follows.
                intent.putExtra(MediaService.CMD, MediaService.MUSICUP);
                startService(intent);
                MusicPlay = true;
                play.setImageResource(R.mipmap.play_image);
                break;
            case R.id.play:
                // Picks pause or resume from MusicPlay alone, not from the player's state, then
                // flips the flag and the icon.
                if (MusicPlay) {
                    intent = new Intent(this, MediaService.class);
                    intent.putExtra(MediaService.CMD, MediaService.MUSICPPAUSE);
                    startService(intent);
                    MusicPlay = false;
                    play.setImageResource(R.mipmap.stop_image);
                } else {
                    intent = new Intent(this, MediaService.class);
                    intent.putExtra(MediaService.CMD, MediaService.MUSICGOON);
                    startService(intent);
                    MusicPlay = true;
                    play.setImageResource(R.mipmap.play_image);
                }
                break;

            case R.id.down:
                intent = new Intent(this, MediaService.class);
                intent.putExtra(MediaService.CMD, MediaService.MUSICDOWN);
                startService(intent);
                MusicPlay = true;
                play.setImageResource(R.mipmap.play_image);
                break;
            case R.id.xun:
                // BaseApp.MusicTYPE true means single-track repeat; each tap sends the command for
                // the other mode, flips the shared flag and updates the icon and label.
                if (BaseApp.MusicTYPE == false) {
                    intent = new Intent(this, MediaService.class);
                    intent.putExtra(MediaService.CMD, MediaService.MUSICSINGLE);
                    startService(intent);
                    BaseApp.MusicTYPE = true;
                    xun_image.setImageResource(R.mipmap.danquxunhuan);
                    tv_style.setText("单曲循环");
                } else {
                    intent = new Intent(this, MediaService.class);
                    intent.putExtra(MediaService.CMD, MediaService.MUSICNOMAL);
                    startService(intent);
                    BaseApp.MusicTYPE = false;
                    xun_image.setImageResource(R.mipmap.quxiaodanquxunhuan);
                    tv_style.setText("循环播放");
                }
                break;
            case R.id.gequ:
                // Animation tab: shows the frame animation, hides the lyrics, and dims the lyrics
                // tab to 0.7 alpha.
                MusicType = true;
                gequ.setAlpha(1.0f);
                geci.setAlpha(0.7f);
                donghua.setVisibility(View.VISIBLE);
                au_lrcView.setVisibility(View.GONE);
                iv_bac.setImageResource(R.mipmap.musicback_image);
                gequ.setBackgroundResource(R.drawable.music_blue);
                geci.setBackgroundResource(R.drawable.music_normal);
                break;
            case R.id.geci:
                // Lyrics tab: the reverse of the animation tab, with the blurred background image.
                MusicType = false;
                geci.setAlpha(1.0f);
                gequ.setAlpha(0.7f);
                donghua.setVisibility(View.GONE);
                au_lrcView.setVisibility(View.VISIBLE);
                iv_bac.setImageResource(R.mipmap.icon_mohu);
                geci.setBackgroundResource(R.drawable.music_blue);
                gequ.setBackgroundResource(R.drawable.music_normal);
                break;
            default:
                break;
        }
    }
    @Override
    protected void initEventAndData() {
        // A player that is stopped but past position 1 ms counts as paused, so the button starts
        // in the paused state.
        if (MediaService.play != null) {
            if (!MediaService.play.isPlaying() && MediaService.play.getCurrentPosition() > 1) {
                MusicPlay = false;
            }
        }
        iv_bac = findViewById(R.id.iv_bac);
        content_R = findViewById(R.id.content_R);
        content_R.setOnClickListener(this);
        au_lrcView = findViewById(R.id.au_lrcView);
        au_lrcView.setVisibility(View.GONE);
        au_lrcView.setLrcViewSeekListener(new ILrcViewSeekListener() {
            @Override
            public void onSeek(LrcRow newCurrentRow, long time) {
                // Dragging the lyrics seeks the service's player to the chosen row's time in
                // milliseconds; the player must exist by then.
                MediaService.play.seekTo((int) time);
            }
        });
        au_lrcView.setNoDataMessage("暂无歌词");
        //设置歌词样式
        au_lrcView.getLrcSetting()
                .setTimeTextSize(R.dimen.qb_px_20)
                .setTimeTextColor(getResources().getColor(R.color.white))
                .setSelectLineColor(getResources().getColor(R.color.white))
                .setSelectLineTextSize(R.dimen.qb_px_18)
                .setHeightRowColor(getResources().getColor(R.color.white))
                .setNormalRowColor(getResources().getColor(R.color.Twhite))
                .setNormalRowTextSize(getResources().getDimensionPixelSize(R.dimen.qb_px_16))
                .setHeightLightRowTextSize(getResources().getDimensionPixelSize(R.dimen.qb_px_18))
                .setMessagePaintTextSize(getResources().getDimensionPixelSize(R.dimen.qb_px_16))
                .setMessageColor(getResources().getColor(R.color.white))
                .setTrySelectRowTextSize(getResources().getDimensionPixelSize(R.dimen.qb_px_18))
                .setTrySelectRowColor(getResources().getColor(R.color.white));
//启动设置
        au_lrcView.commitLrcSettings();
        gequ = findViewById(R.id.gequ);
        gequ.setOnClickListener(this);
        geci = findViewById(R.id.geci);
        geci.setOnClickListener(this);
        geci.setAlpha(0.7f);
        donghua = findViewById(R.id.donghua);
        // A musiclist extra replaces the static playlist with the JSON-decoded list; without it
        // the previous static list is reused.
        if (getIntent().getStringExtra("musiclist") != null) {
            Musicmlist1 = GsonUtil.toList(getIntent().getStringExtra("musiclist"),
                    MusicBean.DataBean.class);
        }
        // Expects the intent to carry extras; position -1 keeps the earlier static Position, and
        // any other value replaces it, including the default 0 when the key is missing. The list
        // must hold an entry at Position for the lookups below.
        if (getIntent().getExtras().getInt("position", 0) != -1) {
            Position = getIntent().getExtras().getInt("position", 0);
        }
        // Starts fetching the current track's lyric file into the app's external files directory;
        // the lyric view fills in when the download callback arrives.
        downloadfile(MusicDetailActivity.this, Musicmlist1.get(Position).getLyricFile(), getExternalFilesDir("") + "");
        animationDrawable = new AnimationDrawable();
        // Loads drawables ggchange_0 through ggchange_118 by name, 119 frames at 40 ms each, so
        // one loop lasts 4760 ms; every one of those names must exist as a drawable.
        for (int i = 0; i <= 118; i++) {
            int resId = getResources().getIdentifier("ggchange_" + i, "drawable", getPackageName());
            Drawable drawable = getResources().getDrawable(resId);
            animationDrawable.addFrame(drawable, 40);
        }
        animationDrawable.setOneShot(false);//true：不循环，false：循环
        donghua.setImageDrawable(animationDrawable);
        // Stopping before starting restarts the animation from its first frame.
        animationDrawable.stop();
        animationDrawable.start();
        // Flags the row at Position as current; the flags are set again further down from the
        // service's index.
        for (int i = 0; i < Musicmlist1.size(); i++) {
            if (i == Position) {
                Musicmlist1.get(i).setPlay(true);
            } else {
                Musicmlist1.get(i).setPlay(false);
            }
        }
        hideStatusBar();
        AppManager.getAppManager().addActivity(this);
        bg_R = findViewById(R.id.bg_R);
        bg_R.setOnClickListener(this);
        title = findViewById(R.id.title);
        title.setText(Musicmlist1.get(Position).getName());
        name = Musicmlist1.get(Position).getName();
        header = Musicmlist1.get(Position).getCover();
        seekbar = findViewById(R.id.seekbar);
        // Progress changes during a drag are ignored; only the final position on release is sent
        // to the player with seekTo, so the player must exist at that point.
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeekbarChaning = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeekbarChaning = false;
                MediaService.play.seekTo(seekBar.getProgress());
            }
        });
        start_time = findViewById(R.id.start_time);
        tv_style = findViewById(R.id.tv_style);
        xun_image = findViewById(R.id.xun_image);
        // Shows the repeat mode held in BaseApp.MusicTYPE, using the same icons and labels as the
        // xun toggle.
        if (BaseApp.MusicTYPE) {
            xun_image.setImageResource(R.mipmap.danquxunhuan);
            tv_style.setText("单曲循环");
        } else {
            xun_image.setImageResource(R.mipmap.quxiaodanquxunhuan);
            tv_style.setText("循环播放");
        }
        end_time = findViewById(R.id.end_time);
        clickimage = findViewById(R.id.clickimage);
        musiclist_R = findViewById(R.id.musiclist_R);
        clickimage.setOnClickListener(this);
        end_time.setText("00:00");
        start_time.setText("00:00");
        fanhui = findViewById(R.id.fanhui);
        fanhui.setOnClickListener(this);
        up = findViewById(R.id.up);
        play = findViewById(R.id.play);
        down = findViewById(R.id.down);
        xun = findViewById(R.id.xun);
        xun.setOnClickListener(this);
        down.setOnClickListener(this);
        play.setOnClickListener(this);
        up.setOnClickListener(this);
        musiclist = findViewById(R.id.musiclist);
        //设置RecyclerView
        musiclist.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        musiclist.setLayoutManager(linearLayoutManager);
        musiclist.addItemDecoration(new SpaceItemDecoration(20));
        adapter = new MusiclistAdapter();
        adapter.setNewData(Musicmlist1);
        musiclist.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
        // Compares the service's current track id with the selected one; for a different track it
        // resets the play flag and BaseApp.isPlay to 0, points MUSICINDEX at Position and sends
        // MUSICPLAY.
        if (MediaService.Music_id != Musicmlist1.get(Position).getMusicId()) {
            MusicPlay = true;
            BaseApp.isPlay = 0;
            MediaService.MUSICINDEX = Position;
            Intent intent = new Intent(this, MediaService.class);
            intent.putExtra(MediaService.CMD, MediaService.MUSICPLAY);
            startService(intent);
        } else {
            // Same id but no player yet: playback of Position is started.
            if (MediaService.play == null) {
                MediaService.MUSICINDEX = Position;
                Intent intent = new Intent(this, MediaService.class);
                intent.putExtra(MediaService.CMD, MediaService.MUSICPLAY);
                startService(intent);
            } else {
                // Paused on the same track: the bar and end time are restored from the player
                // without restarting it. Example: a duration of 215000 ms sets max 215000 and end
                // time 03:35.
                if (MediaService.play.isPlaying() == false) {
                    seekbar.setProgress(MediaService.play.getCurrentPosition());
                    seekbar.setMax(MediaService.play.getDuration());
                    end_time.setText(new SimpleDateFormat("mm:ss", Locale.getDefault()).format(new Date(MediaService.play.getDuration())));
                } else {
                    //musicIndex与当前播放index不一样ui原样显示，播放放开始播放当前index的音乐
                    if (MediaService.Music_id != Musicmlist1.get(Position).getMusicId()) {
                        MediaService.MUSICINDEX = Position;
                        Intent intent = new Intent(this, MediaService.class);
                        intent.putExtra(MediaService.CMD, MediaService.MUSICPLAY);
                        startService(intent);
                    } else {
                        // Playing the same track: the bar and end time are synced to the player
                        // without interrupting it.
                        seekbar.setProgress(MediaService.play.getCurrentPosition());
                        seekbar.setMax(MediaService.play.getDuration());
                        end_time.setText(new SimpleDateFormat("mm:ss", Locale.getDefault()).format(new Date(MediaService.play.getDuration())));
                    }
                }
            }
        }
        // The icon reflects MusicPlay after the branches above may have changed it.
        if (MusicPlay) {
            play.setImageResource(R.mipmap.play_image);
        } else {
            play.setImageResource(R.mipmap.stop_image);
        }
        // Flags the service's MUSICINDEX rather than Position, so the list marks what the service
        // holds; in the same-track branches MUSICINDEX is left as it was.
        for (int i = 0; i < Musicmlist1.size(); i++) {
            if (i == MediaService.MUSICINDEX) {
                Musicmlist1.get(i).setPlay(true);
            } else {
                Musicmlist1.get(i).setPlay(false);
            }
        }
        adapter.setNewData(Musicmlist1);
        title.setText(Musicmlist1.get(Position).getName());
        // BaseApp.isPlay equal to 2 forces the play icon regardless of MusicPlay.
        if (BaseApp.isPlay == 2) {
            play.setImageResource(R.mipmap.play_image);
        }
        ishade = true;
    }

    /**
     * Receives progress messages: arg1 is the playback position in ms, and what is a percentage of
     * the bar's max used for the secondary progress. It writes to the static views, so no message
     * may arrive before initEventAndData. Example: max 200000 and what 25 give secondary progress
     * 50000.
     */
    public static Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            seekbar.setProgress(msg.arg1);
            seekbar.setSecondaryProgress((int) (seekbar.getMax() * (msg.what * 0.01)));
            // Only minutes and seconds are formatted, so positions past an hour wrap: 65000 ms
            // shows 01:05, but 3725000 ms shows 02:05.
            start_time.setText(new SimpleDateFormat("mm:ss", Locale.getDefault()).format(new Date(msg.arg1)));
            au_lrcView.smoothScrollToTime(msg.arg1);
            return false;
        }
    });

    /**
     * url is the lyric file to download, and path is a directory. Nothing happens
     * unless external storage is mounted, so the lyric view keeps whatever it last held.
     */
    public static void downloadfile(Context mContext, String url, String path) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The file name is fixed, so every track's lyrics are saved to the same path, with
            // auto-rename requested on the params.
            Installpath = path + File.separator + "ggf.lrc";
            RequestParams requestParams = new RequestParams(url);
            requestParams.setSaveFilePath(Installpath);
            requestParams.setAutoRename(true);
            Log.i("ddd", Installpath);
            x.http().get(requestParams, new Callback.ProgressCallback<File>() {
                @Override
                public void onSuccess(File result) {
                    // Parses the downloaded file into timed rows and hands them to the lyric view.
                    lrcfile = result;

                    Log.i("ddd", "下载成功");
                    List<LrcRow> mLrcRows = new LrcDataBuilder().Build(lrcfile);
                    au_lrcView.setLrcData(mLrcRows);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("ddd", "下载失败============" + ex.getMessage());
                    // On failure the lyric view is given null data, so lyrics from an earlier
                    // track are not left on screen.
                    au_lrcView.setLrcData(null);
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    Log.i("ddd", "取消下载");
                }

                @Override
                public void onFinished() {
                    Log.i("ddd", "结束下载");
                }

                @Override
                public void onWaiting() {
                    Log.i("ddd", "等待下载");
                }

                @Override
                public void onStarted() {
                    Log.i("ddd", "开始下载");
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    Log.i("ddd", "正在下载中......" + total + "----" + current + "=====");

                }
            });
        }

    }

}
