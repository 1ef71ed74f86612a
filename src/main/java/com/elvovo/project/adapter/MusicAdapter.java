/*
 * Binds each item, a list of music entries, to a row whose nested RecyclerView shows those entries
 * in a three-column grid through a MusicChildAdapter.
 */
package com.elvovo.project.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvovo.project.R;
import com.elvovo.project.beans.MusicBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MusicAdapter extends BaseQuickAdapter<List<MusicBean.DataBean>, BaseViewHolder> {
        public MusicAdapter() {
            super(R.layout.item_music);
        }
        @Override
        protected void convert(BaseViewHolder helper, List<MusicBean.DataBean> item) {
            RecyclerView rv_child = helper.getView(R.id.rv_music);
            // A new layout manager and child adapter are made on every bind, so a recycled row
            // drops the songs it showed before.
            rv_child.setLayoutManager(new GridLayoutManager(mContext, 3));
            MusicChildAdapter adapter = new MusicChildAdapter();
            rv_child.setAdapter(adapter);
            adapter.setNewData(item);
        }
}
