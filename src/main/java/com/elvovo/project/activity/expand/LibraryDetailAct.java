/*
 * Shows one picture-book record chosen by the "id" intent extra. initEventAndData binds the views
 * and requests the detail, and onSuccess fills in the title, the word and sentence counts and the
 * cover once a successful HuiBenDetailBean arrives. onResume sends MediaService a stop command if
 * its player is playing. The start button opens HorWebviewActivity on Contants.HuiBenUrl plus the
 * same id, so both the request and the link depend on that extra.
 */
package com.elvovo.project.activity.expand;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvovo.project.R;
import com.elvovo.project.activity.classes.MusicDetailActivity;
import com.elvovo.project.base.BaseActivity;
import com.elvovo.project.beans.HuiBenDetailBean;
import com.elvovo.project.tool.Contants;
import com.elvovo.project.tool.MediaService;
import com.elvovo.project.tool.NetWorkUtil;
import com.elvovo.project.utils.AppManager;
import com.elvovo.project.utils.RetrofitListener;
import com.bumptech.glide.Glide;
import com.shehuan.niv.NiceImageView;

public class LibraryDetailAct extends BaseActivity implements RetrofitListener, View.OnClickListener {
    /**
     * Read from the launching intent and stays null if the extra is absent; the same value goes to
     * the detail request and to the start link.
     */
    String id;
    String inf = "";
    private HuiBenDetailBean huiBenDetailBean;
    private Intent intent;
    private NiceImageView image;
    private TextView danci,juxing,title,start;
    private ImageView fanhui;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_huiben;
    }


    @Override
    protected void initEventAndData() {
        id = getIntent().getStringExtra("id");
        AppManager.getAppManager().addActivity(this);
        image = findViewById(R.id.image);
        danci = findViewById(R.id.danci);
        juxing = findViewById(R.id.juxing);
        title = findViewById(R.id.title);
        fanhui = findViewById(R.id.fanhui);
        start = findViewById(R.id.start);
        start.setOnClickListener(this);
        fanhui.setOnClickListener(this);
        NetWorkUtil.GetHuiBenDetail(this,id,this);
        hideStatusBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on every resume, before the playing check, so the flag is reset even when
        // nothing is playing.
        MusicDetailActivity.MusicPlay = false;
        // The null check covers the static player not existing yet; stopping goes through
        // startService with the MUSICSTOP command rather than calling the player directly.
        if (MediaService.play!=null){
            if (MediaService.play.isPlaying()) {
                Intent intent = new Intent(this, MediaService.class);
                intent.putExtra(MediaService.CMD, MediaService.MUSICSTOP);
                startService(intent);
            }
        }
    }

    @Override
    public void closeRefresh() {

    }

    @Override
    public void onSuccess(Object o) {
        // Other response types are ignored, and a failed bean leaves the views as laid out, with
        // no message.
        if (o instanceof HuiBenDetailBean)
        {
            huiBenDetailBean = (HuiBenDetailBean) o;
            if (huiBenDetailBean.isSuccess())
            {
                title.setText(huiBenDetailBean.getData().getName());
                // Each count is joined to a localized suffix string, so a count of 120 shows as
                // 120 followed by that resource text.
                danci.setText(huiBenDetailBean.getData().getWordsNum()+getResources().getString(R.string.wordnum_text));
                juxing.setText(huiBenDetailBean.getData().getSentenceNum()+getResources().getString(R.string.sentencenum_text));
                Glide.with(this).load(huiBenDetailBean.getData().getCover()).centerCrop().into(image);
            }
        }
    }

    @Override
    public void onError(String errorMsg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.start:
                intent = new Intent(this,HorWebviewActivity.class);
                intent.putExtra("url", Contants.HuiBenUrl+id);
                intent.putExtra("huibenid",id);
                startActivity(intent);
                break;
            case R.id.fanhui:
                // Finishes through AppManager, which this activity registered with in
                // initEventAndData.
                AppManager.getAppManager().finishActivity();
                break;
        }
    }
}
