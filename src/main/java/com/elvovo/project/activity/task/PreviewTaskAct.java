/*
 * Loads a task's details from the network and shows them: the main recording, a list of tracks, a
 * grid of pictures and one or two preview images. One shared MediaPlayer plays both the main
 * recording and the tracks. initEventAndData binds the views and adapters, installs the single
 * prepared listener and requests the task; onSuccess fills the lists, builds musicUrlList and
 * starts the main recording through rePlay. Every play path resets the player, sets a source,
 * prepares asynchronously and installs its own completion listener, so the path started last
 * decides what happens when a track ends. Per-item play flags in taskVideoList drive how the track
 * adapter marks the playing row, while onPause, onRestart and onDestroy pause, resume and release
 * the player.
 */
package com.elvovo.project.activity.task;

import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvovo.project.R;
import com.elvovo.project.activity.classes.MusicDetailActivity;
import com.elvovo.project.adapter.TaskPreviewAdapter;
import com.elvovo.project.adapter.TaskPreviewPicAdapter;
import com.elvovo.project.base.BaseActivity;
import com.elvovo.project.beans.NomalBean;
import com.elvovo.project.beans.TaskPreviewBean;
import com.elvovo.project.fragment.ImageFragment;
import com.elvovo.project.tool.MediaService;
import com.elvovo.project.tool.NetWorkUtil;
import com.elvovo.project.utils.AppManager;
import com.elvovo.project.utils.RetrofitListener;
import com.elvovo.project.utils.Tools;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the toolbar, the images and the play controls, and as the
 * RetrofitListener that receives the task response.
 */
public class PreviewTaskAct extends BaseActivity implements View.OnClickListener, RetrofitListener {
    ImageView btn_toolbar_back;
    TextView tv_sounds;
    RecyclerView rv_task_preview_pic;
    ImageView iv_sounds, imageview, iv_one, iv_two, iv_sounds_play;
    LinearLayout ll_imgs, ll_img_one;
    TextView tv_sounds_play;
    /**
     * One player serves every sound on this screen; each path resets it before giving it a new
     * source.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Main recording URL taken from the response; rePlay uses it both on load and when iv_sounds
     * is tapped.
     */
    public static String musicUrl;
    /**
     * Picture URLs split from the response; entries 0 and 1 back the two preview images.
     */
    ArrayList<String> mListUrl = new ArrayList<>();
    /**
     * Track beans whose play flags mark the active row; index i here matches musicUrlList[i].
     */
    List<TaskPreviewBean.DataBean.TaskVideoListBean> taskVideoList = new ArrayList<>();
    /**
     * Set to 1 whenever a picture dialog is opened from this screen.
     */
    public static int canPlay = 0;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    TaskPreviewBean taskPreviewBean;
    /**
     * Built in onSuccess in the same order as taskVideoList, so one adapter position indexes both.
     */
    private String[] musicUrlList;
    /**
     * Index of the track now playing; -1 until a track is chosen, and "play all" advances it after
     * each track.
     */
    public static int startPos = -1;
    /** Set when a track became ready while the screen was away; onRestart starts it. */
    boolean startOnRestart;
    String platformTaskId, classId;
    int intType;
    NomalBean nomalBean;
    Dialog dialog;
    TaskPreviewPicAdapter taskPreviewPicAdapter;
    TaskPreviewAdapter taskPreviewAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_preview;
    }

    @Override
    protected void initEventAndData() {
        AppManager.getAppManager().addActivity(this);

        ll_img_one = findViewById(R.id.ll_img_one);

        // The task id is the key passed to getTaskPreview at the end of setup.
        platformTaskId = getIntent().getStringExtra("taskId");
        classId = getIntent().getStringExtra("classId");
        intType = getIntent().getIntExtra("intType", 0);

        setTitle("任务详情");
        btn_toolbar_back = findViewById(R.id.btn_toolbar_back);
        btn_toolbar_back.setOnClickListener(this);
        tv_sounds = findViewById(R.id.tv_sounds);
        tv_sounds_play = findViewById(R.id.tv_sounds_play);
        tv_sounds_play.setOnClickListener(this);
        rv_task_preview_pic = findViewById(R.id.rv_task_preview_pic);
        iv_sounds = findViewById(R.id.iv_sounds);
        iv_sounds.setOnClickListener(this);
        ll_imgs = findViewById(R.id.ll_imgs);
        iv_two = findViewById(R.id.iv_two);
        iv_one = findViewById(R.id.iv_one);
        iv_two.setOnClickListener(this);
        iv_one.setOnClickListener(this);
        iv_sounds_play = findViewById(R.id.iv_sounds_play);
        iv_sounds_play.setOnClickListener(this);
        imageview = findViewById(R.id.imageview);
        imageview.setOnClickListener(this);
        recyclerView = findViewById(R.id.rv_task_preview);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        taskPreviewAdapter = new TaskPreviewAdapter();
        recyclerView.setAdapter(taskPreviewAdapter);
        // Every play path prepares asynchronously; a ready track starts only while the screen is
        // shown.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // If a track finishes preparing after onPause, the state is below RESUMED, so the
                // flag is set and onRestart starts the track later.
                startOnRestart = !getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
                if (!startOnRestart) {
                    mp.start();
                }
            }
        });
        // Tapping a child view in a track row plays that track alone; its completion listener
        // clears the flags and does not go on to the next track.
        taskPreviewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The main recording is being replaced, so its animated icon goes back to the
                // static one.
                iv_sounds.setImageResource(R.mipmap.icon_sounds);
                try {
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(musicUrlList[position]);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);   //设置音频流的类型
                    // Prepared off the UI thread; the prepared listener starts it.
                    mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // startPos is recorded even when setDataSource threw, so the row is still marked
                // as playing.
                startPos = position;
                //更新列表的播放状态
                for (int i = 0; i < taskVideoList.size(); i++) {
                    if (i == startPos) {
                        TaskPreviewBean.DataBean.TaskVideoListBean taskVideoListBean = taskVideoList.get(i);
                        taskVideoListBean.setPlay(true);
                        taskVideoList.set(i, taskVideoListBean);
                    } else {
                        TaskPreviewBean.DataBean.TaskVideoListBean taskVideoListBean = taskVideoList.get(i);
                        taskVideoListBean.setPlay(false);
                        taskVideoList.set(i, taskVideoListBean);
                    }
                }
                // Passing the same list back makes the adapter redraw every row with its new flag.
                taskPreviewAdapter.setNewData(taskVideoList);
                //设置监听事件，通过MediaPlayer对象方法
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Reset like the other paths, so onRestart does not replay the ended track.
                        mp.reset();
                        for (int i = 0; i < taskVideoList.size(); i++) {
                            TaskPreviewBean.DataBean.TaskVideoListBean taskVideoListBean = taskVideoList.get(i);
                            taskVideoListBean.setPlay(false);
                            taskVideoList.set(i, taskVideoListBean);
                        }
                        taskPreviewAdapter.setNewData(taskVideoList);
                    }
                });
            }
        });

        // Starts as a two-column grid; onSuccess replaces it with one column per picture.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(PreviewTaskAct.this, 2, LinearLayoutManager.VERTICAL, false);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_task_preview_pic.setLayoutManager(gridLayoutManager);
        taskPreviewPicAdapter = new TaskPreviewPicAdapter();
        rv_task_preview_pic.setAdapter(taskPreviewPicAdapter);
        taskPreviewPicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // ImageFragment.url is a static field, so the dialog reads whichever picture was
                // tapped last.
                canPlay = 1;
                ImageFragment.url = mListUrl.get(position);
                dialog = Tools.showPic(PreviewTaskAct.this, mListUrl.get(position));
            }
        });

        // The result comes back through onSuccess; onError and closeRefresh do nothing.
        NetWorkUtil.getTaskPreview(this, platformTaskId, this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // When MediaService reports that it is playing, a MUSICSTOP command is sent so its audio
        // does not overlap this screen's player.
        if (MediaService.play != null) {
            if (MediaService.play.isPlaying()) {
                Intent intent = new Intent(this, MediaService.class);
                intent.putExtra(MediaService.CMD, MediaService.MUSICSTOP);
                startService(intent);
            }
        }
        // Cleared each time this screen comes back to the front.
        MusicDetailActivity.MusicPlay = false;
    }

    /**
     * Sets the source without a reset first, so it works only while the player is idle; any
     * exception is caught and printed.
     */
    private void initMediaPlayer() {
        try {
            mediaPlayer.setDataSource(musicUrl);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);   //设置音频流的类型
            mediaPlayer.prepareAsync();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_toolbar_back:
                // Leaves through AppManager, which also holds this activity from setup.
                AppManager.getAppManager().finishActivity();
                break;
            case R.id.iv_sounds:
                //暂停旧的录音
                rePlay(musicUrl);
                //设置所有录音暂停
                for (int i = 0; i < taskVideoList.size(); i++) {
                    TaskPreviewBean.DataBean.TaskVideoListBean taskVideoListBean = taskVideoList.get(i);
                    taskVideoListBean.setPlay(false);
                    taskVideoList.set(i, taskVideoListBean);
                }
                taskPreviewAdapter.setNewData(taskVideoList);
                break;
            // imageview and iv_one both open the first picture; iv_two opens the second and is
            // shown only when there are at least two.
            case R.id.imageview:
            case R.id.iv_one:
                ImageFragment.url = mListUrl.get(0);
                canPlay = 1;
                dialog = Tools.showPic(this, mListUrl.get(0));
                break;
            case R.id.iv_two:
                ImageFragment.url = mListUrl.get(1);
                canPlay = 1;
                dialog = Tools.showPic(this, mListUrl.get(1));
                break;
            // "Play all" starts at index 0 and chains through the tracks with its completion
            // listener.
            case R.id.iv_sounds_play:
                iv_sounds.setImageResource(R.mipmap.icon_sounds);
                startPos = 0;
                //更新列表的播放状态
                for (int i = 0; i < taskVideoList.size(); i++) {
                    if (i == startPos) {
                        TaskPreviewBean.DataBean.TaskVideoListBean taskVideoListBean = taskVideoList.get(i);
                        taskVideoListBean.setPlay(true);
                        taskVideoList.set(i, taskVideoListBean);
                    } else {
                        TaskPreviewBean.DataBean.TaskVideoListBean taskVideoListBean = taskVideoList.get(i);
                        taskVideoListBean.setPlay(false);
                        taskVideoList.set(i, taskVideoListBean);
                    }
                }
                taskPreviewAdapter.setNewData(taskVideoList);
                try {
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(musicUrlList[startPos]);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);   //设置音频流的类型
                    mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //设置监听事件，通过MediaPlayer对象方法
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        try {
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(musicUrlList[++startPos]);
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);   //设置音频流的类型
                            mediaPlayer.prepareAsync();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //更新列表的播放状态
                        for (int i = 0; i < taskVideoList.size(); i++) {
                            // Only the row that just ended (startPos - 1) is changed; the loop
                            // just finds it. When the last of 3 ends, startPos is 3, so row 2 is
                            // cleared and the size check sets no row.
                            if (i == startPos - 1) {
                                TaskPreviewBean.DataBean.TaskVideoListBean taskVideoListBean = taskVideoList.get(startPos - 1);
                                taskVideoListBean.setPlay(false);
                                taskVideoList.set(startPos - 1, taskVideoListBean);
                                if (startPos != taskVideoList.size()) {
                                    TaskPreviewBean.DataBean.TaskVideoListBean taskVideoListBean2 = taskVideoList.get(startPos);
                                    taskVideoListBean2.setPlay(true);
                                    taskVideoList.set(startPos, taskVideoListBean2);
                                }
                            }
                        }
                        taskPreviewAdapter.setNewData(taskVideoList);
                    }
                });
                break;

        }
    }

    @Override
    public void onSuccess(Object o) {

        // Two response types come through this callback: the task preview and a plain result.
        if (o instanceof TaskPreviewBean) {
            taskPreviewBean = (TaskPreviewBean) o;
            if (taskPreviewBean.isSuccess()) {
                musicUrl = taskPreviewBean.getData().getTaskVideoUrl();
                tv_sounds.setText("" + taskPreviewBean.getData().getTaskName());
                taskVideoList.clear();
                taskVideoList.addAll(taskPreviewBean.getData().getTaskVideoList());
                // With no tracks, the "play all" label and button are hidden.
                if (taskPreviewBean.getData().getTaskVideoList().size() == 0) {
                    tv_sounds_play.setVisibility(View.GONE);
                    iv_sounds_play.setVisibility(View.GONE);
                } else {
                    tv_sounds_play.setVisibility(View.VISIBLE);
                    iv_sounds_play.setVisibility(View.VISIBLE);
                }
                // The adapter gets the response's own list, while the flags are set on the copies
                // held in taskVideoList.
                taskPreviewAdapter.setNewData(taskPreviewBean.getData().getTaskVideoList());
                List<String> musicUrlStrList = new ArrayList<String>();
                for (TaskPreviewBean.DataBean.TaskVideoListBean item : taskPreviewBean.getData().getTaskVideoList()) {
                    musicUrlStrList.add(item.getVideoUrl());
                }
                musicUrlList = musicUrlStrList.toArray(new String[musicUrlStrList.size()]);
                // The label shows the track count; for example, 4 tracks gives "(4)".
                tv_sounds_play.setText("播放全部  (" + taskPreviewBean.getData().getTaskVideoList().size() + ")");

                String taskPictureUrl = taskPreviewBean.getData().getTaskPictureUrl();
                // A comma-separated value such as "a.jpg,b.jpg" gives two entries; a value without
                // a comma is added whole.
                if (taskPictureUrl.contains(",")) {
                    String[] split = taskPictureUrl.split(",");
                    for (String str : split) {
                        mListUrl.add(str);
                    }
                } else {
                    mListUrl.add(taskPictureUrl);
                }
                if (mListUrl.size() > 0) {
                    // The grid gets one column per picture, so all pictures sit in a single row.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(PreviewTaskAct.this, mListUrl.size(), LinearLayoutManager.VERTICAL, false);
                    gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    rv_task_preview_pic.setLayoutManager(gridLayoutManager);
                    taskPreviewPicAdapter.setNewData(mListUrl);
                    // With one picture, ll_img_one holds it in imageview; with two or more, only
                    // the first two are shown in iv_one and iv_two.
                    if (mListUrl.size() == 1) {
                        ll_img_one.setVisibility(View.VISIBLE);
                        ll_imgs.setVisibility(View.GONE);
                        iv_one.setVisibility(View.VISIBLE);
                        iv_two.setVisibility(View.GONE);
                        Glide.with(this).load(mListUrl.get(0)).into(imageview);
                    } else {
                        ll_img_one.setVisibility(View.GONE);
                        ll_imgs.setVisibility(View.VISIBLE);
                        iv_one.setVisibility(View.VISIBLE);
                        iv_two.setVisibility(View.VISIBLE);
                        Glide.with(this).load(mListUrl.get(0)).into(iv_one);
                        Glide.with(this).load(mListUrl.get(1)).into(iv_two);
                    }
                }
                // The main recording starts as soon as the task loads; the prepared listener holds
                // it back if the screen is not resumed.
                rePlay(musicUrl);
            }
        }
        // The plain result shows a success toast, or the server's message when isSuccess is false.
        if (o instanceof NomalBean) {
            nomalBean = (NomalBean) o;
            if (nomalBean.isSuccess()) {
                showToast("发布成功");
            } else {
                showToast(nomalBean.getMsg());
            }
        }
    }

    @Override
    public void closeRefresh() {

    }

    @Override
    public void onError(String errorMsg) {

    }

    /**
     * Resets the shared player, shows the animated icon and prepares asynchronously; the prepared
     * listener starts it. The completion listener set here replaces any "play all" chain. When
     * playback ends it resets the player and restores the static icon.
     */
    public void rePlay(String url) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            // This runs after setDataSource, so if the URL is rejected the icon stays static and
            // does not animate.
            Glide.with(this).asGif().load(R.drawable.icon_sounds_playing).into(iv_sounds);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);   //设置音频流的类型
            mediaPlayer.prepareAsync();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener is installed even when preparing failed, and it replaces any listener set
        // earlier.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                try {
                    mediaPlayer.reset();
                    iv_sounds.setImageResource(R.mipmap.icon_sounds);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is paused before the player is released in onDestroy; pause() would throw on
        // a player that is reset or only prepared.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        mediaPlayer.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a playing track is paused; its position, which is above zero, lets onRestart pick
        // it up again.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mediaPlayer != null) {
            boolean isPlaying = mediaPlayer.isPlaying();
            // 恢复在中途被暂停的播放
            if (startOnRestart || (!isPlaying && mediaPlayer.getCurrentPosition() > 1)) {
                startOnRestart = false;
                mediaPlayer.start();
            }
        }
    }


}
