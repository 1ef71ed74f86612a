/*
 * Shows the signed-in user's profile page: it reads the stored user session, asks
 * NetWorkUtil.MyCenter for profile data with itself as the callback, and fills the avatar, name,
 * age, gender, student number, counters and VIP badge when the reply succeeds. The data is
 * reloaded on pull-to-refresh, on every resume and whenever the fragment is un-hidden, so the page
 * reflects changes made in the activities it opens. Taps on its rows open other activities, or
 * phone dialogs gated on the CALL_PHONE permission.
 */
package com.elvovo.project.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elvovo.project.MainActivity;
import com.elvovo.project.R;
import com.elvovo.project.activity.classes.MyClassAct;
import com.elvovo.project.activity.information.InformationAct;
import com.elvovo.project.activity.information.OrderAct;
import com.elvovo.project.activity.information.PeiYinAct;
import com.elvovo.project.activity.information.SettingAct;
import com.elvovo.project.activity.information.StarBangAct;
import com.elvovo.project.activity.login.ChoiceBabyAct;
import com.elvovo.project.activity.webviews.MyWebview;
import com.elvovo.project.base.BaseFragment;
import com.elvovo.project.beans.MyCenterBean;
import com.elvovo.project.beans.UserSession;
import com.elvovo.project.tool.Contants;
import com.elvovo.project.tool.NetWorkUtil;
import com.elvovo.project.utils.RetrofitListener;
import com.elvovo.project.utils.SharedPreferencesUtil;
import com.elvovo.project.utils.Tools;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class CenterFragment1 extends BaseFragment implements RetrofitListener, View.OnClickListener {
    /**
     * One Intent field is rebuilt by each click branch, so it only ever holds the most recently
     * launched target.
     */
    private Intent intent;
    @Override
    public int getFgLayoutId() {
        return R.layout.fragment_center1;
    }
    private RelativeLayout myclass_R, peiyin_R, order_R, setting_R, lianxiphone_R,school_R,jubaophone_R;
    private LinearLayout information_L;
    private TextView username, usernum, age, sex,change;
    private RoundedImageView userimage;
    private TextView classcount, fabucount, finishcount,star_num;
    private ImageView xingbang,iv_vip;
    /**
     * Replaced on every reply that is a MyCenterBean, failed or not, and read later by the school
     * row to build its URL.
     */
    private MyCenterBean myCenterBean;

    private UserSession userSession;
    /**
     * This class only ever sets it to true, when the view is built, and never clears it.
     */
    public static boolean isHave;
    boolean isPaused;

    private SmartRefreshLayout mRefreshLayout;

    @Override
    protected void initFgBaseView(final View view) {
        isHave=true;
        // Loaded once per view creation from the preference key "user"; GetData and several click
        // branches read its fields, so a stored session must exist before this fragment is shown.
        userSession = (UserSession) SharedPreferencesUtil.getBean(getActivity(), "user");

        mRefreshLayout = view.findViewById(R.id.refreshlayout);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The spinner is closed at once, before the request returns; closeRefresh closes
                // it again when the network helper reports completion.
                mRefreshLayout.finishRefresh();
                GetData();
            }
        });
        iv_vip = view.findViewById(R.id.iv_vip);
        xingbang = view.findViewById(R.id.xingbang);
        star_num = view.findViewById(R.id.star_num);
        xingbang.setOnClickListener(this);
        peiyin_R = view.findViewById(R.id.peiyin_R);
        peiyin_R.setOnClickListener(this);
        information_L = view.findViewById(R.id.information_L);
        change = view.findViewById(R.id.change);
        school_R = view.findViewById(R.id.school_R);
        change.setOnClickListener(this);
        school_R.setOnClickListener(this);
        information_L.setOnClickListener(this);
        order_R = view.findViewById(R.id.order_R);
        order_R.setOnClickListener(this);
        age = view.findViewById(R.id.age);
        sex = view.findViewById(R.id.sex);
        userimage = view.findViewById(R.id.userimage);
        userimage.setOnClickListener(this);
        username = view.findViewById(R.id.username);
        usernum = view.findViewById(R.id.usernum);
        classcount = view.findViewById(R.id.classcount);
        fabucount = view.findViewById(R.id.fabucount);
        finishcount = view.findViewById(R.id.finishcount);
        myclass_R = view.findViewById(R.id.myclass_R);
        myclass_R.setOnClickListener(this);
        setting_R = view.findViewById(R.id.settting_R);
        setting_R.setOnClickListener(this);
        lianxiphone_R = view.findViewById(R.id.lianxiphone_R);
        lianxiphone_R.setOnClickListener(this);
        jubaophone_R = view.findViewById(R.id.jubaophone_R);
        jubaophone_R.setOnClickListener(this);

       if(isPaused)
       {
           MainActivity.fl_music.setVisibility(View.VISIBLE);
       }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only a show, not a hide, triggers a reload, because showing or hiding a fragment through
        // a transaction does not run onResume.
        if (!hidden) {
            GetData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Running on every resume means that returning from any activity opened below, such as
        // InformationAct, reloads the profile.
        GetData();
    }

    private void GetData() {
        // Passing this fragment as the RetrofitListener routes the reply to onSuccess, onError and
        // closeRefresh.
        NetWorkUtil.MyCenter(getActivity(), userSession.userid, CenterFragment1.this);
    }

    @Override
    public void onSuccess(Object object) {
        // Replies of any other type are ignored, so the views keep their previous contents.
        if (object instanceof MyCenterBean) {
            myCenterBean = (MyCenterBean) object;
            if (myCenterBean.isSuccess()) {
                if(myCenterBean.getData().isMemberStatus()) iv_vip.setVisibility(View.VISIBLE);
                else iv_vip.setVisibility(View.GONE);
                // An empty or null logo URL falls back to the bundled default icon.
                if (!TextUtils.isEmpty(myCenterBean.getData().getLogo())) {
                    Glide.with(getActivity())
                            .load(myCenterBean.getData().getLogo())
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .centerCrop().into(userimage);

                } else {
                    Glide.with(getActivity())
                            .load(R.mipmap.defult_icon)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .centerCrop().into(userimage);
                }
                username.setText(myCenterBean.getData().getStudentName());
                age.setText(myCenterBean.getData().getAge() + "");
                sex.setText(myCenterBean.getData().getGenderString());
                // The localized label is joined directly to the number: with a student number of
                // 1024 the view shows that label followed by 1024.
                usernum.setText(getResources().getString(R.string.studentid_text) + myCenterBean.getData().getStudentNo());

                // The text always ends in a literal "/0": with 5 finished jobs it reads "5/0".
                classcount.setText(myCenterBean.getData().getFinishJobNum() + "/" + "0");
                fabucount.setText(myCenterBean.getData().getVoiceWorkNum() + "");
                finishcount.setText(myCenterBean.getData().getStudyTime() + "");
                // The fixed Chinese prefix is followed by the count: with 8 stars the number 8
                // comes right after it.
                star_num.setText("总星星：" + myCenterBean.getData().getStarsNum() + "");
                // After each successful load, false is stored under the preference key "header".
                SharedPreferencesUtil.putBoolean(getActivity(), "header", false);

            } else Tools.ShowToast(getActivity(), myCenterBean.getMsg());

        }
    }

    @Override
    public void onError(String e) {
        // Network errors are only shown as a toast; the profile views are left unchanged.
        Tools.ShowToast(getActivity(), e);

    }

    @Override
    public void closeRefresh() {
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.peiyin_R:
                intent = new Intent(getActivity(), PeiYinAct.class);
                startActivity(intent);
                break;
            case R.id.userimage:
            // The avatar and the information block share one target, and the user id is converted
            // to a String extra named "studentid".
            case R.id.information_L:
                intent = new Intent(getActivity(), InformationAct.class);
                intent.putExtra("studentid", userSession.userid + "");
                startActivity(intent);
                break;
            case R.id.xingbang:
                intent = new Intent(getActivity(), StarBangAct.class);
                startActivity(intent);
                break;
            case R.id.order_R:
                intent = new Intent(getActivity(), OrderAct.class);
                startActivity(intent);
                break;
            case R.id.myclass_R:
                intent = new Intent(getActivity(), MyClassAct.class);
                startActivity(intent);


                break;
            case R.id.settting_R:
                intent = new Intent(getActivity(), SettingAct.class);
                startActivity(intent);
                break;
            case R.id.lianxiphone_R:
                // Without CALL_PHONE the permission dialog is shown instead, and the
                // customer-service dialog opens only once the permission is granted; the return
                // has the same effect as the break because nothing follows the switch.
                if (ContextCompat.checkSelfPermission(this.getActivity(), Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    Tools.CallPhone_Dialog(getActivity());
                    return;
                } else {
                    Tools.Kefu_Dialog(getActivity());

                }
                break;
            case R.id.jubaophone_R:
                // This follows the same permission gate as the customer-service row, but opens the
                // report dialog when the permission is granted.
                if (ContextCompat.checkSelfPermission(this.getActivity(), Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    Tools.CallPhone_Dialog(getActivity());
                    return;
                } else {
                    Tools.Jubao_Dialog(getActivity());

                }
                break;
            case R.id.school_R:
                // myCenterBean is set only in onSuccess: before a successful load the tap does nothing.
                if (myCenterBean == null || myCenterBean.getData() == null) {
                    break;
                }
                intent = new Intent(getActivity(), MyWebview.class);
                // With a garden id of 12 the page is WebUrl + "/mySchool?id=12".
                intent.putExtra("url", Contants.WebUrl+"/mySchool?"+"id="+myCenterBean.getData().getGardenId());
                startActivity(intent);
                break;
            case R.id.change:
                intent = new Intent(getActivity(), ChoiceBabyAct.class);
                // The extra type is set to 1 and the session phone number is passed along to the
                // baby-selection screen.
                intent.putExtra("type",1);
                intent.putExtra("phone",userSession.phone);
                startActivity(intent);
                break;
        }
    }
}
