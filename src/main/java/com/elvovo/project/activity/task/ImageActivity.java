/*
 * Displays a full-screen, swipeable gallery of image addresses handed in through the launching
 * intent, starting at the page given by "pos". One fragment is created per address. On each page
 * change the chosen address is written to a static field on the fragment class and also broadcast
 * on the default event bus, so the fragments get it from there rather than from arguments. When
 * the gallery is destroyed, it resets a static flag on the preview screen.
 */
package com.elvovo.project.activity.task;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.elvovo.project.R;
import com.elvovo.project.adapter.ViewPagerNewAdapter;
import com.elvovo.project.fragment.ImageFragment;
import com.elvovo.project.utils.ImageMessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ImageActivity extends FragmentActivity {
    ViewPager vp_image;
    ViewPagerNewAdapter viewPagerAdapter;
    List<String> url = new ArrayList<>();
    List<ImageFragment> views = new ArrayList<>();
    int pos;
    ImageView iv_pic_cancel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_images);
        // The list size decides how many pages exist. pos should fall between 0 and size minus
        // one, so three addresses allow positions 0 to 2.
        url = getIntent().getStringArrayListExtra("url");
        pos = getIntent().getIntExtra("pos", 0);
        vp_image = findViewById(R.id.vp_image);
        for (int i = 0; i < url.size(); i++) {
            ImageFragment imageFragment = new ImageFragment();
            views.add(imageFragment);
        }
        viewPagerAdapter = new ViewPagerNewAdapter(getSupportFragmentManager(), views);
        vp_image.setAdapter(viewPagerAdapter);
        // The listener is attached after this call, so selecting the starting page does not
        // trigger it. Only later swipes deliver an address.
        vp_image.setCurrentItem(pos);
        vp_image.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The static field and the event carry the same address. Code that reads either
                // one sees the page last swiped to.
                ImageFragment.url = url.get(position);
                EventBus.getDefault().post(new ImageMessageEvent(url.get(position)));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        iv_pic_cancel = findViewById(R.id.iv_pic_cancel);
        iv_pic_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the preview screen's shared flag to 0 whenever the gallery goes away, whether
        // through the cancel button or otherwise.
        PreviewTaskAct.canPlay = 0;
    }
}
