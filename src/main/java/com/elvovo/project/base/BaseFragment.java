package com.elvovo.project.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base for all fragments: inflates getFgLayoutId() and hands the view to initFgBaseView.
 */
public abstract class BaseFragment extends Fragment {

    public abstract int getFgLayoutId();

    protected abstract void initFgBaseView(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getFgLayoutId(), container, false);
        initFgBaseView(view);
        return view;
    }

    /**
     * Same as BaseActivity.isExist: true for any existing file or folder.
     */
    public static boolean isExist(String path) {
        return BaseActivity.isExist(path);
    }
}
