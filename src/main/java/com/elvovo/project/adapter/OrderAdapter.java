/*
 * Binds an order row: Glide loads the package logo, text views get item names and package name,
 * and a status view gets text and color chosen by the order status code. The row's content view is
 * registered as a child click target for the owning screen.
 */
package com.elvovo.project.adapter;

import android.widget.TextView;

import com.elvovo.project.R;
import com.elvovo.project.beans.OrderBean;
import com.elvovo.project.utils.Tools;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

public class OrderAdapter extends BaseQuickAdapter<OrderBean.DataBean, BaseViewHolder> {
    public OrderAdapter() {
        super(R.layout.item_order);
    }
    @Override
    protected void convert(BaseViewHolder helper, OrderBean.DataBean item) {
        RoundedImageView iv_img = helper.getView(R.id.riv_order);
        Glide.with(mContext).load(item.getPackageLogo())
                .centerCrop()
                .into(iv_img);
        TextView tv_order_name=helper.getView(R.id.order_name);
        tv_order_name.setText(Tools.getNotNull(item.getItemNames()));
        // The order_price view receives the package name.
        TextView tv_order_time=helper.getView(R.id.order_price);
        tv_order_time.setText(Tools.getNotNull(item.getPackageName()));
        TextView tv_order_status=helper.getView(R.id.tv_order_status);
        // Status codes are compared as strings, so a null status matches no branch. Status "0"
        // shows the status name and "¥" plus the original money on two lines in classout_color;
        // "1" through "4" show only the status name in color2. For any other code neither text nor
        // color is set in this call, so the view keeps whatever it held before.
        if("0".equals(item.getOrderStatus())){
            tv_order_status.setText(item.getOrderStatusName()+"\r\n"+"¥"+item.getOriginalMoney()+"");
            tv_order_status.setTextColor(mContext.getResources().getColor(R.color.classout_color));
        }else if("1".equals(item.getOrderStatus())){
            tv_order_status.setText(Tools.getNotNull(item.getOrderStatusName()));
            tv_order_status.setTextColor(mContext.getResources().getColor(R.color.color2));
        }else if("2".equals(item.getOrderStatus())){
            tv_order_status.setText(Tools.getNotNull(item.getOrderStatusName()));
            tv_order_status.setTextColor(mContext.getResources().getColor(R.color.color2));
        }else if("3".equals(item.getOrderStatus())){
            tv_order_status.setText(Tools.getNotNull(item.getOrderStatusName()));
            tv_order_status.setTextColor(mContext.getResources().getColor(R.color.color2));
        }else if("4".equals(item.getOrderStatus())){
            tv_order_status.setText(Tools.getNotNull(item.getOrderStatusName()));
            tv_order_status.setTextColor(mContext.getResources().getColor(R.color.color2));
        }

        // Taps on content_L reach the owning screen's item child click listener.
        helper.addOnClickListener(R.id.content_L);
    }

}
