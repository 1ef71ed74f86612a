/*
 * MainActivity is the main screen: a four-tab bottom bar that swaps fragments in one container,
 * plus a floating music panel that controls MediaService by starting it with intents that carry a
 * MediaService.CMD extra. The panel state lives in static fields shared with other screens:
 * MusicDetailActivity.MusicPlay, BaseApp.isPlay and BaseApp.MusicTYPE. MediaService.play and
 * MediaService.MUSICINDEX also feed the panel. Setup reads the stored "user" session, registers
 * the push alias, posts the device token and opens tab 0. onResume then decides whether the panel
 * is shown, and setMusicData redraws it from the shared state.
 */
package com.elvovo.project;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elvovo.project.activity.classes.MusicDetailActivity;
import com.elvovo.project.base.BaseActivity;
import com.elvovo.project.base.BaseApp;
import com.elvovo.project.beans.UserSession;
import com.elvovo.project.fragment.CenterFragment1;
import com.elvovo.project.fragment.ExpandFragment;
import com.elvovo.project.fragment.GrowFragment;
import com.elvovo.project.fragment.HomeFragment;
import com.elvovo.project.fragment.MusicFragment;
import com.elvovo.project.fragment.TrainFragment;
import com.elvovo.project.tool.DeleteService;
import com.elvovo.project.tool.MediaService;
import com.elvovo.project.tool.NetWorkUtil;
import com.elvovo.project.utils.GsonUtil;
import com.elvovo.project.utils.RetrofitListener;
import com.elvovo.project.utils.SharedPreferencesUtil;
import com.elvovo.project.utils.Tools;
import com.bumptech.glide.Glide;
import com.umeng.message.api.UPushAliasCallback;

import java.io.File;

public class MainActivity extends BaseActivity implements View.OnClickListener, RetrofitListener {

    private RelativeLayout home_1, home_2, home_3, home_0;
    private TextView text_home1, text_home2, text_home3, text_home0;
    private ImageView image_home1, image_home2, image_home3, image_home0;
    private HomeFragment home;
    private CenterFragment1 center1;
    private TrainFragment train;
    private ExpandFragment expandFragment;
    private GrowFragment growFragment;// 成长
    /**
     * Index of the tab last chosen by a bar click (0 to 3). It is static, so other classes can
     * read it; it is not set by the first setChoiceItem(0) call in setup.
     */
    public static int pos;

    private FragmentManager fManager;
    private UserSession userSession;
    /**
     * Static handle to the live instance, so that ThisFinish can close this screen from elsewhere;
     * ThisFinish sets it back to null.
     */
    public static Activity mainActivity;
    /**
     * Static so other screens can change the music panel's visibility directly.
     */
    public static FrameLayout fl_music;
    public static TextView percentTv;
    private Intent intent;
    ImageView iv_music;
    ImageView iv_play;
    ImageView iv_crcle;
    ImageView iv_music_cancel;
    /**
     * True when a "game" directory exists at the external storage root. It is computed at the end
     * of setup and later decides whether a granted permission starts DeleteService.
     */
    boolean isHave ;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initEventAndData() {
        // Resets the fragment's static flag on each setup; onResume reads it when choosing whether
        // to hide the music panel.
        CenterFragment1.isHave = false;
        mainActivity = this;
        // Setup needs a "user" bean to have been stored already, because its phone and userid are
        // read on the following lines.
        userSession = (UserSession) SharedPreferencesUtil.getBean(MainActivity.this, "user");
        ((BaseApp) getApplication()).initHa(userSession.phone, userSession.userid);
        Log.e("user", userSession.phone);
        Log.e("user", userSession.userid);
        fl_music = findViewById(R.id.fl_music);
        text_home1 = findViewById(R.id.text_home1);
        text_home2 = findViewById(R.id.text_home2);
        text_home3 = findViewById(R.id.text_home3);
        text_home0 = findViewById(R.id.text_home0);
        image_home1 = findViewById(R.id.image_home1);
        image_home2 = findViewById(R.id.image_home2);
        image_home3 = findViewById(R.id.image_home3);
        image_home0 = findViewById(R.id.image_home0);
        home_1 = findViewById(R.id.home_1);
        home_2 = findViewById(R.id.home_2);
        home_3 = findViewById(R.id.home_3);
        home_1.setOnClickListener(this);
        home_2.setOnClickListener(this);
        home_0 = findViewById(R.id.home_0);
        home_0.setOnClickListener(this);
        home_3.setOnClickListener(this);
        fManager = getSupportFragmentManager();
        // Selects the first tab so that a fragment is visible at launch.
        setChoiceItem(0);
        // This activity is its own RetrofitListener here, so the result of the token post arrives
        // in onSuccess, onError and closeRefresh below.
        NetWorkUtil.PostDeiveToken(this, this);
        // The alias for this user is removed and then added again. Both callbacks only log the
        // result, and the catch lets setup go on if the push agent throws.
        try {
            ((BaseApp) getApplication()).mPushAgent.deleteAlias(userSession.userid, "userId", new UPushAliasCallback() {
                @Override
                public void onMessage(boolean b, String s) {
                    Log.e("aaa", s);
                }
            });
            ((BaseApp) getApplication()).mPushAgent.addAlias(userSession.userid, "userId", new UPushAliasCallback() {
                @Override
                public void onMessage(boolean b, String s) {
                    Log.e("aaa", s);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The linear interpolator makes the loaded animation run at an even speed; setMusicData
        // attaches it to iv_music while music plays.
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.musicplayrotate_anim);
        lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        percentTv = findViewById(R.id.percentTv);
        iv_music = findViewById(R.id.iv_music);
        iv_play = findViewById(R.id.iv_play);
        iv_crcle = findViewById(R.id.iv_crcle);
        iv_crcle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles BaseApp.MusicTYPE. It sends MUSICSINGLE when the flag turns on and
                // MUSICNOMAL when it turns off, and swaps the icon to match, the same mapping
                // setMusicData uses.
                if (!BaseApp.MusicTYPE) {
                    intent = new Intent(MainActivity.this, MediaService.class);
                    intent.putExtra(MediaService.CMD, MediaService.MUSICSINGLE);
                    startService(intent);
                    BaseApp.MusicTYPE = true;
                    iv_crcle.setImageResource(R.mipmap.icon_danquxunhuan);
                } else {
                    intent = new Intent(MainActivity.this, MediaService.class);
                    intent.putExtra(MediaService.CMD, MediaService.MUSICNOMAL);
                    startService(intent);
                    BaseApp.MusicTYPE = false;
                    iv_crcle.setImageResource(R.mipmap.icon_quxiaodanquxunhuan);
                }

            }
        });
        iv_music_cancel = findViewById(R.id.iv_music_cancel);
        iv_music_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping clears the shared play flag before the service is told to stop.
                // Otherwise onResume would show the panel again.
                MusicDetailActivity.MusicPlay = false;
                intent = new Intent(MainActivity.this, MediaService.class);
                intent.putExtra(MediaService.CMD, MediaService.MUSICSTOP);
                startService(intent);
                fl_music.setVisibility(View.GONE);
            }
        });
        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between pause and resume. The shared flags change together with the
                // command: a pause sets isPlay to 0 and sends MUSICPPAUSE, and a resume sets
                // isPlay to 2 and sends MUSICGOON.
                if (MusicDetailActivity.MusicPlay) {
                    MusicDetailActivity.MusicPlay = false;
                    BaseApp.isPlay = 0;
                    iv_play.setImageResource(R.mipmap.stop_image_smaller);
                    intent = new Intent(MainActivity.this, MediaService.class);
                    intent.putExtra(MediaService.CMD, MediaService.MUSICPPAUSE);
                    startService(intent);
                } else {
                    BaseApp.isPlay = 2;
                    MusicDetailActivity.MusicPlay = true;
                    iv_play.setImageResource(R.mipmap.play_image_smaller);
                    intent = new Intent(MainActivity.this, MediaService.class);
                    intent.putExtra(MediaService.CMD, MediaService.MUSICGOON);
                    startService(intent);
                }

            }
        });
        iv_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets isPlay before opening the detail screen: 2 if music plays, otherwise 0. The
                // title click below uses 1 instead of 0, so the two paths leave different states
                // when music is not playing.
                if (MusicDetailActivity.MusicPlay)
                    BaseApp.isPlay = 2;
                else BaseApp.isPlay = 0;
                intent = new Intent(MainActivity.this, MusicDetailActivity.class);
                // The detail screen gets the whole current list serialized as JSON, the service's
                // current index, a type of "1" and the current play flag.
                intent.putExtra("musiclist", GsonUtil.toJsonStr(MusicFragment.musicList));
                intent.putExtra("position", MediaService.MUSICINDEX);
                intent.putExtra("type", "1");
                intent.putExtra("isPlay", MusicDetailActivity.MusicPlay);
                startActivity(intent);
            }
        });
        percentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MusicDetailActivity.MusicPlay)
                    BaseApp.isPlay = 2;
                else BaseApp.isPlay = 1;
                intent = new Intent(MainActivity.this, MusicDetailActivity.class);
                intent.putExtra("musiclist", GsonUtil.toJsonStr(MusicFragment.musicList));
                intent.putExtra("position", MediaService.MUSICINDEX);
                intent.putExtra("type", "1");
                intent.putExtra("isPlay", MusicDetailActivity.MusicPlay);
                startActivity(intent);
            }
        });
        // Evaluated last in setup. The permission callback then reads it.
        isHave = isExist(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "game");
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request delivers empty arrays
        if (grantResults.length == 0) {
            return;
        }
        // Only the first result decides the branch. On denial, the loop picks the first permission
        // it recognizes, not necessarily the one that was denied. It shows that permission's
        // settings dialog only when shouldShowRequestPermissionRationale is false, and then
        // breaks. For example, permissions {CAMERA, RECORD_AUDIO} with a denied first result open
        // at most the camera dialog.
        if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            for (String permission : permissions) {
                if (permission.equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        Tools.StorageSetting_Dialog(this);
                    }
                    break;
                } else if (permission.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Tools.StorageSetting_Dialog(this);
                    }
                    break;
                } else if (permission.equalsIgnoreCase(Manifest.permission.CAMERA)) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        Tools.CaremaSetting_Dialog(this);
                    }
                    break;
                } else if (permission.equalsIgnoreCase(Manifest.permission.CALL_PHONE)) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                        Tools.CallPhoneSetting_Dialog(this);
                    }
                    break;
                } else if (permission.equalsIgnoreCase(Manifest.permission.RECORD_AUDIO)) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                        Tools.RecordSetting_Dialog(this);
                    }
                    break;
                }

            }
        } else {
            // On a grant, DeleteService starts only if the "game" directory existed at setup.
            if(isHave){
                startService(new Intent(this, DeleteService.class));
            }
        }
    }
    @Override
    public void onClick(View v) {
        // center is cleared on every click and set again only for home_2, which also resets
        // HomeFragment.index to -1.
        center = false;
        switch (v.getId()) {
            // Click mapping from view to tab index: home_1→0, home_2→1, home_3→2, home_0→3.
            case R.id.home_0:
                pos = 3;
                setChoiceItem(3);
                break;
            case R.id.home_1:
                pos = 0;
                setChoiceItem(0);
                break;
            case R.id.home_2:
                pos = 1;
                center = true;
                HomeFragment.index = -1;
                setChoiceItem(1);
                break;
            case R.id.home_3:
                pos = 2;
                setChoiceItem(2);
                break;
            default:
                break;
        }
    }

    /**
     * @param index Activity主页面显示的Fragment
     */
    public void setChoiceItem(int index) {
        // Each fragment is created and added on first use and only shown afterwards, so a tab
        // keeps its state across switches. Hiding every existing fragment first leaves at most one
        // visible. An index outside 0 to 3 still resets the bar colors and hides all fragments,
        // but shows none.
        FragmentTransaction fTransaction = fManager.beginTransaction();
        ChangeColor(index);
        hideFragments(fTransaction);
        switch (index) {
            case 0:
                if (home == null) {
                    home = new HomeFragment();
                    fTransaction.add(R.id.home_fragment, home);
                } else {
                    fTransaction.show(home);
                }
                break;
            case 1:
                if (center1 == null) {
                    center1 = new CenterFragment1();
                    fTransaction.add(R.id.home_fragment, center1);
                } else {
                    fTransaction.show(center1);
                }
                break;
            case 2:
                if (train == null) {
                    train = new TrainFragment();
                    fTransaction.add(R.id.home_fragment, train);
                } else {
                    fTransaction.show(train);
                }
                break;
            case 3:
                if (growFragment == null) {
                    growFragment = new GrowFragment();
                    fTransaction.add(R.id.home_fragment, growFragment);
                } else {
                    fTransaction.show(growFragment);
                }
                break;
        }
        fTransaction.commit();
    }

    /**
     * Only fragments already created are hidden. One that was never visited stays null and is
     * skipped.
     */
    private void hideFragments(FragmentTransaction fTransaction) {
        if (home != null) {
            fTransaction.hide(home);
        }
        if (center1 != null) {
            fTransaction.hide(center1);
        }
        if (train != null) {
            fTransaction.hide(train);
        }
        if (growFragment != null) {
            fTransaction.hide(growFragment);
        }
    }

    private boolean center = false;

    /**
     * Every tab is first reset to its unselected icon and tab text color, and then only the tab
     * matching index gets the selected look.
     */
    private void ChangeColor(int index) {
        image_home1.setImageDrawable(getResources().getDrawable(R.mipmap.homeunselect_icon));
        image_home2.setImageDrawable(getResources().getDrawable(R.mipmap.centerunselect_icon));
        image_home3.setImageDrawable(getResources().getDrawable(R.mipmap.trainingunselect));
        image_home0.setImageDrawable(getResources().getDrawable(R.mipmap.icon_grow_unchecked));

        text_home1.setTextColor(getResources().getColor(R.color.tabtext_color));
        text_home2.setTextColor(getResources().getColor(R.color.tabtext_color));
        text_home3.setTextColor(getResources().getColor(R.color.tabtext_color));
        text_home0.setTextColor(getResources().getColor(R.color.tabtext_color));

        if (index == 0) {
            text_home1.setTextColor(getResources().getColor(R.color.classout_color));
            image_home1.setImageDrawable(getResources().getDrawable(R.mipmap.homeselect_icon));
        }
        if (index == 1) {
            text_home2.setTextColor(getResources().getColor(R.color.classout_color));
            image_home2.setImageDrawable(getResources().getDrawable(R.mipmap.centerselect_icon));
        }
        if (index == 2) {
            text_home3.setTextColor(getResources().getColor(R.color.classout_color));
            image_home3.setImageDrawable(getResources().getDrawable(R.mipmap.trainingselect));
        }
        if (index == 3) {
            text_home0.setTextColor(getResources().getColor(R.color.classout_color));
            image_home0.setImageDrawable(getResources().getDrawable(R.mipmap.icon_grow_checked));
        }
    }

    @Override
    public void onError(String error) {
        showToast(error);
    }

    @Override
    public void onSuccess(Object data) {

    }

    @Override
    public void closeRefresh() {

    }

    /**
     * Static entry point that finishes the instance held in mainActivity and drops the reference.
     * It needs mainActivity to be non-null when called.
     */
    public static void ThisFinish() {
        mainActivity.finish();
        mainActivity = null;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resets the static flag again when the screen returns from a stopped state, as setup
        // does.
        CenterFragment1.isHave = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The panel shows only when the shared play flag is set and the service has a player.
        // Otherwise it is hidden unless CenterFragment1.isHave is true, in which case its
        // visibility stays as it is.
        if (MusicDetailActivity.MusicPlay && MediaService.play != null) {
            fl_music.setVisibility(View.VISIBLE);
            setMusicData();
        } else if (!CenterFragment1.isHave) {
            fl_music.setVisibility(View.GONE);
        }
    }

    /**
     * Static, yet it is reassigned on every setup and passed to the animation there.
     */
    private static LinearInterpolator lin;
    private Animation operatingAnim;

    public void setMusicData() {
        if (MediaService.play != null) {
            // A player whose position is at most 1 counts as playing even when isPlaying() is
            // false. When neither holds, the shared play flag is cleared, so the icon choice below
            // sees the real state.
            boolean isPlaying = MediaService.play.isPlaying() || MediaService.play.getCurrentPosition() <= 1;
            if (!isPlaying) {
                MusicDetailActivity.MusicPlay = false;
            }
        }
        // Title and cover come from the static fields of the detail screen. With an empty name the
        // panel keeps its previous text and image.
        if (!TextUtils.isEmpty(MusicDetailActivity.name)) {
            percentTv.setText("" + MusicDetailActivity.name);
            Glide.with(this)
                    .load(MusicDetailActivity.header)
                    .centerCrop()
                    .error(R.mipmap.defult_icon)
                    .into(iv_music);
            iv_music.setBackgroundResource(R.mipmap.icon_bac_music);
        }
        // isPlay picks the icon. With 0 the icon follows MusicPlay, 2 forces the playing icon and
        // rotation, and any other value, such as the 1 set by the title click, forces the stopped
        // icon. For example, isPlay 1 with music playing still shows the stopped icon.
        if (BaseApp.isPlay == 0) {
            if (MusicDetailActivity.MusicPlay) {
                iv_play.setImageResource(R.mipmap.play_image_smaller);
                iv_music.setAnimation(operatingAnim);
            } else {
                iv_play.setImageResource(R.mipmap.stop_image_smaller);
                iv_music.setAnimation(null);
            }
        } else if (BaseApp.isPlay == 2) {
            iv_play.setImageResource(R.mipmap.play_image_smaller);
            iv_music.setAnimation(operatingAnim);
        } else {
            iv_play.setImageResource(R.mipmap.stop_image_smaller);
            iv_music.setAnimation(null);
        }
        // Restores the loop-mode icon from BaseApp.MusicTYPE, the same mapping the iv_crcle click
        // uses.
        if (BaseApp.MusicTYPE) {
            iv_crcle.setImageResource(R.mipmap.icon_danquxunhuan);
        } else {
            iv_crcle.setImageResource(R.mipmap.icon_quxiaodanquxunhuan);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 5000 is handled; it is passed on to
        // Tools.onActivityResult.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 5000) {
                System.out.println("--------------===666666");
                Tools.onActivityResult(this);
            }
        }
    }
}
