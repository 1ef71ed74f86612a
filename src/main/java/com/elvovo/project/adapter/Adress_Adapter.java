/*
 * Quick adapter holding UserSession items, with each row inflated from the activity_main layout.
 */
package com.elvovo.project.adapter;

import com.elvovo.project.R;
import com.elvovo.project.beans.UserSession;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class Adress_Adapter extends BaseQuickAdapter<UserSession, BaseViewHolder> {


    public Adress_Adapter() {
        super(R.layout.activity_main);

    }

    @Override
    protected void convert(BaseViewHolder helper, UserSession item) {

    }


}
