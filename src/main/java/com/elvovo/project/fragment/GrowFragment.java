/*
 * Shows a student's growth page as sections built at runtime inside home_L, and lets the user
 * filter it by course through a popup. getData sends a grow request with growId when the fragment
 * resumes, becomes visible again or is pulled to refresh. onSuccess takes the GrowBean reply,
 * clears home_L and calls addViewContent once for each non-empty list, then once more for the end
 * view; it adds the empty view instead when all three lists are empty or the reply fails. Tapping
 * tv_grow requests the course list, whose reply opens showPop; picking an item there sets courseId
 * and growId and reloads. Tapping tv_plan opens PlanActivity.
 */
package com.elvovo.project.fragment;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvovo.project.R;
import com.elvovo.project.adapter.GrowAddDateAdapter;
import com.elvovo.project.adapter.GrowAddDayAdapter;
import com.elvovo.project.adapter.GrowAddPlanAdapter;
import com.elvovo.project.adapter.GrowPopAdapter;
import com.elvovo.project.base.BaseFragment;
import com.elvovo.project.beans.GrowBean;
import com.elvovo.project.beans.LearningCourseListBean;
import com.elvovo.project.grow.PlanActivity;
import com.elvovo.project.tool.NetWorkUtil;
import com.elvovo.project.utils.NewSpaceItemDecoration;
import com.elvovo.project.utils.RetrofitListener;
import com.elvovo.project.utils.Tools;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class GrowFragment extends BaseFragment implements View.OnClickListener, RetrofitListener, BaseQuickAdapter.OnItemChildClickListener {


    private TextView tv_grow, tv_plan;
    private LinearLayout home_L;
    private View addView;
    private GrowBean growBean;
    /**
     * Course id sent with the course-list request from onClick. "0" is the no-course value: it is
     * the start value and is restored when the picked course has an empty id.
     */
    public String courseId = "0";
    /**
     * Filter passed to the grow request. An empty string means no filter; a popup pick sets it to
     * the same id as courseId.
     */
    private String growId = "";

    @Override
    public void closeRefresh() {

    }

    @Override
    public int getFgLayoutId() {
        return R.layout.fragment_grow;
    }


    /**
     * Backing list for the plan section. onSuccess clears and refills this same instance before
     * addViewContent(0) hands it to the adapter.
     */
    List<GrowBean.DataBean.GrowthPlanListBean> growthPlanListBeanList = new ArrayList<>();
    /**
     * Reassigned on every addViewContent call. Each RecyclerView keeps the manager it was given,
     * so this field only points at the most recent one.
     */
    LinearLayoutManager layoutManager;
    List<GrowBean.DataBean.LearningPreviewListBean> learningPreviewListBeans = new ArrayList<>();
    List<GrowBean.DataBean.StudentGrowthLessonInfoVOListBean> studentGrowthLessonInfoVOListBeanList = new ArrayList<>();


    @Override
    protected void initFgBaseView(View view) {
        tv_grow = view.findViewById(R.id.tv_grow);
        tv_grow.setOnClickListener(this);
        tv_plan = view.findViewById(R.id.tv_plan);
        tv_plan.setOnClickListener(this);
        home_L = view.findViewById(R.id.home_L);
        mRefreshLayout = view.findViewById(R.id.refreshlayout);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        // finishRefresh is not tied to onSuccess or onError; it runs as soon as getData returns.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
                mRefreshLayout.finishRefresh();

            }
        });

    }

    private SmartRefreshLayout mRefreshLayout;

    @Override
    public void onResume() {
        super.onResume();
        // Both onResume and onHiddenChanged reload. A fragment switched with hide/show gets
        // onHiddenChanged but no onResume, so both paths are needed to refresh it.
        getData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getData();
        }
    }

    private void getData() {

        // The reply comes back through this fragment's RetrofitListener methods, onSuccess or
        // onError.
        NetWorkUtil.grow(getActivity(), growId, this);


    }

    /**
     * Type 0 is the plan list, 1 the preview list and 2 the lesson list with its title hidden; 3
     * is the empty placeholder and 7 the end footer. Any other value adds nothing. Each call
     * inflates a fresh view and appends it to home_L, so the caller must clear home_L first or
     * sections pile up.
     */
    private void addViewContent(int type) {
        switch (type) {
            case 0:
                addView = LayoutInflater.from(getActivity()).inflate(R.layout.grow_addview_list, null, false);
                TextView tv_grow_add = addView.findViewById(R.id.tv_grow_add);
                tv_grow_add.setText("成长计划");
                RecyclerView rv_grow_add = addView.findViewById(R.id.rv_grow_add);
                rv_grow_add.setHasFixedSize(true);
                layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setSmoothScrollbarEnabled(true);
                layoutManager.setAutoMeasureEnabled(true);
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                rv_grow_add.setLayoutManager(layoutManager);
                // Spacing decoration is added once per new RecyclerView, so gaps do not stack
                // across reloads.
                rv_grow_add.addItemDecoration(new NewSpaceItemDecoration(0, getResources().getDimensionPixelSize(R.dimen.qb_px_8)));
                GrowAddPlanAdapter growAddPlanAdapter = new GrowAddPlanAdapter();
                growAddPlanAdapter.setNewData(growthPlanListBeanList);
                rv_grow_add.setAdapter(growAddPlanAdapter);
                growAddPlanAdapter.setOnItemChildClickListener(this);
                home_L.addView(addView);

                break;
            case 1:

                addView = LayoutInflater.from(getActivity()).inflate(R.layout.grow_addview_list, null, false);
                TextView tv_grow_add1 = addView.findViewById(R.id.tv_grow_add);
                tv_grow_add1.setText("学习预告");
                RecyclerView rv_grow_add1 = addView.findViewById(R.id.rv_grow_add);
                rv_grow_add1.setHasFixedSize(true);
                layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setSmoothScrollbarEnabled(true);
                layoutManager.setAutoMeasureEnabled(true);
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                rv_grow_add1.setLayoutManager(layoutManager);
                rv_grow_add1.addItemDecoration(new NewSpaceItemDecoration(0, getResources().getDimensionPixelSize(R.dimen.qb_px_8)));
                GrowAddDayAdapter growAddDayAdapter = new GrowAddDayAdapter();
                growAddDayAdapter.setNewData(learningPreviewListBeans);
                rv_grow_add1.setAdapter(growAddDayAdapter);
                growAddDayAdapter.setOnItemChildClickListener(this);
                home_L.addView(addView);

                break;
            case 2:

                addView = LayoutInflater.from(getActivity()).inflate(R.layout.grow_addview_list, null, false);
                TextView tv_grow_add2 = addView.findViewById(R.id.tv_grow_add);
                tv_grow_add2.setVisibility(View.GONE);
                RecyclerView rv_grow_add2 = addView.findViewById(R.id.rv_grow_add);
                rv_grow_add2.setHasFixedSize(true);
                layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setSmoothScrollbarEnabled(true);
                layoutManager.setAutoMeasureEnabled(true);
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                rv_grow_add2.setLayoutManager(layoutManager);
                rv_grow_add2.addItemDecoration(new NewSpaceItemDecoration(0, getResources().getDimensionPixelSize(R.dimen.qb_px_8)));
                GrowAddDateAdapter growAddDateAdapter = new GrowAddDateAdapter(getActivity());
                growAddDateAdapter.setNewData(studentGrowthLessonInfoVOListBeanList);
                rv_grow_add2.setAdapter(growAddDateAdapter);
                growAddDateAdapter.setOnItemChildClickListener(this);
                home_L.addView(addView);

                break;
            case 3:
                addView = LayoutInflater.from(getActivity()).inflate(R.layout.grow_addview_empty, null, false);
                home_L.addView(addView);
                break;

            case 7:
                addView = LayoutInflater.from(getActivity()).inflate(R.layout.grow_addview_end, null, false);
                home_L.addView(addView);
                break;
            default:
                break;
        }


    }

    @Override
    public void onSuccess(Object data) {
        // The two reply types are checked with independent if statements, and each branch handles
        // only its own bean.
        if (data instanceof LearningCourseListBean) {
            learningCourseListBean = (LearningCourseListBean) data;
            if (learningCourseListBean.isSuccess()) {
                // On success the course popup is anchored to tv_grow.
                showPop(tv_grow);
                for (LearningCourseListBean.DataBean dataBean : learningCourseListBean.getData()) {
                    dataBean.isSign();
                }


            } else {
                Tools.ShowToast(getActivity(), learningCourseListBean.getMsg());
            }
        }
        if (data instanceof GrowBean) {
            growBean = (GrowBean) data;
            if (growBean.isSuccess()) {
                // Cleared before the rebuild so that repeated loads from resume, refresh or a
                // course change do not duplicate sections.
                home_L.removeAllViews();
                // A successful reply whose data is null leaves home_L empty, with no placeholder.
                if (growBean.getData() != null) {

                    // The placeholder appears only when all three lists count as empty. Otherwise
                    // sections follow a fixed order: plan, preview, lesson, then footer. For
                    // example, 2 plans, no previews and 5 lessons give types 0, 2, 7.
                    if (Tools.isEmptyList(growBean.getData().getStudentGrowthLessonInfoVOList()) && Tools.isEmptyList(growBean.getData().getGrowthPlanList()) && Tools.isEmptyList(growBean.getData().getLearningPreviewList())) {
                        addViewContent(3);
                    } else {

                        if (growBean.getData().getGrowthPlanList() != null && growBean.getData().getGrowthPlanList().size() > 0) {
                            growthPlanListBeanList.clear();
                            growthPlanListBeanList.addAll(growBean.getData().getGrowthPlanList());
                            addViewContent(0);
                        }
                        if (growBean.getData().getLearningPreviewList() != null && growBean.getData().getLearningPreviewList().size() > 0) {
                            learningPreviewListBeans.clear();
                            learningPreviewListBeans.addAll(growBean.getData().getLearningPreviewList());
                            addViewContent(1);
                        }
                        if (growBean.getData().getStudentGrowthLessonInfoVOList() != null && growBean.getData().getStudentGrowthLessonInfoVOList().size() > 0) {
                            studentGrowthLessonInfoVOListBeanList.clear();
                            studentGrowthLessonInfoVOListBeanList.addAll(growBean.getData().getStudentGrowthLessonInfoVOList());
                            addViewContent(2);
                        }
                        addViewContent(7);
                    }

                }


            } else {
                // A failed reply also replaces the content with the placeholder and shows the
                // server message as a toast.
                home_L.removeAllViews();
                addViewContent(3);
                Tools.ShowToast(getActivity(), growBean.getMsg());
            }
        }
    }

    /**
     * Last course-list reply. showPop and its item click read from it, so it must be set before
     * showPop runs; onSuccess assigns it first.
     */
    LearningCourseListBean learningCourseListBean;

    @Override
    public void onError(String error) {
        Tools.ShowToast(getActivity(), error);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_grow:
                // The reply is a LearningCourseListBean and is handled in onSuccess.
                NetWorkUtil.GROW_LearningCourseList(getActivity(), courseId, this);
                break;
            case R.id.tv_plan:
                startActivity(new Intent(getActivity(), PlanActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Builds a PopupWindow that lists the stored courses and dims the activity window behind it.
     * Picking a course sets the fragment's filter state, reloads through getData and dismisses the
     * popup; the dismiss listener then restores the window alpha.
     */
    public void showPop(View view) {
        View contenView = LayoutInflater.from(getContext()).inflate(R.layout.pop_grow, null);
        final PopupWindow mPopupWindow = new PopupWindow(contenView);
        RecyclerView rv_pop_grow = contenView.findViewById(R.id.rv_pop_grow);
        GrowPopAdapter growPopAdapter = new GrowPopAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_pop_grow.setLayoutManager(layoutManager);
        rv_pop_grow.addItemDecoration(new NewSpaceItemDecoration(0, getResources().getDimensionPixelSize(R.dimen.qb_px_10)));
        growPopAdapter.setNewData(learningCourseListBean.getData());
        rv_pop_grow.setAdapter(growPopAdapter);
        growPopAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // position indexes the same list that was given to growPopAdapter. An empty course
                // id resets the filter to its defaults and restores the default title.
                if (TextUtils.isEmpty(learningCourseListBean.getData().get(position).getCourseId())) {
                    courseId = "0";
                    growId = "";
                    tv_grow.setText("成长计划");
                } else {
                    courseId = learningCourseListBean.getData().get(position).getCourseId();
                    growId = learningCourseListBean.getData().get(position).getCourseId();
                    tv_grow.setText(learningCourseListBean.getData().get(position).getCourseName());
                }
                getData();

                mPopupWindow.dismiss();
            }
        });
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take key input such as back.
        mPopupWindow.setFocusable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This showAsDropDown overload with gravity exists from API 19, hence the version
            // check. The x and y values are pixel offsets from the anchor.
            mPopupWindow.showAsDropDown(view, -135, 20, Gravity.BOTTOM);
        }
        /** 设置背景颜色变暗 **/
        final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // The same lp object is captured by the dismiss listener, which sets alpha back to 1 on
        // it.
        lp.alpha = 0.2f;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);


        /** 添加pop窗口关闭事件 **/
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getActivity().getWindow().setAttributes(lp);
            }
        });
        // Applies the width, height and focus settings above to the popup that is already showing.
        mPopupWindow.update();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }
}
