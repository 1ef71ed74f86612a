/*
 * Binds course title tabs, where the row whose adapter position equals posion is drawn as
 * selected. The selected row has a visible underline, 18sp text at full alpha, and either a state
 * image or an expiry notice. The expiry notice appears only when learning status is false and the
 * day count is at most 15. Other rows get 14sp text at 0.67 alpha with the extras hidden. A tap on
 * contenttitle_L is registered as a child click for the owner's item-child listener.
 */
package com.elvovo.project.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvovo.project.R;
import com.elvovo.project.beans.TraintitleBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class TrainTitleAdapter extends BaseQuickAdapter<TraintitleBean.DataBean, BaseViewHolder> {
    public TrainTitleAdapter() {
        super(R.layout.item_traintitle);
    }

    /**
     * Adapter position of the selected tab; the owner sets it and then refreshes the list.
     */
    public int posion;

    @Override
    protected void convert(BaseViewHolder helper, TraintitleBean.DataBean item) {
        TextView title = helper.getView(R.id.title);
        ImageView line = helper.getView(R.id.line);
        title.setText(item.getCourseName());
        ImageView stateimage = helper.getView(R.id.stateimage);
        // Registers a child click, which BaseQuickAdapter delivers to its
        // OnItemChildClickListener.
        helper.addOnClickListener(R.id.contenttitle_L);
        LinearLayout timeshow_L = helper.getView(R.id.timeshow_L);
        TextView timeshow = helper.getView(R.id.timeshow);
        if (helper.getPosition() == posion) {
            line.setVisibility(View.VISIBLE);
            title.setTextSize(18);
            title.setAlpha(1f);
            if (item.isLearningCourseStatus()) {
                stateimage.setVisibility(View.VISIBLE);
                timeshow_L.setVisibility(View.GONE);
            } else {
                stateimage.setVisibility(View.GONE);
                // getLearningCourseDay can be null, and the "> 15" test below unboxes it, so null
                // must be handled first. 15 shows "课程还有15天就到期啦~"; 16 hides the notice.
                if (item.getLearningCourseDay() == null) {
                    timeshow_L.setVisibility(View.GONE);
                } else if (item.getLearningCourseDay() > 15) {
                    timeshow_L.setVisibility(View.GONE);
                } else {
                    timeshow_L.setVisibility(View.VISIBLE);
                    timeshow.setText("课程还有" + item.getLearningCourseDay() + "天就到期啦~");
                }
            }
        } else {
            // Every view the selected branch touches is reset here because row views are recycled
            // between positions.
            line.setVisibility(View.INVISIBLE);
            title.setTextSize(14);
            title.setAlpha(0.67f);
            stateimage.setVisibility(View.GONE);
            timeshow_L.setVisibility(View.GONE);
        }

    }
}
