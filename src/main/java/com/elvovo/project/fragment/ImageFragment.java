/*
 * Shows one image in iv, loaded with Glide from the static url when the view is built. The image
 * is replaced whenever an ImageMessageEvent with a non-empty message arrives on the main thread.
 * EventBus registration in initFgBaseView is paired with unregister in onDestroy.
 */
package com.elvovo.project.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.elvovo.project.R;
import com.elvovo.project.base.BaseFragment;
import com.elvovo.project.utils.ImageMessageEvent;
import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImageFragment extends BaseFragment {


    /**
     * Static fields are shared by every instance, so url must be set before the view is created
     * for it to take effect.
     */
    public static ImageView iv;
    public static String url;

    @Override
    protected void initFgBaseView(View view) {
        EventBus.getDefault().register(this);
        iv = view.findViewById(R.id.iv);
        if (!TextUtils.isEmpty(url)) {
            Glide.with(this).load(url).into(iv);
        }


    }

    @Override
    public int getFgLayoutId() {
        return R.layout.fragment_image;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //接收eventbus事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(ImageMessageEvent event) {
        if (event != null && !TextUtils.isEmpty(event.getMessage())) {
            if (event.getMessage() != null) {
                Glide.with(this).load(event.getMessage()).into(iv);
            }
        }


    }
}
