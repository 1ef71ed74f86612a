/*
 * Binds one pop-up task bean to a dialog layout, passing the bean through JSON in the fragment
 * arguments so the view is always built from the copy parsed back from that string.
 */
package com.elvovo.project.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvovo.project.R;
import com.elvovo.project.base.BaseFragment;
import com.elvovo.project.beans.HomeBean;
import com.elvovo.project.utils.GsonUtil;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Shows one pop-up education task: its logo, unit name, detail name and task type label. The task
 * bean also goes into the arguments, so a fragment the framework re-creates gets it back.
 */
public class TaskDialogFragment extends BaseFragment {
    HomeBean.DataBean.PopEducationTaskInfoListBean popEducationTaskInfoListBean;

    /**
     * Android re-creates fragments through a public no-argument constructor; in that case the
     * field stays null until initFgBaseView parses the "task" argument.
     */
    public TaskDialogFragment() {
    }

    /**
     * Serializes the bean with GsonUtil under the key "task"; the field set here is later
     * overwritten by the copy parsed back from that string.
     */
    public TaskDialogFragment(HomeBean.DataBean.PopEducationTaskInfoListBean popEducationTaskInfoListBean) {
        this.popEducationTaskInfoListBean = popEducationTaskInfoListBean;
        Bundle bundle = new Bundle();
        bundle.putString("task", GsonUtil.toJsonStr(popEducationTaskInfoListBean));
        setArguments(bundle);
    }

    @Override
    protected void initFgBaseView(View view) {
        // Requires a "task" argument, as set by the bean constructor; the parsed bean replaces
        // whatever the field held before.
        popEducationTaskInfoListBean = GsonUtil.getGson().fromJson(getArguments().getString("task"), HomeBean.DataBean.PopEducationTaskInfoListBean.class);
        classimage = view.findViewById(R.id.classimage);
        tv_unit = view.findViewById(R.id.tv_unit);
        lessionname = view.findViewById(R.id.lessionname);
        keshi = view.findViewById(R.id.keshi);
        Glide.with(getActivity())
                .load(popEducationTaskInfoListBean.getLogo())
                .centerCrop().into(classimage);
        tv_unit.setText(popEducationTaskInfoListBean.getCourseUnitName());
        lessionname.setText(popEducationTaskInfoListBean.getCourseDetailName());
        keshi.setText(popEducationTaskInfoListBean.getTaskTypeName());
        // Task type 0 gets the home_lessionflagback background and every other type gets
        // home_lessionflagai; the text color is the same in both branches.
        if (popEducationTaskInfoListBean.getTaskType() == 0) {
            keshi.setTextColor(keshi.getResources().getColor(R.color.textcolorffff));
            keshi.setBackground(keshi.getResources().getDrawable(R.drawable.home_lessionflagback));
        } else {
            keshi.setTextColor(keshi.getResources().getColor(R.color.textcolorffff));
            keshi.setBackground(keshi.getResources().getDrawable(R.drawable.home_lessionflagai));
        }
    }

    @Override
    public int getFgLayoutId() {
        return R.layout.fragment_dialog_task;
    }

    RoundedImageView classimage;
    TextView tv_unit, lessionname, keshi;
}
