/*
 * Lists the user's orders in a vertical RecyclerView backed by OrderAdapter. The list is requested
 * in every onResume, so it reloads each time the screen comes back to the foreground, and a
 * successful OrderBean replaces the adapter's rows. Tapping a row's content_L child opens
 * MyWebview on that order's unpaid-order page.
 */
package com.elvovo.project.activity.information;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvovo.project.R;
import com.elvovo.project.activity.webviews.MyWebview;
import com.elvovo.project.adapter.OrderAdapter;
import com.elvovo.project.base.BaseActivity;
import com.elvovo.project.beans.OrderBean;
import com.elvovo.project.tool.Contants;
import com.elvovo.project.tool.NetWorkUtil;
import com.elvovo.project.utils.AppManager;
import com.elvovo.project.utils.NewSpaceItemDecoration;
import com.elvovo.project.utils.RetrofitListener;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

public class OrderAct extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, RetrofitListener {
    private ImageView btn_toolbar_back, empty_data;
    private RecyclerView mRecyclerView;
    private OrderBean orderBean;
    private ArrayList<OrderBean> mlist = new ArrayList<>();
    private OrderAdapter madapter;
    private Intent intent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order;
    }


    @Override
    protected void initEventAndData() {
        setTitle("我的订单");
        AppManager.getAppManager().addActivity(this);
        empty_data = findViewById(R.id.empty_data);
        btn_toolbar_back = findViewById(R.id.btn_toolbar_back);
        btn_toolbar_back.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        // A fixed size lets the RecyclerView skip re-measuring itself when adapter contents
        // change.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new NewSpaceItemDecoration(0, getResources().getDimensionPixelSize(R.dimen.qb_px_10)));
        madapter = new OrderAdapter();
        mRecyclerView.setAdapter(madapter);
        // Row taps arrive only as child-view clicks; content_L is the only child id handled.
        madapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requested here rather than in initEventAndData, so returning from the web page or any
        // other screen reloads the list.
        NetWorkUtil.GetOrderList(this,this);
    }

    @Override
    public void closeRefresh() {

    }

    @Override
    public void onSuccess(Object o) {
        if (o instanceof OrderBean)
        {
            orderBean = (OrderBean) o;
            if (orderBean.isSuccess())
            {
                // setNewData replaces all rows; a failed bean keeps the previous list and shows no
                // message.
                madapter.setNewData(orderBean.getData());
            }
        }
    }

    @Override
    public void onError(String errorMsg) {
        // Errors only show a toast, and the list keeps whatever rows it had.
        showToast(errorMsg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_toolbar_back:
                AppManager.getAppManager().finishActivity();
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId())
        {
            // Other child ids fall through the switch with no action.
            case R.id.content_L:
                intent = new Intent(this, MyWebview.class);
                // position indexes the adapter's rows, which a failed refresh leaves shown. The
                // URL is WebUrl_HUIBEN + "/h5BuyCourse/unPay?fromClient=1&noHideBack=1&orderId=" +
                // that order's number.
                intent.putExtra("url",Contants.WebUrl_HUIBEN+"/h5BuyCourse/unPay?fromClient=1&noHideBack=1&orderId="+
                        madapter.getData().get(position).getOrderNo());
                startActivity(intent);
                break;
        }
    }
}
