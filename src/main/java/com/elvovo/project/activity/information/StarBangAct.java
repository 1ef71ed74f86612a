/*
 * Loads a star ranking from the server through NetWorkUtil.GetXingList, passing the selected title
 * tab as "0" or "1", and shows the returned week, month and total counts plus one of two ranked
 * lists. Two indexes drive the screen: titleposition picks which ranking is requested, and
 * contentposition picks whether StarAdapter shows the week list or StarMAdapter the month list.
 * Both lists are owned here and handed to their adapters, and each successful reply clears and
 * refills them. Switching week or month only swaps adapters; switching title tabs sends a new
 * request.
 */
package com.elvovo.project.activity.information;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvovo.project.R;
import com.elvovo.project.adapter.StarAdapter;
import com.elvovo.project.adapter.StarMAdapter;
import com.elvovo.project.base.BaseActivity;
import com.elvovo.project.beans.StarBangBean;
import com.elvovo.project.beans.UserSession;
import com.elvovo.project.tool.NetWorkUtil;
import com.elvovo.project.utils.AppManager;
import com.elvovo.project.utils.RetrofitListener;
import com.elvovo.project.utils.SharedPreferencesUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

/**
 * This screen shows weekly, monthly and total star counts and a ranking list loaded when it opens
 * and again for each title tab.
 */
public class StarBangAct extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, RetrofitListener {
    private RecyclerView mRecyclerView;
    private ImageView back;
    private StarBangBean starBangBean;
    private UserSession userSession;
    private TextView week_num, mouth_num, totle_num;
    private LinearLayout yuanyu_L, jiayu_L, week_L, mouth_L;
    private ImageView yuanyu_line, jiayu_line;
    private TextView yuanyu_text, jiayu_text, week_text, mouth_text;
    private ImageView week_line, mouth_line;
    private StarMAdapter starMAdapter;
    private StarAdapter starAdapter;
    /**
     * Shared with the adapters through setNewData, so clearing and refilling them in onSuccess
     * changes what the adapters hold.
     */
    private ArrayList<StarBangBean.DataBean.WeekStarsRankListBean> wmlist = new ArrayList<>();
    private ArrayList<StarBangBean.DataBean.MonthStarsRankListBean> mmlist = new ArrayList<>();
    /**
     * Both indexes start at 0, the jiayu title tab and the week list; only 0 and 1 are used.
     */
    private int titleposition = 0;
    private int contentposition = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_starbang;
    }

    @Override
    protected void initEventAndData() {
        AppManager.getAppManager().addActivity(StarBangAct.this);
        userSession = (UserSession) SharedPreferencesUtil.getBean(StarBangAct.this, "user");
        week_num = findViewById(R.id.week_num);
        mouth_num = findViewById(R.id.mouth_num);
        totle_num = findViewById(R.id.totle_num);
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        jiayu_text = findViewById(R.id.jiayu_text);
        yuanyu_text = findViewById(R.id.yuanyu_text);
        mouth_text = findViewById(R.id.mouth_text);
        week_text = findViewById(R.id.week_text);
        yuanyu_line = findViewById(R.id.yuanyu_line);
        jiayu_line = findViewById(R.id.jiayu_line);
        week_line = findViewById(R.id.week_line);
        mouth_line = findViewById(R.id.mouth_line);
        yuanyu_L = findViewById(R.id.yuanyu_L);
        yuanyu_L.setOnClickListener(this);
        jiayu_L = findViewById(R.id.jiayu_L);
        jiayu_L.setOnClickListener(this);
        week_L = findViewById(R.id.week_L);
        week_L.setOnClickListener(this);
        mouth_L = findViewById(R.id.mouth_L);
        mouth_L.setOnClickListener(this);
        // Sets tab styles for the defaults before any data arrives; these only touch tab views, so
        // the list need not exist yet.
        Changetitle(titleposition);
        Changecontext(contentposition);

        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setSmoothScrollbarEnabled(true);
        mLinearLayoutManager.setAutoMeasureEnabled(true);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        starAdapter = new StarAdapter();
        starMAdapter = new StarMAdapter();
        starAdapter.setNewData(wmlist);
        starMAdapter.setNewData(mmlist);
        starAdapter.userSession=userSession;
        starMAdapter.userSession=userSession;
        starAdapter.setOnItemChildClickListener(this);
        starMAdapter.setOnItemChildClickListener(this);
        // The first request uses "0", matching the default titleposition; the RecyclerView has no
        // adapter until this reply or a week or month tap.
        NetWorkUtil.GetXingList(this, "0", this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                AppManager.getAppManager().finishActivity();
                break;
            case  R.id.mouth_L:
                // Storing the position makes later replies, after a title tab change, fill the
                // same list; the month data already in mmlist shows at once without a request.
                contentposition=1;
                Changecontext(1);
                mRecyclerView.setAdapter(starMAdapter);
                break;
            case  R.id.week_L:
                contentposition=0;
                Changecontext(0);
                mRecyclerView.setAdapter(starAdapter);
                break;

            case R.id.jiayu_L:
                titleposition=0;
                Changetitle(0);
                // The index is sent as a string; the reply replaces both lists and all three
                // counts.
                NetWorkUtil.GetXingList(this, titleposition + "", this);
                break;
            case R.id.yuanyu_L:
                titleposition=1;
                Changetitle(1);
                NetWorkUtil.GetXingList(this, titleposition + "", this);
                break;
        }
    }

    @Override
    public void closeRefresh() {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        view.getId();
    }

    @Override
    public void onSuccess(Object t) {
        if (t instanceof StarBangBean) {
            starBangBean = (StarBangBean) t;
            if (starBangBean.isSuccess()) {
                // Cleared first so a reply for another title tab replaces the old rows instead of
                // adding to them.
                wmlist.clear();
                mmlist.clear();
                // Appending an empty string turns each count into a String before setText.
                week_num.setText(starBangBean.getData().getWeekStarsNum() + "");
                mouth_num.setText(starBangBean.getData().getMonthStarsNum() + "");
                totle_num.setText(starBangBean.getData().getStarsNum() + "");
                wmlist.addAll(starBangBean.getData().getWeekStarsRankList());
                mmlist.addAll(starBangBean.getData().getMonthStarsRankList());
                // contentposition picks the list for this response; the week and month tabs
                // switch it later.
                if (contentposition == 0) {
                    mRecyclerView.setAdapter(starAdapter);
                    starAdapter.setNewData(wmlist);
                } else {
                    mRecyclerView.setAdapter(starMAdapter);
                    starMAdapter.setNewData(mmlist);
                }

            } else {
                // A failed reply leaves lists and counts unchanged and shows the server's message.
                showToast(starBangBean.getMsg());
            }
        }
    }

    @Override
    public void onError(String message) {
        showToast(message);
    }

    /**
     * Highlights one title tab: 0 shows jiayu's underline with jiayu at 18sp full alpha and yuanyu
     * dimmed to 14sp at 0.67; 1 does the reverse; other values change nothing.
     */
    private void  Changetitle(int i){
        if (i==0){
            yuanyu_line.setVisibility(View.INVISIBLE);
            jiayu_line.setVisibility(View.VISIBLE);
            yuanyu_text.setTextSize(14);
            yuanyu_text.setAlpha((float) 0.67);
            jiayu_text.setTextSize(18);
            jiayu_text.setAlpha(1);

        }else if (i==1){
            yuanyu_line.setVisibility(View.VISIBLE);
            jiayu_line.setVisibility(View.INVISIBLE);
            yuanyu_text.setTextSize(18);
            yuanyu_text.setAlpha(1);
            jiayu_text.setTextSize(14);
            jiayu_text.setAlpha((float) 0.67);

        }
    }
    /**
     * Same pattern for the week (0) and month (1) tabs, using underline visibility and the two
     * text colors; it does not change the adapter, which callers set themselves.
     */
    private void  Changecontext(int i){
        if (i==0){
            week_line.setVisibility(View.VISIBLE);
            mouth_line.setVisibility(View.INVISIBLE);
            week_text.setTextColor(getResources().getColor(R.color.nomaltextcolor));
            mouth_text.setTextColor(getResources().getColor(R.color.tabtext_color));
        }else if (i==1){
            week_line.setVisibility(View.INVISIBLE);
            mouth_line.setVisibility(View.VISIBLE);
            week_text.setTextColor(getResources().getColor(R.color.tabtext_color));
            mouth_text.setTextColor(getResources().getColor(R.color.nomaltextcolor));
        }
    }
}
