/*
 * Drives the user-centre screen. It reads the stored user session once, asks for the phone-call
 * permission, sets up pull-to-refresh and wires every row's clicks. Profile data is fetched
 * through NetWorkUtil.MyCenter on every resume, whenever the fragment is shown again and on
 * pull-down. The result returns through the RetrofitListener callbacks, which fill the avatar,
 * name, age, sex and student number. The loaded MyCenterBean is kept for the school link, and
 * logout clears the shared session before returning to login.
 */
package com.elvovo.project.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvovo.project.MainActivity;
import com.elvovo.project.R;
import com.elvovo.project.activity.about.AboutAct;
import com.elvovo.project.activity.advice.AdviceAct;
import com.elvovo.project.activity.classes.MyClassAct;
import com.elvovo.project.activity.information.InformationAct;
import com.elvovo.project.activity.login.ChoiceBabyAct;
import com.elvovo.project.activity.login.LoginAct;
import com.elvovo.project.activity.protocols.ProtocolAct;
import com.elvovo.project.activity.update.UpdateAct;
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
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class CenterFragment extends BaseFragment implements RetrofitListener, View.OnClickListener {
    private TextView age, sex, change, username, usernum, login_out;
    private RoundedImageView userimage;
    private UserSession userSession;
    private RelativeLayout myclass_R,  advice_R, update_R, xieyi_R, about_R, school_R,lianxiphone_R;
    private TextView classcount, studentcount, fabucount, finishcount;
    private LinearLayout information_L;
    private MyCenterBean myCenterBean;
    private Intent intent;
    private SmartRefreshLayout mRefreshLayout;
    @Override
    protected void initFgBaseView(View view) {
        // This one session object supplies userid for every fetch and phone for the switch screen.
        // Logout mutates and re-saves the same instance.
        userSession = (UserSession) SharedPreferencesUtil.getBean(getActivity(), "user");

        //申请拨打电话权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permissions exist only from API 23 (M), so older devices skip the request.
            // Code 1000 tags the result.
            String[] mPermissionList = new String[]{Manifest.permission.CALL_PHONE};

            requestPermissions(mPermissionList, 1000);
        }
        mRefreshLayout = view.findViewById(R.id.refreshlayout);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // The header is closed at once rather than after the response, so the spinner
                // never waits on the network. closeRefresh also finishes it if the listener calls
                // it.
                mRefreshLayout.finishRefresh();
                GetData();
            }
        });
        information_L = view.findViewById(R.id.information_L);

        change = view.findViewById(R.id.change);
        school_R = view.findViewById(R.id.school_R);
        change.setOnClickListener(this);
        school_R.setOnClickListener(this);

        information_L.setOnClickListener(this);
        login_out = view.findViewById(R.id.login_out);
        login_out.setOnClickListener(this);
        age = view.findViewById(R.id.age);
        sex = view.findViewById(R.id.sex);
        userimage = view.findViewById(R.id.userimage);
        username = view.findViewById(R.id.username);
        usernum = view.findViewById(R.id.usernum);
        classcount = view.findViewById(R.id.classcount);
        studentcount = view.findViewById(R.id.studentcount);
        fabucount = view.findViewById(R.id.fabucount);
        finishcount = view.findViewById(R.id.finishcount);
        myclass_R = view.findViewById(R.id.myclass_R);
        myclass_R.setOnClickListener(this);
        advice_R = view.findViewById(R.id.advice_R);
        advice_R.setOnClickListener(this);
        update_R = view.findViewById(R.id.update_R);
        update_R.setOnClickListener(this);
        xieyi_R = view.findViewById(R.id.xieyi_R);
        xieyi_R.setOnClickListener(this);
        about_R = view.findViewById(R.id.about_R);
        about_R.setOnClickListener(this);
        lianxiphone_R = view.findViewById(R.id.lianxiphone_R);
        lianxiphone_R.setOnClickListener(this);
    }


    /**
     * When the host switches fragments by show/hide, onResume does not fire again, so this refetch
     * is what updates the screen each time the tab becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            GetData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        GetData();
    }

    /**
     * The request is asynchronous. Its outcome arrives later in onSuccess or onError on this
     * fragment, which passes itself as the listener.
     */
    private void GetData() {
        NetWorkUtil.MyCenter(getActivity(), userSession.userid, this);
    }

    @Override
    public void onSuccess(Object result) {
        // Any result that is not a MyCenterBean is ignored, so only a profile response touches the
        // views and the cached bean.
        if (result instanceof MyCenterBean) {
            myCenterBean = (MyCenterBean) result;
            if (myCenterBean.isSuccess()) {
                // An empty or null logo falls back to the bundled default icon. Both branches skip
                // the disk and memory caches, so a new avatar stored at the same URL shows on the
                // next fetch.
                if (TextUtils.isEmpty(myCenterBean.getData().getLogo())) {
                    Glide.with(getActivity()).load(R.mipmap.defult_icon).centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(userimage);
                } else {
                    Glide.with(getActivity()).load(myCenterBean.getData().getLogo())
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .centerCrop()
                            .into(userimage);
                }
                username.setText(myCenterBean.getData().getStudentName());
                // Appending "" turns the age into a String, so setText never treats a number as a
                // resource id.
                age.setText(myCenterBean.getData().getAge() + "");
                sex.setText(myCenterBean.getData().getGenderString());
                // The localized label is prefixed to the number; for example, a label "ID:" with
                // studentNo 1024 displays "ID:1024".
                usernum.setText(getResources().getString(R.string.studentid_text) + myCenterBean.getData().getStudentNo());
            } else {
                // On a failed response the existing views keep their previous values and only the
                // server's message is shown.
                Tools.ShowToast(getActivity(), myCenterBean.getMsg());
            }

        }

    }

    @Override
    public void onError(String message) {
        Tools.ShowToast(getActivity(), message);
    }

    /**
     * Called through RetrofitListener to stop the pull-to-refresh animation.
     */
    @Override
    public void closeRefresh() {
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void onClick(View v) {
        // Every case builds a fresh Intent into the shared intent field, so no extras carry over
        // from an earlier click.
        switch (v.getId()) {
            case R.id.information_L:
                intent = new Intent(getActivity(), InformationAct.class);
                startActivity(intent);
                break;
            case R.id.change:
                intent = new Intent(getActivity(), ChoiceBabyAct.class);
                // The switch screen receives type 1 plus the stored phone from the session.
                intent.putExtra("type", 1);
                intent.putExtra("phone", userSession.phone);
                startActivity(intent);


                break;
            case R.id.myclass_R:
                intent = new Intent(getActivity(), MyClassAct.class);
                startActivity(intent);
                break;

            case R.id.advice_R:
                intent = new Intent(getActivity(), AdviceAct.class);
                startActivity(intent);
                break;
            case R.id.update_R:
                intent = new Intent(getActivity(), UpdateAct.class);
                startActivity(intent);
                break;
            case R.id.about_R:
                intent = new Intent(getActivity(), AboutAct.class);
                startActivity(intent);
                break;
            case R.id.xieyi_R:

                intent = new Intent(getActivity(), ProtocolAct.class);
                startActivity(intent);
                break;
            case R.id.login_out:
                // Only userid and phone are cleared, and the object is saved back under the same
                // "user" key, so the next read of the session sees a logged-out user. The login
                // screen starts before MainActivity is finished and its static reference dropped.
                userSession.userid = null;
                userSession.phone = null;
                SharedPreferencesUtil.putBean(getActivity(), "user", userSession);
                intent = new Intent(getActivity(), LoginAct.class);
                startActivity(intent);
                MainActivity.ThisFinish();
                MainActivity.mainActivity = null;
                break;
            case R.id.school_R:
                // 个人中心数据尚未加载时不跳转
                if (myCenterBean == null || myCenterBean.getData() == null) {
                    break;
                }
                intent = new Intent(getActivity(), MyWebview.class);
                // gardenId becomes the id query parameter; for example, gardenId 12 opens WebUrl +
                // "/mySchool?id=12".
                intent.putExtra("url", Contants.WebUrl + "/mySchool?id=" + myCenterBean.getData().getGardenId());
                startActivity(intent);
                break;
            case R.id.lianxiphone_R:
                // Opens the customer-contact dialog from Tools with this fragment's activity as
                // its context.
                Tools.Kefu_Dialog(getActivity());
                break;
        }
    }


    /**
     * 获取当前fragment的布局
     */
    @Override
    public int getFgLayoutId() {
        // BaseFragment inflates this layout, and initFgBaseView then looks up every view by id
        // inside it.
        return R.layout.fragment_center;
    }

}
