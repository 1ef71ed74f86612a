/*
 * Lists library entries in a vertical RecyclerView, with each adapter item holding a group of
 * entries. Each resume or unhide calls getLibraryList, and the reply reaches onSuccess through
 * RetrofitListener. onSuccess splits the data with ListUtil.split and passes the sublists to
 * LibraryNewAdapter. A failed reply or an error leaves the shown list unchanged.
 */
package com.elvovo.project.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvovo.project.R;
import com.elvovo.project.adapter.LibraryNewAdapter;
import com.elvovo.project.base.BaseFragment;
import com.elvovo.project.beans.LibraryPicBean;
import com.elvovo.project.tool.NetWorkUtil;
import com.elvovo.project.utils.NewSpaceItemDecoration;
import com.elvovo.project.utils.RetrofitListener;
import com.elvovo.project.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class LibraryFragment extends BaseFragment implements RetrofitListener {

    RecyclerView rv_normal;

    private LinearLayoutManager layoutManager_task;
    LibraryPicBean libraryPicBean;
    LibraryNewAdapter libraryAdapter;

    @Override
    public void closeRefresh() {

    }

    @Override
    public int getFgLayoutId() {
        return R.layout.fragment_library;
    }

    @Override
    protected void initFgBaseView(View view) {
        rv_normal = view.findViewById(R.id.rv_normal);
        rv_normal.setHasFixedSize(true);
        layoutManager_task = new LinearLayoutManager(getActivity());
        layoutManager_task.setSmoothScrollbarEnabled(true);
        layoutManager_task.setAutoMeasureEnabled(true);
        layoutManager_task.setOrientation(RecyclerView.VERTICAL);
        rv_normal.setLayoutManager(layoutManager_task);
        // The spacing decoration is added once here rather than per load, so gaps do not grow on
        // reload.
        rv_normal.addItemDecoration(new NewSpaceItemDecoration(0, getResources().getDimensionPixelSize(R.dimen.qb_px_8)));
        libraryAdapter = new LibraryNewAdapter();
        rv_normal.setAdapter(libraryAdapter);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Reloads when shown again through hide/show, where onResume does not fire; onResume
            // covers first display and returning to the screen.
            NetWorkUtil.getLibraryList(getActivity(), this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        NetWorkUtil.getLibraryList(getActivity(), this);

    }


    List<LibraryPicBean.DataBean> dataBeanList = new ArrayList<>();
    List<List<LibraryPicBean.DataBean>> mList = new ArrayList<>();

    @Override
    public void onSuccess(Object data) {
        if (data instanceof LibraryPicBean) {
            libraryPicBean = (LibraryPicBean) data;
            if (libraryPicBean.isSuccess()) {
                // The list from the reply is stored directly in the field, not copied into the
                // existing list.
                dataBeanList = libraryPicBean.getData();
                // Adapter items are the sublists returned by ListUtil.split with size 3, not
                // single entries.
                mList = ListUtil.split(dataBeanList, 3);
                // setNewData replaces the adapter's previous rows with the new sublists.
                libraryAdapter.setNewData(mList);
            }
        }
    }

    @Override
    public void onError(String error) {

    }

}
