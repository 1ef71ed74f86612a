/*
 * Plays the track list held in MusicDetailActivity.Musicmlist1 as a started service, driven by
 * integer commands sent in the CMD intent extra. Each track change resets the one static
 * MediaPlayer, loads the audio at MUSICINDEX, copies the track's name and id into static fields
 * and views of MusicDetailActivity and MainActivity, and prepares asynchronously. In most changes
 * it also requests the lyric file. onPrepared then starts playback and sizes the seekbar. While a
 * track plays, a one-second Timer task posts the position and buffer percent to the detail
 * screen's handler. When a track ends, onCompletion either moves on with wrap-around or replays
 * the same index, depending on the MUSICSINGLE or MUSICNOMAL mode.
 */
package com.elvovo.project.tool;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.elvovo.project.MainActivity;
import com.elvovo.project.activity.classes.MusicDetailActivity;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MediaService extends Service implements MediaPlayer.OnCompletionListener {
    public static final String TAG = "MusicService";
    /**
     * Null after MUSICSTOP until the next MUSICPLAY, MUSICUP, MUSICDOWN or MUSICCLICK.
     */
    public static MediaPlayer play;
    /**
     * Index into MusicDetailActivity.Musicmlist1 of the current track. It is static so the
     * activity and this service read the same value, and it is kept in 0..size-1 by the wrap
     * checks below.
     */
    public static int MUSICINDEX;
    /**
     * Repeat mode. False makes onCompletion move on to the next index, and true makes it reload
     * the same index. It is set only by MUSICSINGLE and MUSICNOMAL.
     */
    private boolean MUSICTYPE = false;
    public static final String CMD = "cmd";
    /**
     * Id of the loaded track, copied from the list entry each time a data source is set.
     */
    public static int Music_id;
    /**
     * Command codes read from the CMD extra in onStartCommand. Zero is not among them, so it
     * serves as the no-command value.
     */
    public static final int MUSICPLAY = 1;
    public static final int MUSICPPAUSE = 2;
    public static final int MUSICSTOP = 3;
    public static final int MUSICSINGLE = 4;
    public static final int MUSICUP = 5;
    public static final int MUSICDOWN = 6;
    public static final int MUSICNOMAL = 7;
    public static final int MUSICCLICK = 8;
    public static final int MUSICGOON = 9;
    private Timer mTimer;
    private TimerTask mTask;
    /**
     * Last percent reported by onBufferingUpdate. The timer task sends it in Message.what
     * alongside the position.
     */
    private int bufferPercent;

    /**
     * Returns null, so the service can only be started with commands and cannot be bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public MediaService() {
        super();
    }

    /**
     * Builds the player before the first command arrives, with this service as its completion
     * listener, so onCompletion drives the automatic track change.
     */
    @Override
    public void onCreate() {
        play = new MediaPlayer();
        play.setOnCompletionListener(this);
        play.setScreenOnWhilePlaying(true);
        Log.v(TAG, "onCreate");

        super.onCreate();
    }

    /**
     * Schedules a fresh MyTimerTask with no delay and a 1000 ms period. Any earlier task is
     * cancelled first, so only one task feeds the handler even though this is called on every
     * buffering update.
     */
    public void startTimeAccount() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimer != null) {//定时器
            if (mTask != null) {
                mTask.cancel();
                mTask = null;
            }
        }
        mTask = new MyTimerTask();
        mTimer.schedule(mTask, 0, 1000);//每1秒执行一次mTask这个任务
    }

    /**
     * Both are nulled after cancel because a cancelled Timer cannot schedule again. The next
     * startTimeAccount call then builds a fresh one.
     */
    public void cancelTimeAccount() {
        //结束任务
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        //取消定时器
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }


    /**
     * Runs when a track ends. Each branch resets the player, loads a track, updates the shared
     * fields and views, and prepares it asynchronously. Both then fall through to ListData so the
     * detail list reflects MUSICINDEX.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (!MUSICTYPE) {
            // Stopping and cancelling the timer first keeps the task from reading positions while
            // the player is reset.
            play.stop();
            cancelTimeAccount();
            // Moves on one track and wraps at the end. With 5 tracks, index 4 becomes 5 and is set
            // back to 0.
            MUSICINDEX++;
            if (MUSICINDEX == MusicDetailActivity.Musicmlist1.size()) {
                MUSICINDEX = 0;
            }
            try {
                // reset returns the player to its idle state, which setDataSource requires. If
                // setDataSource throws, the steps after it are skipped and the old id and titles
                // stay in place.
                play.reset();

                play.setDataSource(MusicDetailActivity.Musicmlist1.get(MUSICINDEX).getAudioFile());
                Music_id=MusicDetailActivity.Musicmlist1.get(MUSICINDEX).getMusicId();
                MusicDetailActivity.title.setText(MusicDetailActivity.Musicmlist1.get(MUSICINDEX).getName());
                MusicDetailActivity.name = MusicDetailActivity.Musicmlist1.get(MUSICINDEX).getName();
                MainActivity.percentTv.setText(MusicDetailActivity.Musicmlist1.get(MUSICINDEX).getName());
                // Position is updated only in this branch, which is the one that changes track.
                MusicDetailActivity.Position = MUSICINDEX;
                // The listeners are set just after prepareAsync. Player events come back through
                // its event handler on the creating thread, so they are in place before onPrepared
                // is delivered there.
                play.prepareAsync();
                String filePath = getExternalFilesDir("") + "";
                MusicDetailActivity.downloadfile(this, MusicDetailActivity.Musicmlist1.get(MUSICINDEX).getLyricFile(), filePath);
                play.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        // Buffering updates restart the timer only while the detail screen's
                        // handler exists, because the task posts straight to that handler.
                        if (MusicDetailActivity.handler != null) {
                            bufferPercent = percent;
                            startTimeAccount();

                        }
                    }
                });
                play.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {

                        // The isPlaying check keeps a second prepare callback from restarting a
                        // track that is already playing.
                        if (!mp.isPlaying()) {
                            mp.start();
                            if (MusicDetailActivity.handler != null) {
                                // The seekbar runs in milliseconds, from the current position up
                                // to the duration. For example, 245000 ms is formatted by the
                                // mm:ss pattern as 04:05 under a whole-hour time-zone offset.
                                MusicDetailActivity.seekbar.setProgress(mp.getCurrentPosition());
                                MusicDetailActivity.seekbar.setMax(mp.getDuration());
                                SimpleDateFormat time = new SimpleDateFormat("mm:ss", Locale.getDefault());
                                MusicDetailActivity.end_time.setText(time.format(new Date(mp.getDuration())));
                                startTimeAccount();
                            }

                        }

                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Repeat mode. MUSICINDEX is left unchanged, so the same entry is reloaded and
            // prepared again, without a lyric request.
            play.stop();
            cancelTimeAccount();
            try {
                play.reset();
                play.setDataSource(MusicDetailActivity.Musicmlist1.get(MUSICINDEX).getAudioFile());
                Music_id=MusicDetailActivity.Musicmlist1.get(MUSICINDEX).getMusicId();
                MusicDetailActivity.title.setText(MusicDetailActivity.Musicmlist1.get(MUSICINDEX).getName());
                MainActivity.percentTv.setText(MusicDetailActivity.Musicmlist1.get(MUSICINDEX).getName());
                MusicDetailActivity.name = MusicDetailActivity.Musicmlist1.get(MUSICINDEX).getName();
                play.prepareAsync();
                play.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        if (MusicDetailActivity.handler != null) {
                            bufferPercent = percent;
                            startTimeAccount();

                        }
                    }
                });
                play.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {

                        if (!mp.isPlaying()) {
                            mp.start();
                            if (MusicDetailActivity.handler != null) {
                                startTimeAccount();
                                MusicDetailActivity.seekbar.setProgress(mp.getCurrentPosition());
                                MusicDetailActivity.seekbar.setMax(mp.getDuration());
                                SimpleDateFormat time = new SimpleDateFormat("mm:ss", Locale.getDefault());
                                MusicDetailActivity.end_time.setText(time.format(new Date(mp.getDuration())));
                            }

                        }

                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // Runs after either branch, whether or not loading succeeded.
        MusicDetailActivity.ListData(MUSICINDEX);
    }

    /**
     * Readies the player for another track: after MUSICSTOP there is none, so it is rebuilt as
     * MUSICPLAY does; a track still preparing cannot be stopped, and the reset that follows ends it.
     */
    private void stopForChange() {
        // Covers the MUSICSTOP case, where play is null. Otherwise it stops a track that is
        // playing, and the reset in the caller ends a track that is paused or still preparing.
        if (play == null) {
            play = new MediaPlayer();
            play.setOnCompletionListener(this);
        } else if (play.isPlaying()) {
            play.stop();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v(TAG, "onStartCommand");
        // A missing extra, or the null intent of a sticky restart, gives 0, which matches no
        // command and falls to default, so nothing happens.
        switch (intent == null ? 0 : intent.getIntExtra(CMD, 0)) {
            // Loads the track at the current MUSICINDEX without moving it. This is the only
            // track-changing case that catches every Exception rather than only IOException.
            case MUSICPLAY:
                // Rebuilds the player after MUSICSTOP and reattaches the completion listener,
                // which a new MediaPlayer does not have.
                if (play == null) {
                    play = new MediaPlayer();
                    play.setOnCompletionListener(this);
                }
                try {
                    play.reset();
                    play.setDataSource(MusicDetailActivity.Musicmlist1.get(MUSICINDEX).getAudioFile());
                    Music_id=MusicDetailActivity.Musicmlist1.get(MUSICINDEX).getMusicId();
                    MusicDetailActivity.title.setText(MusicDetailActivity.Musicmlist1.get(MUSICINDEX).getName());
                    MainActivity.percentTv.setText(MusicDetailActivity.Musicmlist1.get(MUSICINDEX).getName());
                    MusicDetailActivity.name = MusicDetailActivity.Musicmlist1.get(MUSICINDEX).getName();
                    play.prepareAsync();
                    play.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                        @Override

                        public void onBufferingUpdate(MediaPlayer mp, int percent) {
                            if (MusicDetailActivity.handler != null) {
                                bufferPercent = percent;
                                startTimeAccount();
                            }
                        }
                    });
                    play.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            if (!mp.isPlaying()) {
                                mp.start();
                                if (MusicDetailActivity.handler != null) {
                                    startTimeAccount();
                                    MusicDetailActivity.seekbar.setProgress(mp.getCurrentPosition());
                                    MusicDetailActivity.seekbar.setMax(mp.getDuration());
                                    SimpleDateFormat time = new SimpleDateFormat("mm:ss", Locale.getDefault());
                                    MusicDetailActivity.end_time.setText(time.format(new Date(mp.getDuration())));
                                }
                            }
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            // Resumes a paused track. It does nothing when stopped or already playing.
            case MUSICGOON:
                if (play != null && !play.isPlaying()) {
                    play.start();
                }
                break;
            // Pauses only a playing track, so a repeated pause command has no effect.
            case MUSICPPAUSE:
                if (play != null && play.isPlaying()) {
                    play.pause();
                }
                break;
            // Stop, release and null ends this player for good. The next track-changing command
            // builds a new one through stopForChange or the MUSICPLAY check.
            case MUSICSTOP:
                if (play != null) {
                    play.stop();
                    play.release();
                    play = null;
                    cancelTimeAccount();
                }
                break;
            // Previous track. The player is readied and the timer cancelled before the index
            // moves, so the task never reports a position from the old track.
            case MUSICUP:
                stopForChange();
                cancelTimeAccount();
                MUSICINDEX--;
                // Wraps backwards. Index 0 becomes -1 and is set to size-1, for example 4 in a
                // five-track list.
                if (MUSICINDEX < 0) {
                    MUSICINDEX = MusicDetailActivity.Musicmlist1.size() - 1;
                }
                // Set here, outside the try, so the name follows the new index even if loading the
                // source fails.
                MusicDetailActivity.name = MusicDetailActivity.Musicmlist1.get(MUSICINDEX).getName();
                try {
                    play.reset();
                    play.setDataSource(MusicDetailActivity.Musicmlist1.get(MUSICINDEX).getAudioFile());
                    Music_id=MusicDetailActivity.Musicmlist1.get(MUSICINDEX).getMusicId();
                    MusicDetailActivity.name = MusicDetailActivity.Musicmlist1.get(MUSICINDEX).getName();
                    MusicDetailActivity.title.setText(MusicDetailActivity.Musicmlist1.get(MUSICINDEX).getName());
                    MainActivity.percentTv.setText(MusicDetailActivity.Musicmlist1.get(MUSICINDEX).getName());
                    String filePath = getExternalFilesDir("") + "";
                    MusicDetailActivity.downloadfile(this, MusicDetailActivity.Musicmlist1.get(MUSICINDEX).getLyricFile(), filePath);
                    play.prepareAsync();
                    play.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                        @Override
                        public void onBufferingUpdate(MediaPlayer mp, int percent) {
                            if (MusicDetailActivity.handler != null) {
                                bufferPercent = percent;
                                startTimeAccount();
                            }
                        }
                    });
                    play.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {

                            if (!mp.isPlaying()) {
                                mp.start();
                                if (MusicDetailActivity.handler != null) {
                                    // Refreshes the detail list only after the track has actually
                                    // started, and only while the detail screen's handler exists.
                                    MusicDetailActivity.ListData(MUSICINDEX);
                                    startTimeAccount();
                                    MusicDetailActivity.seekbar.setProgress(mp.getCurrentPosition());
                                    MusicDetailActivity.seekbar.setMax(mp.getDuration());
                                    SimpleDateFormat time = new SimpleDateFormat("mm:ss", Locale.getDefault());
                                    MusicDetailActivity.end_time.setText(time.format(new Date(mp.getDuration())));
                                }

                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }

                break;
            // Next track, with the same steps as MUSICUP. The index wraps from size back to 0.
            case MUSICDOWN:
                stopForChange();
                cancelTimeAccount();
                MUSICINDEX++;
                if (MUSICINDEX == MusicDetailActivity.Musicmlist1.size()) {
                    MUSICINDEX = 0;
                }
                MusicDetailActivity.name = MusicDetailActivity.Musicmlist1.get(MUSICINDEX).getName();
                try {
                    play.reset();
                    play.setDataSource(MusicDetailActivity.Musicmlist1.get(MUSICINDEX).getAudioFile());
                    Music_id=MusicDetailActivity.Musicmlist1.get(MUSICINDEX).getMusicId();
                    MusicDetailActivity.name = MusicDetailActivity.Musicmlist1.get(MUSICINDEX).getName();
                    MusicDetailActivity.title.setText(MusicDetailActivity.Musicmlist1.get(MUSICINDEX).getName());
                    MainActivity.percentTv.setText(MusicDetailActivity.Musicmlist1.get(MUSICINDEX).getName());
                    String filePath = getExternalFilesDir("") + "";
                    MusicDetailActivity.downloadfile(this, MusicDetailActivity.Musicmlist1.get(MUSICINDEX).getLyricFile(), filePath);
                    play.prepareAsync();
                    play.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                        @Override
                        public void onBufferingUpdate(MediaPlayer mp, int percent) {
                            if (MusicDetailActivity.handler != null) {
                                bufferPercent = percent;
                                startTimeAccount();
                            }
                        }
                    });
                    play.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {

                            if (!mp.isPlaying()) {
                                mp.start();
                                if (MusicDetailActivity.handler != null) {
                                    startTimeAccount();
                                    MusicDetailActivity.ListData(MUSICINDEX);
                                    MusicDetailActivity.seekbar.setProgress(mp.getCurrentPosition());
                                    MusicDetailActivity.seekbar.setMax(mp.getDuration());
                                    SimpleDateFormat time = new SimpleDateFormat("mm:ss", Locale.getDefault());
                                    MusicDetailActivity.end_time.setText(time.format(new Date(mp.getDuration())));
                                }
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }

                break;
            // Only the mode flag changes here. It takes effect the next time a track ends.
            case MUSICSINGLE:
                MUSICTYPE = true;
                break;
            case MUSICNOMAL:
                MUSICTYPE = false;
                break;
            // Plays the entry the user picked in the detail screen. Its index is taken from
            // MusicDetailActivity.MusicIndex instead of being stepped.
            case MUSICCLICK:
                stopForChange();
                cancelTimeAccount();
                MUSICINDEX = MusicDetailActivity.MusicIndex;
                try {
                    play.reset();
                    play.setDataSource(MusicDetailActivity.Musicmlist1.get(MUSICINDEX).getAudioFile());
                    Music_id=MusicDetailActivity.Musicmlist1.get(MUSICINDEX).getMusicId();
                    MusicDetailActivity.title.setText(MusicDetailActivity.Musicmlist1.get(MUSICINDEX).getName());
                    MusicDetailActivity.name = MusicDetailActivity.Musicmlist1.get(MUSICINDEX).getName();
                    MainActivity.percentTv.setText(MusicDetailActivity.Musicmlist1.get(MUSICINDEX).getName());
                    String filePath = getExternalFilesDir("") + "";
                    MusicDetailActivity.downloadfile(this, MusicDetailActivity.Musicmlist1.get(MUSICINDEX).getLyricFile(), filePath);
                    play.prepareAsync();
                    play.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                        @Override
                        public void onBufferingUpdate(MediaPlayer mp, int percent) {
                            if (MusicDetailActivity.handler != null) {
                                bufferPercent = percent;
                                startTimeAccount();
                            }
                        }
                    });
                    play.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            if (!mp.isPlaying()) {
                                mp.start();
                                if (MusicDetailActivity.handler != null) {
                                    startTimeAccount();
                                    MusicDetailActivity.seekbar.setProgress(mp.getCurrentPosition());
                                    MusicDetailActivity.seekbar.setMax(mp.getDuration());
                                    SimpleDateFormat time = new SimpleDateFormat("mm:ss", Locale.getDefault());
                                    MusicDetailActivity.end_time.setText(time.format(new Date(mp.getDuration())));
                                }
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        // The base class decides the restart behaviour after the command has been handled.
        return super.onStartCommand(intent, flags, startId);
    }

    //计时器
    private class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            Message message = new Message();
            // The position is read from the static player each tick, so whichever player is
            // current is the one reported.
            message.arg1 = play.getCurrentPosition();
            message.what = bufferPercent;
            if (!MusicDetailActivity.isSeekbarChaning) {//手动拖着seekbar进度条时让其停下
                MusicDetailActivity.handler.sendMessage(message);
            }
        }
    }

    /**
     * Only logs here. The static player and timer are released only by the MUSICSTOP command.
     */
    @Override
    public void onDestroy() {
        Log.v(TAG, "onDestroy");
        super.onDestroy();
    }
}
