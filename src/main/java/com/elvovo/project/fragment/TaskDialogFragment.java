package com.elvovo.project.fragment;

import android.view.View;
import android.widget.TextView;

import com.elvovo.project.R;
import com.elvovo.project.base.BaseFragment;
import com.elvovo.project.beans.HomeBean;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Shows one pop-up education task: its logo, unit name, detail name and task type label. The task
 * bean is stored here and only read when the view is built, so it must be non-null by then.
 */
public class TaskDialogFragment extends BaseFragment {
    HomeBean.DataBean.PopEducationTaskInfoListBean popEducationTaskInfoListBean;

    public TaskDialogFragment(HomeBean.DataBean.PopEducationTaskInfoListBean popEducationTaskInfoListBean) {
        this.popEducationTaskInfoListBean = popEducationTaskInfoListBean;
    }

    @Override
    protected void initFgBaseView(View view) {
        classimage = (RoundedImageView) view.findViewById(R.id.classimage);
        tv_unit = (TextView) view.findViewById(R.id.tv_unit);
        lessionname = (TextView) view.findViewById(R.id.lessionname);
        keshi = (TextView) view.findViewById(R.id.keshi);
        Glide.with(getActivity())
                .load(popEducationTaskInfoListBean.getLogo())
                .centerCrop().into(classimage);
        tv_unit.setText(popEducationTaskInfoListBean.getCourseUnitName());
        lessionname.setText(popEducationTaskInfoListBean.getCourseDetailName());
        keshi.setText(popEducationTaskInfoListBean.getTaskTypeName());
        // Task type 0 gets the home_lessionflagback background and every other type gets
        // home_lessionflagai. The text colour is the same in both branches.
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
