/*
 * Hosts ExpandFragment, passing the intent's "type" extra (default 1) to it under the argument key
 * "data". It also calls NetWorkUtil.openPictureMusic on entry with "0" and on back with "1". Each
 * of these calls is made only when MediaService.play is null or not playing. The network callbacks
 * are left empty, so the results of these calls are ignored.
 */
package com.elvovo.project.activity.classes;

import android.os.Bundle;
import android.view.View;

import com.elvovo.project.R;
import com.elvovo.project.base.BaseActivity;
import com.elvovo.project.fragment.ExpandFragment;
import com.elvovo.project.tool.MediaService;
import com.elvovo.project.tool.NetWorkUtil;
import com.elvovo.project.utils.AppManager;
import com.elvovo.project.utils.RetrofitListener;

public class ExpandActivity extends BaseActivity implements View.OnClickListener, RetrofitListener {

    int type;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_lib;
    }

    @Override
    protected void initEventAndData() {
        AppManager.getAppManager().addActivity(this);
        setTitle("拓展");
        findViewById(R.id.btn_toolbar_back).setOnClickListener(this);
        type=getIntent().getIntExtra("type",1);
        ExpandFragment fragment = new ExpandFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("data",type);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content_huiben, fragment).commit();
        // The null check comes first so that isPlaying is never called on a missing player.
        if(MediaService.play==null||!MediaService.play.isPlaying()){
            NetWorkUtil.openPictureMusic(this, "0", this);
        }
    }


    @Override
    public void onError(String s) {

    }

    @Override
    public void onSuccess(Object o) {

    }

    @Override
    public void closeRefresh() {

    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btn_toolbar_back){
            AppManager.getAppManager().finishActivity();
            // This check runs after finishActivity has been requested, so the call is still made
            // while the activity is closing.
            if(MediaService.play==null||!MediaService.play.isPlaying()){
                NetWorkUtil.openPictureMusic(this, "1", this);
            }
        }
    }
}
