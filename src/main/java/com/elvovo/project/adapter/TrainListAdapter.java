/*
 * Shows one row per course unit, and each row hosts a nested RecyclerView driven by a new
 * TrainitemlistAdapter for that unit's lessons, headed by the nodes name and subject. The caller
 * sets the public fields position, lposition and losttime before a refresh. lposition picks the
 * one outer row that passes position on as the nested potion; every other row passes -1, so only
 * one unit highlights a lesson. Every nested list is then scrolled to position.
 */
package com.elvovo.project.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvovo.project.R;
import com.elvovo.project.beans.LessionListBean;
import com.elvovo.project.utils.NewSpaceItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class TrainListAdapter extends BaseQuickAdapter<LessionListBean.DataBean.UnitCourseListBean, BaseViewHolder> {

    /**
     * Lesson index inside the selected unit; it becomes the nested potion and is the scroll target
     * for every nested list.
     */
    public int position;
    /**
     * Adapter position of the outer row whose nested list gets the highlight.
     */
    public int lposition;
    /**
     * Copied unchanged into each nested adapter.
     */
    public boolean losttime;
    private Activity activity;

    public TrainListAdapter(Activity activity) {
        super(R.layout.item_trainlist);
        this.activity = activity;
    }


    @Override
    protected void convert(BaseViewHolder helper, LessionListBean.DataBean.UnitCourseListBean item) {
        RecyclerView mRecyclerView;
        mRecyclerView = helper.getView(R.id.mRecyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setSmoothScrollbarEnabled(true);
        mLayoutManager.setAutoMeasureEnabled(true);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // addItemDecoration adds another decoration on every call, so this count check stops the
        // spacing from growing each time a recycled row is rebound.
        if (mRecyclerView.getItemDecorationCount() <= 0) {
            mRecyclerView.addItemDecoration(new NewSpaceItemDecoration(0, mContext.getResources().getDimensionPixelSize(R.dimen.qb_px_10)));
        }
        // A new nested adapter on each bind; it carries unitNo so lesson clicks can pass it on to
        // ConnectionAct.
        TrainitemlistAdapter trainitemlistAdapter = new TrainitemlistAdapter(activity, item.getUnitNo());
        // only the row at lposition marks an item in its nested list
        if (lposition == helper.getPosition()) {
            trainitemlistAdapter.potion = position;
        } else {
            trainitemlistAdapter.potion = -1;
        }
        trainitemlistAdapter.losttime = this.losttime;
        trainitemlistAdapter.setNewData(item.getNodeDetailList());
        // The header takes the first adapter position of the nested list, so data index potion
        // sits at adapter position potion + 1, the one TrainitemlistAdapter highlights.
        trainitemlistAdapter.addHeaderView(GetHeardView(item.getNodesName(), item.getNodeSubject()));
        mRecyclerView.setAdapter(trainitemlistAdapter);
        mRecyclerView.scrollToPosition(position);
    }

    private View GetHeardView(String title, String name) {
        // Inflated with a null parent and not attached; addHeaderView places it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.lessionlistheard, null, false);
        TextView title_textView = view.findViewById(R.id.title);
        TextView name_textView = view.findViewById(R.id.name);
        title_textView.setText(title);
        name_textView.setText(name);
        return view;
    }
}
