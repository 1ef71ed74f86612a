/*
 * Drives a two-level course screen: a horizontal title list of courses and a vertical list of
 * lesson units for the selected course. Loading is chained through onSuccess. GetData, run on each
 * resume or re-show, requests the titles; a TraintitleBean picks the selected course and requests
 * its lessons; a LessionListBean fills the unit list and scrolls to the unit and detail the server
 * marks as the current location. The selected title index lives in aposition and is mirrored in
 * the static HomeFragment.index, which overrides it on the next title load when not -1. The change
 * button opens ClassChangeAct for the selected course, and the location button scrolls back to the
 * located lesson.
 */
package com.elvovo.project.fragment;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvovo.project.R;
import com.elvovo.project.activity.classes.ClassChangeAct;
import com.elvovo.project.adapter.TrainListAdapter;
import com.elvovo.project.adapter.TrainTitleAdapter;
import com.elvovo.project.base.BaseFragment;
import com.elvovo.project.beans.LessionListBean;
import com.elvovo.project.beans.TraintitleBean;
import com.elvovo.project.tool.NetWorkUtil;
import com.elvovo.project.utils.RetrofitListener;
import com.elvovo.project.utils.SpaceItemDecoration;
import com.elvovo.project.utils.Tools;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

public class TrainFragment extends BaseFragment implements RetrofitListener, BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {
    private ImageView image;

    @Override
    protected void initFgBaseView(View view) {
        image = view.findViewById(R.id.image);
        image.setVisibility(View.GONE);
        Glide.with(getActivity()).asGif().load(R.drawable.honey).centerCrop().into(image);
        loding_R = view.findViewById(R.id.loding_R);
        empty_data = view.findViewById(R.id.empty_data);
        change = view.findViewById(R.id.change);
        location = view.findViewById(R.id.location);
        change.setOnClickListener(this);
        location.setOnClickListener(this);
        title_recycleview = view.findViewById(R.id.title_recycleview);
        mlayoutManager = new LinearLayoutManager(getActivity());
        mlayoutManager.setSmoothScrollbarEnabled(true);
        mlayoutManager.setAutoMeasureEnabled(true);
        mlayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        title_recycleview.setLayoutManager(mlayoutManager);
        title_recycleview.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.qb_px_10)));//添加分割线
        trainTitleAdapter = new TrainTitleAdapter();
        // mtitlelist and mlist are the lists these adapters are given; onSuccess clears and
        // refills them in place instead of replacing them.
        trainTitleAdapter.setNewData(mtitlelist);
        title_recycleview.setAdapter(trainTitleAdapter);
        trainTitleAdapter.setOnItemChildClickListener(this);
        lessionrecycleview = view.findViewById(R.id.lessionrecycleview);
        mlayoutManager1 = new LinearLayoutManager(getActivity());
        mlayoutManager1.setSmoothScrollbarEnabled(true);
        mlayoutManager1.setAutoMeasureEnabled(true);
        mlayoutManager1.setOrientation(RecyclerView.VERTICAL);
        lessionrecycleview.setLayoutManager(mlayoutManager1);
        lessionrecycleview.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.qb_px_5)));//添加分割线
        trainListAdapter = new TrainListAdapter(getActivity());
        trainListAdapter.setNewData(mlist);
        lessionrecycleview.setAdapter(trainListAdapter);
        trainListAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        GetData();
    }

    /**
     * A fragment shown again after FragmentTransaction.hide does not get onResume, so the titles
     * are reloaded here when it becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            GetData();
        }
    }

    private void GetData() {
        NetWorkUtil.GetLessionTitleList(getActivity(), this);
    }

    @Override
    public void onSuccess(Object o) {
        // The loading overlay is hidden on any successful callback, whatever the response type.
        loding_R.setVisibility(View.GONE);
        if (o instanceof TraintitleBean) {
            traintitleBean = (TraintitleBean) o;
            if (traintitleBean.isSuccess()) {
                if (traintitleBean.getData().size() > 0) {
                    empty_data.setVisibility(View.GONE);
                    mtitlelist.clear();
                    mtitlelist.addAll(traintitleBean.getData());
                    // Selection rule: HomeFragment.index of -1 keeps the current aposition,
                    // defaulting to 0 on the first load; any other value replaces it. Example:
                    // index -1 and aposition -1 gives 0, while index 3 gives 3 whatever aposition
                    // was. The chosen index must be below the title count, since it is passed
                    // straight to get in the request below.
                    if (HomeFragment.index == -1) {
                        if (aposition == -1) {
                            aposition = 0;
                        }
                    } else {
                        aposition = HomeFragment.index;
                    }
                    // The adapter reads posion to mark the selected title, so it is set before
                    // setNewData redraws.
                    trainTitleAdapter.posion = aposition;
                    trainTitleAdapter.setNewData(mtitlelist);
                    title_recycleview.scrollToPosition(aposition);
                    // The lesson response comes back through this same method as a
                    // LessionListBean.
                    NetWorkUtil.GetLessionList(getActivity(), "" + mtitlelist.get(aposition).getCourseId(), TrainFragment.this);
                } else {
                    empty_data.setVisibility(View.VISIBLE);
                }
            } else {
                Tools.ShowToast(getActivity(), traintitleBean.getMsg());
            }
        }
        if (o instanceof LessionListBean) {
            // Both indices are reset for every lesson response. locateNodePosition is the unit whose
            // nodeId equals locateNodeId. locateNodeDetailPosition is the detail in that unit whose id
            // equals locateNodeDetailId. -1 means no match, and with several matches the last one
            // wins.
            locateNodePosition = -1;
            locateNodeDetailPosition = -1;
            lessionListBean = (LessionListBean) o;
            if (lessionListBean.isSuccess()) {
                if (lessionListBean.getData() != null) {
                    if (lessionListBean.getData().getUnitCourseList().size() > 0) {
                        empty_data.setVisibility(View.GONE);
                        for (int i = 0; i < lessionListBean.getData().getUnitCourseList().size(); i++) {
                            if (lessionListBean.getData().getLocateNodeId() == lessionListBean.getData().getUnitCourseList().get(i).getNodeId()) {
                                locateNodePosition = i;
                                for (int j = 0; j < lessionListBean.getData().getUnitCourseList().get(i).getNodeDetailList().size(); j++) {
                                    if (lessionListBean.getData().getLocateNodeDetailId() == lessionListBean.getData().getUnitCourseList().get(i).getNodeDetailList().get(j).getId()) {
                                        locateNodeDetailPosition = j;
                                    }
                                }
                            }

                        }
                        mlist.clear();
                        mlist.addAll(lessionListBean.getData().getUnitCourseList());
                        // The adapter gets both located indices and the learning-status flag
                        // (losttime) before setNewData, so the first draw already uses them.
                        trainListAdapter.position = locateNodeDetailPosition;
                        trainListAdapter.lposition = locateNodePosition;
                        trainListAdapter.losttime = lessionListBean.getData().isLearningCourseStatus();
                        trainListAdapter.setNewData(mlist);
                        // Runs after setNewData so the rows it scrolls to exist in the adapter.
                        Fristlocation(locateNodePosition, locateNodeDetailPosition);
                    } else {
                        // An empty unit list or null data both clear the shown units, so lessons
                        // of a previously selected course do not remain.
                        empty_data.setVisibility(View.VISIBLE);
                        mlist.clear();
                        trainListAdapter.setNewData(mlist);
                    }
                } else {
                    empty_data.setVisibility(View.VISIBLE);
                    mlist.clear();
                    trainListAdapter.setNewData(mlist);
                }
            } else {
                Tools.ShowToast(getActivity(), lessionListBean.getMsg());
            }
        }
    }

    @Override
    public void onError(String error) {
        // Errors from either request only show a toast; the loading overlay and current lists are
        // left as they are.
        Tools.ShowToast(getActivity(), error);
    }

    @Override
    public void closeRefresh() {

    }

    private RelativeLayout loding_R, empty_data;
    private RecyclerView title_recycleview;
    private LinearLayoutManager mlayoutManager, mlayoutManager1;
    private TrainTitleAdapter trainTitleAdapter;
    private TrainListAdapter trainListAdapter;
    private TraintitleBean traintitleBean;
    private LessionListBean lessionListBean;
    private RecyclerView lessionrecycleview;
    private ArrayList<TraintitleBean.DataBean> mtitlelist = new ArrayList<>();
    private ArrayList<LessionListBean.DataBean.UnitCourseListBean> mlist = new ArrayList<>();
    private ImageView change, location;
    private Intent intent;
    /**
     * Index of the selected title; -1 until the first title list loads.
     */
    private int aposition = -1;
    /**
     * Located indices from the last lesson response; both are -1 when the server location matched
     * nothing.
     */
    private int locateNodeDetailPosition = -1;
    private int locateNodePosition = -1;

    @Override
    public int getFgLayoutId() {
        return R.layout.fragment_train;
    }

    /**
     * Only a title tap changes the selection (the lesson list shares this listener). It also
     * stores the selection in HomeFragment.index so the next title reload keeps it. It then
     * requests that course's lessons.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.contenttitle_L:
                aposition = position;
                HomeFragment.index = aposition;
                trainTitleAdapter.posion = aposition;
                trainTitleAdapter.setNewData(mtitlelist);
                // Requests lessons right away without reloading the titles; the located indices
                // change only when this lesson response arrives.
                NetWorkUtil.GetLessionList(getActivity(), "" + mtitlelist.get(aposition).getCourseId(), TrainFragment.this);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change:
                // No course is selected until a title list has loaded.
                if (aposition < 0 || aposition >= mtitlelist.size()) {
                    break;
                }
                intent = new Intent(getActivity(), ClassChangeAct.class);
                intent.putExtra("id", "" + mtitlelist.get(aposition).getCourseId());
                startActivity(intent);
                break;
            case R.id.location:
                // With no located unit the button returns to the first unit; otherwise it repeats
                // the initial scroll to the located unit and detail.
                if (locateNodePosition == -1) {
                    lessionrecycleview.scrollToPosition(0);
                } else {
                    Fristlocation(locateNodePosition, locateNodeDetailPosition);
                }
                break;
        }
    }

    /**
     * Created with the fragment and used only to delay the second scroll step in Fristlocation.
     */
    Handler handler = new Handler();

    /**
     * Scrolls in two steps: first the unit at index nei is placed at the top of the lesson list,
     * then 200 ms later the list scrolls down by next times the qb_px_120 dimension. Example: nei
     * 4 and next 2 puts unit 4 at the top, then scrolls by twice qb_px_120 pixels.
     */
    public void Fristlocation(final int nei, final int next) {
        mlayoutManager1.scrollToPositionWithOffset(nei, 0);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                lessionrecycleview.smoothScrollBy(0, next * getResources().getDimensionPixelSize(R.dimen.qb_px_120));
            }
        };
        // The delay lets the jump to the unit take effect before the smooth scroll starts from the
        // unit's top.
        handler.postDelayed(runnable, 200);
    }
}
