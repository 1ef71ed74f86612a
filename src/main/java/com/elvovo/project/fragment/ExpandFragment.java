/*
 * Hosts two child pages, a library page and a music page, in a ViewPager with a tab header above
 * them. The starting tab comes from the argument "data" as a 1-based number, and Change colours
 * the chosen tab, shows its underline and swaps the header image. Swipes and taps on the tabs both
 * route through Change, so the header and the visible page stay in step. The network callbacks are
 * empty because this fragment makes no requests of its own.
 */
package com.elvovo.project.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elvovo.project.R;
import com.elvovo.project.adapter.ViewPagerAdapter;
import com.elvovo.project.base.BaseFragment;
import com.elvovo.project.utils.RetrofitListener;

import java.util.ArrayList;
import java.util.List;

public class ExpandFragment extends BaseFragment implements RetrofitListener, View.OnClickListener {


    /**
     * This value is 1-based, where 1 is the library and 2 is the music page, and the matching page
     * index is type minus 1.
     */
    int type = 1;


    @Override
    public int getFgLayoutId() {
        return R.layout.fragment_expand;
    }

    ImageView iv_expand_header;
    private TextView text1, text2;

    private RelativeLayout line1, line2;

    private ViewPager vp_expand;


    /**
     * The order of insertion fixes page positions: position 0 is the library and position 1 is the
     * music page.
     */
    List<Fragment> fragmentList = new ArrayList<>();
    ViewPagerAdapter viewPagerAdapter;

    @Override
    protected void initFgBaseView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key, or no arguments at all, keeps the library tab as the default.
            type = bundle.getInt("data", 1);
        }
        view.findViewById(R.id.ll_library).setOnClickListener(this);
        view.findViewById(R.id.ll_music).setOnClickListener(this);
        iv_expand_header = view.findViewById(R.id.iv_expand_header);
        text1 = view.findViewById(R.id.text1);
        text2 = view.findViewById(R.id.text2);
        line1 = view.findViewById(R.id.line1);
        line2 = view.findViewById(R.id.line2);


        vp_expand = view.findViewById(R.id.vp_expand);
        LibraryFragment libraryFragment = new LibraryFragment();
        MusicFragment musicFragment = new MusicFragment();
        fragmentList.add(libraryFragment);
        fragmentList.add(musicFragment);
        // The child fragment manager ties the two pages to this fragment's lifecycle rather than
        // to the activity's.
        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragmentList);
        vp_expand.setAdapter(viewPagerAdapter);
        vp_expand.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The 0-based page position is turned back into a 1-based type, so swiping to
                // position 1 calls Change(2).
                Change(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The header is set before the pager moves; any type other than 1 or 2 leaves both tabs
        // grey and both underlines hidden.
        Change(type);
        vp_expand.setCurrentItem(type-1);
    }


    private void Change(int type) {
        // Both tabs are reset to grey with hidden underlines first, so exactly one tab is
        // highlighted after a call with 1 or 2.
        text1.setTextColor(getResources().getColor(R.color.textcolor9));
        text2.setTextColor(getResources().getColor(R.color.textcolor9));
        line1.setVisibility(View.INVISIBLE);
        line2.setVisibility(View.INVISIBLE);
        if (type == 1) {
            text1.setTextColor(getResources().getColor(R.color.nomaltextcolor));
            line1.setVisibility(View.VISIBLE);
            iv_expand_header.setImageResource(R.mipmap.icon_header_huiben);
        } else if (type == 2) {
            text2.setTextColor(getResources().getColor(R.color.nomaltextcolor));
            line2.setVisibility(View.VISIBLE);
            iv_expand_header.setImageResource(R.mipmap.icon_header_music);
        }
    }


    @Override
    public void onSuccess(Object object) {

    }


    @Override
    public void onError(String e) {

    }

    @Override
    public void closeRefresh() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_library:
                Change(1);
                // The page change also fires onPageSelected, which calls Change again with the
                // same value and so leaves the header as it is.
                vp_expand.setCurrentItem(0);
                break;
            case R.id.ll_music:
                Change(2);
                vp_expand.setCurrentItem(1);
                break;
        }
    }


}
