/*
 * Shows an end screen opened by HorWebviewActivity.PictureBooksEnd: it requests details for the
 * "id" extra and, on a successful HuiBenDetailBean, shows the name and cover. The start button
 * reopens HorWebviewActivity at Contants.HuiBenUrl plus that id and then finishes this screen, and
 * the back button only finishes it.
 */
package com.elvovo.project.activity.expand;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvovo.project.R;
import com.elvovo.project.base.BaseActivity;
import com.elvovo.project.beans.HuiBenDetailBean;
import com.elvovo.project.tool.Contants;
import com.elvovo.project.tool.NetWorkUtil;
import com.elvovo.project.utils.AppManager;
import com.elvovo.project.utils.RetrofitListener;
import com.bumptech.glide.Glide;
import com.shehuan.niv.NiceImageView;

public class HuiBenEndActivity extends BaseActivity implements View.OnClickListener, RetrofitListener {
    private NiceImageView image;
    private TextView title;
    private HuiBenDetailBean huiBenDetailBean;
    private ImageView fanhui;
    private ImageView start;
    private Intent intent;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start:
                intent = new Intent(HuiBenEndActivity.this, HorWebviewActivity.class);
                // The web URL is the id appended to Contants.HuiBenUrl, for example "42" gives
                // HuiBenUrl + "42", and the same id goes in "huibenid" for the bridge methods that
                // parse it.
                intent.putExtra("url",Contants.HuiBenUrl+getIntent().getExtras().getString("id"));
                intent.putExtra("huibenid", getIntent().getExtras().getString("id"));
                startActivity(intent);
                AppManager.getAppManager().finishActivity();
                break;
            case R.id.fanhui:
                AppManager.getAppManager().finishActivity();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_huibenend;
    }

    @Override
    protected void initEventAndData() {
        AppManager.getAppManager().addActivity(this);
        // Wrapped in try/catch so that a failure inside AppManager is only logged and does not
        // stop the views from being set up.
        try {
            AppManager.getAppManager().finishActivity(LibraryDetailAct.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        image = findViewById(R.id.image);
        title = findViewById(R.id.title);
        fanhui = findViewById(R.id.fanhui);
        start = findViewById(R.id.start);
        start.setOnClickListener(this);
        fanhui.setOnClickListener(this);
        hideStatusBar();
        // Results come back through onSuccess or onError because this activity is the listener;
        // the "" + concatenation turns a missing id into the text "null".
        NetWorkUtil.GetHuiBenDetail(this,"" + getIntent().getExtras().getString("id"),this);
    }

    @Override
    public void closeRefresh() {

    }

    @Override
    public void onSuccess(Object data) {
        if (data instanceof  HuiBenDetailBean) {
            huiBenDetailBean 	= (HuiBenDetailBean) data;
            // Other result types and unsuccessful responses leave the title and image unchanged.
            if (huiBenDetailBean.isSuccess()) {
                title.setText(huiBenDetailBean.getData().getName());
                Glide.with(this).load(huiBenDetailBean.getData().getCover()).centerCrop().into(image);
            }
        }
    }

    @Override
    public void onError(String error) {
        showToast(error);
    }
}
