/*
 * Shows the students bound to a phone number, lets the user pick one, and switches the active
 * student on the server. The list is requested with GetBindStudentList in initEventAndData and
 * again in every onResume. The request uses the "phone" extra when it is present, otherwise the
 * stored session's phone. Each reply refills mlist and appends one blank entry. Tapping a student
 * marks it selected, records studentid and its garden id, and may open BandBabyAct. Pressing
 * "sure" sends ChangeBindStudentList. A single onSuccess handles every reply type with instanceof
 * checks, then saves the session and closes the registered activities through AppManager.
 */
package com.elvovo.project.activity.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvovo.project.MainActivity;
import com.elvovo.project.R;
import com.elvovo.project.adapter.ChoiceBaby_Adapter;
import com.elvovo.project.base.BaseActivity;
import com.elvovo.project.beans.BandStudentListBean;
import com.elvovo.project.beans.ChangeStudentBean;
import com.elvovo.project.beans.NomalBean;
import com.elvovo.project.beans.UserSession;
import com.elvovo.project.tool.NetWorkUtil;
import com.elvovo.project.utils.AppManager;
import com.elvovo.project.utils.NewSpaceItemDecoration;
import com.elvovo.project.utils.RetrofitListener;
import com.elvovo.project.utils.SharedPreferencesUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

public class ChoiceBabyAct extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener, RetrofitListener {
    /**
     * The latest list reply. onItemChildClick reads it by adapter position, which works because
     * mlist starts with its entries in the same order.
     */
    private BandStudentListBean bandStudentListBean;
    private RecyclerView mRecyclerView;
    private ChoiceBaby_Adapter madapter;
    private ImageView btn_toolbar_back;
    private TextView sure;
    /**
     * Holds the server's entries followed by one blank DataBean, so its size is always the data
     * size plus one after a load.
     */
    private ArrayList<BandStudentListBean.DataBean> mlist = new ArrayList<>();
    private UserSession userSession;
    private Intent intent;
    /**
     * Set to the first student after each load and replaced by a tap. It is the id sent when
     * "sure" is pressed.
     */
    private String studentid;
    private NomalBean nomalBean;
    /**
     * Taken from the intent extras. A non-empty login value marks the login path used later in
     * onResume and onSuccess.
     */
    String phone, gardenId,login,token;
    private ChangeStudentBean changeStudentBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choicebaby;
    }

    @Override
    protected void initEventAndData() {
        userSession = (UserSession) SharedPreferencesUtil.getBean(ChoiceBabyAct.this, "user");
        AppManager.getAppManager().addActivity(this);
        setTitle(getResources().getString(R.string.choicebaby_text));
        sure = findViewById(R.id.sure);
        sure.setOnClickListener(this);
        btn_toolbar_back = findViewById(R.id.btn_toolbar_back);
        btn_toolbar_back.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new NewSpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.qb_px_15), getResources().getDimensionPixelSize(R.dimen.qb_px_24)));
        madapter = new ChoiceBaby_Adapter();
        // mlist is still empty here, so length starts at 0 and is reset after each load.
        madapter.length = mlist.size();
        madapter.setNewData(mlist);
        mRecyclerView.setAdapter(madapter);
        madapter.setOnItemChildClickListener(this);
        phone = getIntent().getStringExtra("phone");
        token = getIntent().getStringExtra("token");
        login = getIntent().getStringExtra("login");
        // Both branches show the back button and differ only in which phone is queried.
        if (TextUtils.isEmpty(phone)) {
            btn_toolbar_back.setVisibility(View.VISIBLE);
            NetWorkUtil.GetBindStudentList(ChoiceBabyAct.this, userSession.phone, this);
        } else {
            btn_toolbar_back.setVisibility(View.VISIBLE);
            NetWorkUtil.GetBindStudentList(ChoiceBabyAct.this, phone, this);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the login path, the back button is hidden when a phone extra was given and shown when
        // it was not.
        if(!TextUtils.isEmpty(login)) {
            if (TextUtils.isEmpty(phone)) {
                btn_toolbar_back.setVisibility(View.VISIBLE);
                NetWorkUtil.GetBindStudentList(ChoiceBabyAct.this, userSession.phone, this);
            } else {
                btn_toolbar_back.setVisibility(View.INVISIBLE);
                NetWorkUtil.GetBindStudentList(ChoiceBabyAct.this, phone, this);
            }
        }
        else {
            // Without a phone extra, the stored session's phone, as at the start.
            NetWorkUtil.GetBindStudentList(ChoiceBabyAct.this, TextUtils.isEmpty(phone) ? userSession.phone : phone, this);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.mShadowLayout:
                // Single selection: every status is reset to 0, then only the tapped entry gets 1.
                // For example, tapping position 1 of two students gives statuses 0, 1, 0, counting
                // the blank entry.
                for (int i = 0; i < mlist.size(); i++) {
                    mlist.get(i).setStatus(0);
                }
                mlist.get(position).setStatus(1);
                // The number is converted to a String with + "" because ChangeBindStudentList is
                // called with studentid as a String.
                studentid = bandStudentListBean.getData().get(position).getStudentId() + "";
                gardenId = bandStudentListBean.getData().get(position).getGardenId();
                SharedPreferencesUtil.putString(this,"gardenId",gardenId);
                adapter.setNewData(mlist);
                // A logoStatus of 1 sends the student's stored details to BandBabyAct with type 1
                // and sex fixed at 2.
                if (mlist.get(position).getLogoStatus() == 1) {
                    intent = new Intent(ChoiceBabyAct.this, BandBabyAct.class);
                    intent.putExtra("name", mlist.get(position).getStudentName());
                    intent.putExtra("num", mlist.get(position).getStudentNo());
                    intent.putExtra("bir", mlist.get(position).getBirthDay());
                    intent.putExtra("sex", 2);
                    intent.putExtra("type", 1);
                    intent.putExtra("studentId", mlist.get(position).getStudentId() + "");
                    startActivity(intent);
                }
                break;
            case R.id.mShadowLayout1:
                // The type is normalised: 0 or missing stays 0, and any other value becomes 1.
                intent = new Intent(ChoiceBabyAct.this, CheckBabyAct.class);
                if (getIntent().getExtras().getInt("type", 0) == 0) {
                    intent.putExtra("type", 0);
                } else {
                    intent.putExtra("type", 1);
                }
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_toolbar_back:
                finish();
                break;
            case R.id.sure:
                // If no student was tapped, this sends the first student's id from the last load.
                NetWorkUtil.ChangeBindStudentList(ChoiceBabyAct.this, studentid, this);
                break;
        }
    }

    @Override
    public void onSuccess(Object o) {
        if (o instanceof BandStudentListBean) {
            bandStudentListBean = (BandStudentListBean) o;
            if (bandStudentListBean.isSuccess()) {
                // Clearing first keeps the repeated loads from onResume from duplicating entries.
                mlist.clear();
                mlist.addAll(bandStudentListBean.getData());
                BandStudentListBean.DataBean dataBean = new BandStudentListBean.DataBean();
                mlist.add(dataBean);
                // An empty reply leaves studentid at its earlier value, but the blank entry is
                // still appended.
                if (!bandStudentListBean.getData().isEmpty()) {
                    studentid = bandStudentListBean.getData().get(0).getStudentId() + "";
                }
                madapter.length = mlist.size();
                madapter.setNewData(mlist);
            }
        }
        if (o instanceof ChangeStudentBean) {
            changeStudentBean = (ChangeStudentBean) o;
            if (changeStudentBean.isSuccess()) {
                if (getIntent().getExtras().getInt("type", 0) == 0) {
                    // If the main screen is not running it is started here. When arriving from
                    // login, the session built from the intent extras and the chosen student is
                    // saved first, so it exists before MainActivity starts.
                    if(MainActivity.mainActivity==null){
                        if(!TextUtils.isEmpty(login)) {
                            UserSession userSession = new UserSession();
                            userSession.userid = changeStudentBean.getData().getStudentId() + "";
                            userSession.phone = phone;
                            userSession.token = token;
                            SharedPreferencesUtil.putBean(ChoiceBabyAct.this, "user", userSession);
                        }
                        intent = new Intent(ChoiceBabyAct.this, MainActivity.class);
                        startActivity(intent);
                    }
                    AppManager.getAppManager().finishAllActivity();
                } else {
                    // On the non-zero type path the existing session keeps its phone and token,
                    // and only its userid changes to the chosen student.
                    userSession.userid = changeStudentBean.getData().getStudentId() + "";
                    SharedPreferencesUtil.putBean(ChoiceBabyAct.this, "user", userSession);
                    AppManager.getAppManager().finishAllActivity();
                }
            } else {
                showToast(changeStudentBean.getMsg());
            }
        }
        // A successful generic reply opens MainActivity and then closes the registered activities.
        // A failed one only shows its message.
        if (o instanceof NomalBean) {
            nomalBean = (NomalBean) o;
            if (nomalBean.isSuccess()) {
                intent = new Intent(ChoiceBabyAct.this, MainActivity.class);
                startActivity(intent);
                AppManager.getAppManager().finishAllActivity();
            } else {
                showToast(nomalBean.getMsg());
            }
        }
    }

    @Override
    public void onError(String msg) {
        showToast(msg);
    }

    /**
     * Left empty because this screen has no refresh view to stop.
     */
    @Override
    public void closeRefresh() {

    }
}
