/*
 * Shows the logged-in user's classes in a vertical list. initEventAndData loads the stored
 * session, binds the adapter to mlist and requests the class list with this activity as listener.
 * onSuccess appends the data of a successful ClassListBean to mlist and refreshes the adapter. A
 * failed response or a network error is shown as a toast.
 */
package com.elvovo.project.activity.classes;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvovo.project.R;
import com.elvovo.project.adapter.MyClass_Adapter;
import com.elvovo.project.base.BaseActivity;
import com.elvovo.project.beans.ClassListBean;
import com.elvovo.project.beans.UserSession;
import com.elvovo.project.tool.NetWorkUtil;
import com.elvovo.project.utils.AppManager;
import com.elvovo.project.utils.NewSpaceItemDecoration;
import com.elvovo.project.utils.RetrofitListener;
import com.elvovo.project.utils.SharedPreferencesUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

public class MyClassAct extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, RetrofitListener {
    private UserSession userSession;
    private ImageView btn_toolbar_back;
    private ClassListBean classListBean;
    private RecyclerView mRecyclerView;
    private MyClass_Adapter madapter;
    /**
     * Backing list handed to the adapter; results are appended, so each successful response adds
     * to what is already there.
     */
    private ArrayList<ClassListBean.DataBean> mlist = new ArrayList<>();
    private ImageView empty_data;
    @Override
    public void onSuccess(Object data) {
        // Responses of other types are ignored, and a ClassListBean whose success flag is false
        // shows its message instead of changing the list.
        if (data instanceof ClassListBean) {
            classListBean = (ClassListBean) data;
            if (classListBean.isSuccess()) {
                mlist.addAll(classListBean.getData());
                madapter.setNewData(mlist);
            } else {
                showToast(classListBean.getMsg());
            }
        }
    }

    @Override
    public void onError(String message) {
        showToast(message);
    }

    @Override
    public void closeRefresh() {

    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_myclass;
    }

    /**
     * Only the toolbar back button acts, closing the screen through AppManager.
     */
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btn_toolbar_back){
            AppManager.getAppManager().finishActivity();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    protected void initEventAndData() {
        // Reads the session saved under the key user; the request at the end needs it non-null to
        // read userid.
        userSession=(UserSession)SharedPreferencesUtil.getBean(this,"user");
        AppManager.getAppManager().addActivity(this);
        setTitle(getResources().getString(R.string.myclasses_text));
        btn_toolbar_back=findViewById(R.id.btn_toolbar_back);
        empty_data=findViewById(R.id.empty_data);
        btn_toolbar_back.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        //设置RecyclerView
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setSmoothScrollbarEnabled(true);
        mLinearLayoutManager.setAutoMeasureEnabled(true);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addItemDecoration((new NewSpaceItemDecoration(0,getResources().getDimensionPixelSize(R.dimen.qb_px_10))));
        madapter = new MyClass_Adapter();
        // The adapter gets mlist before the request is sent, so onSuccess can refill the same list
        // in place.
        madapter.setNewData(mlist);
        mRecyclerView.setAdapter(madapter);
        madapter.setOnItemChildClickListener(this);
        // Sends the request last, once madapter exists, because onSuccess writes to it.
        NetWorkUtil.ClassList(MyClassAct.this,userSession.userid,this);
    }
}
