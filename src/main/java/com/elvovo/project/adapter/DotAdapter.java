/*
 * Draws indicator dots, filling only the dot whose adapter position equals posion.
 */
package com.elvovo.project.adapter;

import android.widget.ImageView;

import com.elvovo.project.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class DotAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Read only during binding, so after changing it the adapter must be notified to redraw the
     * dots.
     */
    public int posion;

    public DotAdapter(int posion) {
        super(R.layout.item_dot);
        this.posion=posion;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        ImageView iv_dot=helper.getView(R.id.iv_dot);
        if(posion==helper.getAdapterPosition()){
            iv_dot.setImageResource(R.drawable.dot_check);
        }else{
            iv_dot.setImageResource(R.drawable.dot_check_not);
        }


    }



}
