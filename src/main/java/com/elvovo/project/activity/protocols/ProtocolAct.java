/*
 * Shows the protocol menu screen. It registers itself with the app-wide activity stack, sets the
 * title, and routes taps either back through that stack or to a web view page. Both agreement rows
 * open the same web view activity. They differ only in the path appended to the shared base
 * address passed as the "url" extra.
 */
package com.elvovo.project.activity.protocols;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvovo.project.R;
import com.elvovo.project.activity.webviews.MyWebview;
import com.elvovo.project.base.BaseActivity;
import com.elvovo.project.tool.Contants;
import com.elvovo.project.utils.AppManager;

public class ProtocolAct extends BaseActivity implements View.OnClickListener {


    /**
     * Reused for each launch and holds only the most recently started intent.
     */
    private Intent intent;
    private ImageView btn_toolbar_back;
    private RelativeLayout selfxieyi;
    private RelativeLayout xieyi;

    @Override
    protected void initEventAndData() {
        // Registering here lets the back button close this screen through the same manager instead
        // of calling finish directly.
        AppManager.getAppManager().addActivity(this);
        setTitle(getResources().getString(R.string.centerxieyi_text));
        btn_toolbar_back = findViewById(R.id.btn_toolbar_back);
        btn_toolbar_back.setOnClickListener(this);
        selfxieyi = findViewById(R.id.selfxieyi);
        selfxieyi.setOnClickListener(this);
        xieyi = findViewById(R.id.xieyi);
        xieyi.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_protocol;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_toolbar_back:
                //返回按钮
                AppManager.getAppManager().finishActivity();
                break;
            case R.id.selfxieyi:
                //网页不加密传参
                intent = new Intent(this, MyWebview.class);
                // The privacy row gets the base address plus "/privacy". The other row below gets
                // "/agreement".
                intent.putExtra("url", Contants.WebUrl + "/privacy");
                startActivity(intent);
                break;
            case R.id.xieyi:
                //网页不加密传参
                intent = new Intent(this, MyWebview.class);
                intent.putExtra("url", Contants.WebUrl + "/agreement");
                startActivity(intent);
                break;
        }
    }
}
