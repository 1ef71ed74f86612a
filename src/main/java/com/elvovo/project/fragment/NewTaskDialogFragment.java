/*
 * Shows a dialog with a ViewPager of task pages, one TaskDialogFragment for each entry in
 * HomeFragment.getPopEducationTaskInfoList, and a row of dots. mDotsList holds one empty string
 * per page, so its size sets the number of dots. DotAdapter receives the selected page index, and
 * on every page change a new DotAdapter with that index replaces the old one over the same list.
 */
package com.elvovo.project.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elvovo.project.R;
import com.elvovo.project.adapter.DotAdapter;
import com.elvovo.project.adapter.ViewPagerAdapter;
import com.elvovo.project.beans.HomeBean;

import java.util.ArrayList;
import java.util.List;

public class NewTaskDialogFragment extends DialogFragment {

    TextView know;
    ViewPager viewpager_task_dialog;
    RecyclerView rv_dots;
    DotAdapter dotAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_new_task, container, false);
        // Removes the title area from the dialog window.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        viewpager_task_dialog = view.findViewById(R.id.viewpager_task_dialog);
        List<Fragment> mFragmentList = new ArrayList<>();
        List<String> mDotsList = new ArrayList<>();
        // Reads the static list once, when the view is created. Later changes to it show only
        // after the dialog is created again.
        for (HomeBean.DataBean.PopEducationTaskInfoListBean popEducationTaskInfoListBean : HomeFragment.getPopEducationTaskInfoList) {
            mFragmentList.add(new TaskDialogFragment(popEducationTaskInfoListBean));
            mDotsList.add("");
        }

        rv_dots = view.findViewById(R.id.rv_dots);
        dotAdapter = new DotAdapter(0);
        rv_dots.setAdapter(dotAdapter);
        dotAdapter.setNewData(mDotsList);

        // The child fragment manager ties the page fragments to this dialog's lifecycle.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), mFragmentList);
        viewpager_task_dialog.setAdapter(viewPagerAdapter);
        viewpager_task_dialog.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The dot adapter is rebuilt rather than updated, so the highlighted dot follows
                // the page. For example, selecting the third page creates DotAdapter(2).
                dotAdapter = new DotAdapter(position);
                rv_dots.setAdapter(dotAdapter);
                dotAdapter.setNewData(mDotsList);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return view;
    }


}
