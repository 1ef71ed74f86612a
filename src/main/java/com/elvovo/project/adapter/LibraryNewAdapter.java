/*
 * Binds each item, a list of library picture entries, to a row whose nested RecyclerView shows
 * those entries in a three-column grid through a LibraryChildAdapter.
 */
package com.elvovo.project.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvovo.project.R;
import com.elvovo.project.beans.LibraryPicBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LibraryNewAdapter extends BaseQuickAdapter<List<LibraryPicBean.DataBean>, BaseViewHolder> {
    public LibraryNewAdapter() {
        super(R.layout.item_library_new);
    }
    @Override
    protected void convert(BaseViewHolder helper, List<LibraryPicBean.DataBean> item) {
        RecyclerView rv_child = helper.getView(R.id.rv_music);
        // A new layout manager and child adapter are made on every bind, so a recycled row shows
        // only the current item's pictures.
        rv_child.setLayoutManager(new GridLayoutManager(mContext, 3));
        LibraryChildAdapter adapter = new LibraryChildAdapter();
        rv_child.setAdapter(adapter);
        adapter.setNewData(item);
    }
}
