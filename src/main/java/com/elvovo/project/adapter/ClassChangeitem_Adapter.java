/*
 * Each node row shows its name, a lock or open marker and up to three flowers. Its tap handler
 * walks the same conditions the marker reflects before anything is sent. Only a node that is
 * finished and has a non-zero status gets past the checks, and then only when both storage
 * permissions are granted. The request result is routed by status code to a screen launch, one of
 * four dialog kinds, or a toast. Each outcome is paired with a numbered voice prompt, except
 * unknown codes and failures.
 */
package com.elvovo.project.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elvovo.project.R;
import com.elvovo.project.activity.classes.ConnectionAct;
import com.elvovo.project.beans.ClickLessionBean;
import com.elvovo.project.beans.LessionListBean;
import com.elvovo.project.tool.NetWorkUtil;
import com.elvovo.project.utils.RetrofitListener;
import com.elvovo.project.utils.Tools;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Node rows inside one unit. Clicking an open node asks ClickLession; as a RetrofitListener it
 * reacts to the ClickLessionBean answer ("04" launches ConnectionAct).
 */
public class ClassChangeitem_Adapter extends BaseQuickAdapter<LessionListBean.DataBean.UnitCourseListBean.NodeDetailListBean, BaseViewHolder> implements RetrofitListener {
    /**
     * Host activity, used only for the storage permission dialog; onSuccess instead casts mContext
     * to Activity for its dialogs.
     */
    private Activity activity;
    private Intent intent;
    /**
     * cocosFlag is overwritten on each click and read again in onSuccess, so a response uses
     * the flag of the last clicked row.
     */
    private String cocosFlag,unitNo;
    public boolean losttime;

    /**
     * Holds the last response received; each ClickLessionBean that arrives replaces it.
     */
    private ClickLessionBean clickLessionBean;


    /**
     * unitNo is fixed for each adapter and travels into the ConnectionAct intent as the "unitNo"
     * extra.
     */
    public ClassChangeitem_Adapter(Activity activity,String unitNo) {
        super(R.layout.item_classchangeitem);
        this.activity = activity;
        this.unitNo=unitNo;
    }

    @Override
    protected void convert(BaseViewHolder helper, final LessionListBean.DataBean.UnitCourseListBean.NodeDetailListBean item) {
        final TextView name = helper.getView(R.id.name);

        ImageView lockImage = helper.getView(R.id.lock_image);
        LinearLayout lockLinear = helper.getView(R.id.lock_L);
        // The open marker (lock_L) shows only for a finished node with a non-zero status. For
        // example, a finished node with status 0 still shows the lock image, matching the click
        // handler's second branch.
        if (item.isFinishCourseStatus() && item.getStatus() != 0) {
            lockLinear.setVisibility(View.VISIBLE);
            lockImage.setVisibility(View.GONE);
        } else {
            lockLinear.setVisibility(View.GONE);
            lockImage.setVisibility(View.VISIBLE);
        }
        name.setText(item.getBasicCourseName());

        ImageView follower1 = helper.getView(R.id.follower1);
        ImageView follower2 = helper.getView(R.id.follower2);
        ImageView follower3 = helper.getView(R.id.follower3);

        // learning speed 0..3 lights up that many flowers
        if (item.getLearningSpeed() == 0) {
            // A speed outside 0..3 matches no branch, so the three images keep whatever drawables
            // the recycled row last showed.
            follower1.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.unselectfollwer));
            follower2.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.unselectfollwer));
            follower3.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.unselectfollwer));
        } else if (item.getLearningSpeed() == 1) {
            follower1.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.selectfollwer));
            follower2.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.unselectfollwer));
            follower3.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.unselectfollwer));
        } else if (item.getLearningSpeed() == 2) {
            follower1.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.selectfollwer));
            follower2.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.selectfollwer));
            follower3.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.unselectfollwer));
        } else if (item.getLearningSpeed() == 3) {
            follower1.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.selectfollwer));
            follower2.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.selectfollwer));
            follower3.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.selectfollwer));
        }

        RelativeLayout r_l = helper.getView(R.id.content_R);
        // The listener is replaced on every bind so that it captures this row's item.
        r_l.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: an unfinished node gets the progress hint with voice 3 even when
                // its status is also 0. Status 0 on a finished node gets the not-ready hint with
                // voice 4.
                if (!item.isFinishCourseStatus()) {
                    Tools.ShowToast(mContext, "与老师教学进度一致学习效果更好哦~");
                    Tools.PlayVioce(3, mContext);
                } else if (item.getStatus() == 0) {
                    Tools.ShowToast(mContext, "学习内容还在赶来的路上");
                    Tools.PlayVioce(4, mContext);
                } else {
                    cocosFlag=item.getCocosFlag();
                    // Comparing against PERMISSION_DENIED means both read and write storage must
                    // be granted; otherwise no request is sent and the storage dialog appears.
                    if ((ContextCompat.checkSelfPermission(mContext,
                            Manifest.permission.READ_EXTERNAL_STORAGE)) != PackageManager.PERMISSION_DENIED && (ContextCompat.checkSelfPermission(mContext,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) != PackageManager.PERMISSION_DENIED) {
                        // This intent is not started here; onSuccess builds its own before
                        // launching.
                        intent = new Intent(mContext, ConnectionAct.class);
                        intent.putExtra("cocos",cocosFlag);
                        intent.putExtra("unitNo",unitNo);
                        intent.putExtra("sourceType",0);
                        // The answer arrives in this adapter's onSuccess or onError.
                        NetWorkUtil.ClickLession(mContext, cocosFlag, ClassChangeitem_Adapter.this);
                    } else {
                        Tools.Storage_Dialog(activity);
                    }
                }
            }
        });


    }

    /**
     * Required by RetrofitListener and left empty here.
     */
    @Override
    public void closeRefresh() {

    }

    @Override
    public void onSuccess(Object object) {
        // Responses of any other type are ignored.
        if (object instanceof ClickLessionBean) {
            clickLessionBean = (ClickLessionBean) object;
            // When isSuccess is false, the server's top-level message is toasted and no status
            // code is read.
            if (clickLessionBean.isSuccess()) {
                // Code "04" is the only path that starts ConnectionAct, with the extras cocos,
                // unitNo and sourceType 0.
                if("04".equals(clickLessionBean.getData().getCourseDetailStatus())){
                    intent = new Intent(mContext, ConnectionAct.class);
                    intent.putExtra("cocos",cocosFlag);
                    intent.putExtra("unitNo",unitNo);
                    intent.putExtra("sourceType",0);
                    mContext.startActivity(intent);
                }else if("05".equals(clickLessionBean.getData().getCourseDetailStatus())){
                    //未开课
                    Tools.H_Dialog((Activity) mContext, "提示", clickLessionBean.getData().getCourseDetailStatusMsg(), "untime",clickLessionBean.getData().getExtraParam(),clickLessionBean.getData().getTitle());
                    // The dialog branches pass a kind key ("untime", "opencourse",
                    // "contactteacher", "planteacher") with extraParam and title to
                    // Tools.H_Dialog. Each cast requires mContext to be an Activity. Their voices
                    // are 2, 1, 6 and 7 respectively.
                    Tools.PlayVioce(2, mContext);
                }else if("02".equals(clickLessionBean.getData().getCourseDetailStatus())){
                    // Codes "02", "03" and "01" only toast the status message, with voices 3, 4
                    // and 1; for example, "03" gives voice 4.
                    Tools.ShowToast(mContext, clickLessionBean.getData().getCourseDetailStatusMsg());
                    Tools.PlayVioce(3, mContext);
                }else if("03".equals(clickLessionBean.getData().getCourseDetailStatus())){
                    Tools.ShowToast(mContext, clickLessionBean.getData().getCourseDetailStatusMsg());
                    Tools.PlayVioce(4, mContext);
                }else if("01".equals(clickLessionBean.getData().getCourseDetailStatus())){
                    Tools.ShowToast(mContext, clickLessionBean.getData().getCourseDetailStatusMsg());
                    Tools.PlayVioce(1, mContext);
                }else if("10".equals(clickLessionBean.getData().getCourseDetailStatus())){
                    //未开通课
                    Tools.H_Dialog((Activity) mContext, "提示", clickLessionBean.getData().getCourseDetailStatusMsg(), "opencourse",clickLessionBean.getData().getExtraParam(),clickLessionBean.getData().getTitle());
                    Tools.PlayVioce(1, mContext);
                }else if("11".equals(clickLessionBean.getData().getCourseDetailStatus())){
                    //联系老师
                    Tools.H_Dialog((Activity) mContext, "提示", clickLessionBean.getData().getCourseDetailStatusMsg(), "contactteacher",clickLessionBean.getData().getExtraParam(),clickLessionBean.getData().getTitle());
                    Tools.PlayVioce(6, mContext);
                }else if("12".equals(clickLessionBean.getData().getCourseDetailStatus())){
                    //制定计划
                    Tools.H_Dialog((Activity) mContext, "提示", clickLessionBean.getData().getCourseDetailStatusMsg(), "planteacher",clickLessionBean.getData().getExtraParam(),clickLessionBean.getData().getTitle());
                    Tools.PlayVioce(7, mContext);
                }else{
                    // Any unlisted code toasts its message without a voice prompt.
                    Tools.ShowToast(mContext, clickLessionBean.getData().getCourseDetailStatusMsg());
                }
            } else {
                Tools.ShowToast(mContext, clickLessionBean.getMsg());
            }

        }

    }

    @Override
    public void onError(String msg) {
        // Request failures show the listener's message as a toast.
        Tools.ShowToast(mContext, msg);
    }

}
