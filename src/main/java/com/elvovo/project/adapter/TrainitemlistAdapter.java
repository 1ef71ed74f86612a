/*
 * Shows the lessons of one unit. Each row holds two copies of the same content, a plain
 * LinearLayout and a ShadowLayout, bound identically, and exactly one copy is visible. Which one
 * depends on whether the row sits right after potion. Both copies get a lock icon and three
 * learningSpeed indicators, and they share the same click rules. The click stores the lesson's
 * cocos flag in a field that onSuccess reads later. If several answers arrive, each uses the flag
 * of the most recent click, not of the lesson that sent the request.
 */
package com.elvovo.project.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.ha.adapter.service.tlog.TLogService;
import com.elvovo.project.R;
import com.elvovo.project.activity.classes.ConnectionAct;
import com.elvovo.project.beans.ClickLessionBean;
import com.elvovo.project.beans.LessionListBean;
import com.elvovo.project.tool.NetWorkUtil;
import com.elvovo.project.utils.RetrofitListener;
import com.elvovo.project.utils.Tools;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lihang.ShadowLayout;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Nested lesson list for one unit. A click on an open lesson asks ClickLession, and onSuccess
 * handles its ClickLessionBean answer through the same RetrofitListener interface.
 */
public class TrainitemlistAdapter extends BaseQuickAdapter<LessionListBean.DataBean.UnitCourseListBean.NodeDetailListBean, BaseViewHolder> implements RetrofitListener {
    /**
     * Data index from TrainListAdapter, or -1 for units without the highlight. -1 makes the target
     * position 0, which is the header's slot, so then no lesson row is highlighted.
     */
    public int potion;
    public boolean losttime;
    /**
     * Written on each accepted click and read asynchronously in onSuccess.
     */
    private String cocosFlag;
    private Intent intent;
    /**
     * Fixed per adapter; passed to ConnectionAct as the "unitNo" extra.
     */
    private String unitNo;

    /**
     * Used only for the storage dialog; onSuccess casts mContext to Activity instead.
     */
    private Activity activity;

    public TrainitemlistAdapter(Activity activity, String unitNo) {
        super(R.layout.item_trainlessionlist);
        this.activity = activity;
        this.unitNo = unitNo;
    }


    @Override
    protected void convert(BaseViewHolder helper, LessionListBean.DataBean.UnitCourseListBean.NodeDetailListBean item) {
        // Both copies are filled on every bind, so showing one or the other needs no rebind.
        RoundedImageView lessionimage = helper.getView(R.id.lessionimage);
        RoundedImageView lessionimage1 = helper.getView(R.id.lessionimage1);
        Glide.with(mContext)
                .load(item.getLogo())
                .centerCrop()
                .into(lessionimage);
        Glide.with(mContext)
                .load(item.getLogo())
                .centerCrop()
                .into(lessionimage1);
        TextView lessionname = helper.getView(R.id.lessionname);
        TextView lessionname1 = helper.getView(R.id.lessionname1);
        lessionname.setText(item.getBasicCourseName());
        lessionname1.setText(item.getBasicCourseName());
        ImageView lock_image = helper.getView(R.id.lock_image);
        ImageView lock_image1 = helper.getView(R.id.lock_image1);
        // The lock shows unless the lesson is finished and its status is nonzero: unfinished means
        // locked, finished with status 0 means locked, and finished with any other status means
        // unlocked.
        if (item.isFinishCourseStatus()) {
            if (item.getStatus() == 0) {
                lock_image.setVisibility(View.VISIBLE);
                lock_image1.setVisibility(View.VISIBLE);
            } else {
                lock_image.setVisibility(View.GONE);
                lock_image1.setVisibility(View.GONE);
            }
        } else {
            lock_image.setVisibility(View.VISIBLE);
            lock_image1.setVisibility(View.VISIBLE);
        }
        ImageView follower1 = helper.getView(R.id.follower1);
        ImageView follower11 = helper.getView(R.id.follower11);
        ImageView follower21 = helper.getView(R.id.follower21);
        ImageView follower31 = helper.getView(R.id.follower31);
        ImageView follower2 = helper.getView(R.id.follower2);
        ImageView follower3 = helper.getView(R.id.follower3);
        LinearLayout content_L = helper.getView(R.id.content_L);
        ShadowLayout content_L1 = helper.getView(R.id.content_L1);
        // Not finished gives the keep-pace toast, and status 0 gives the not-ready toast.
        // Otherwise storage access is required before ClickLession is asked for the cocos flag;
        // its answer (onSuccess) decides. Without access the storage dialog is shown instead.
        content_L.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isFinishCourseStatus()) {

                    if (item.getStatus() == 0) {
                        Tools.ShowToast(mContext, "学习内容还在赶来的路上");
                        Tools.PlayVioce(4, mContext);
                    } else {
                        cocosFlag = item.getCocosFlag();
                        // checkSelfPermission returns only GRANTED or DENIED, so "!=
                        // PERMISSION_DENIED" means both storage permissions are granted.
                        if (ContextCompat.checkSelfPermission(mContext,
                                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED
                                && ContextCompat.checkSelfPermission(mContext,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
                            intent = new Intent(mContext, ConnectionAct.class);
                            intent.putExtra("cocos", cocosFlag);
                            intent.putExtra("unitNo", unitNo);
                            intent.putExtra("sourceType", 0);
                            // The answer arrives later in onSuccess or onError on this adapter.
                            NetWorkUtil.ClickLession(mContext, cocosFlag, TrainitemlistAdapter.this);

                        } else {
                            Tools.Storage_Dialog(activity);
                        }
                    }
                } else {
                    Tools.ShowToast(mContext, "与老师教学进度一致学习效果更好哦~");
                    Tools.PlayVioce(3, mContext);
                }


            }
        });
        // Same rules as content_L; only one of the two is visible at a time, so only one can be
        // tapped.
        content_L1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isFinishCourseStatus()) {

                    if (item.getStatus() == 0) {
                        Tools.ShowToast(mContext, "学习内容还在赶来的路上");
                        Tools.PlayVioce(4, mContext);
                    } else {
                        cocosFlag = item.getCocosFlag();
                        if (ContextCompat.checkSelfPermission(mContext,
                                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED
                                && ContextCompat.checkSelfPermission(mContext,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
                            intent = new Intent(mContext, ConnectionAct.class);
                            intent.putExtra("cocos", cocosFlag);
                            intent.putExtra("unitNo", unitNo);
                            intent.putExtra("sourceType", 0);
                            NetWorkUtil.ClickLession(mContext, cocosFlag, TrainitemlistAdapter.this);

                        } else {
                            Tools.Storage_Dialog(activity);
                        }
                    }
                } else {
                    Tools.ShowToast(mContext, "与老师教学进度一致学习效果更好哦~");
                    Tools.PlayVioce(3, mContext);
                }


            }
        });
        // the item right after potion shows the highlighted (shadowed) layout
        if (helper.getPosition() == potion + 1) {
            // Because the header shifts positions, potion 2 highlights adapter position 3, the
            // third lesson.
            content_L.setVisibility(View.GONE);
            content_L1.setVisibility(View.VISIBLE);
        } else {
            content_L.setVisibility(View.VISIBLE);
            content_L1.setVisibility(View.GONE);
        }
        // learningSpeed 0 to 3 fills that many of the three indicators from the left, so 2 selects
        // the first two. Any other value changes none of the images.
        if (item.getLearningSpeed() == 0) {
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
        // The same mapping applied to the shadowed copy's indicators.
        if (item.getLearningSpeed() == 0) {
            follower11.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.unselectfollwer));
            follower21.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.unselectfollwer));
            follower31.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.unselectfollwer));
        } else if (item.getLearningSpeed() == 1) {
            follower11.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.selectfollwer));
            follower21.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.unselectfollwer));
            follower31.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.unselectfollwer));
        } else if (item.getLearningSpeed() == 2) {
            follower11.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.selectfollwer));
            follower21.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.selectfollwer));
            follower31.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.unselectfollwer));
        } else if (item.getLearningSpeed() == 3) {
            follower11.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.selectfollwer));
            follower21.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.selectfollwer));
            follower31.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.selectfollwer));
        }
    }

    /**
     * The H_Dialog calls cast mContext to Activity, so this needs the RecyclerView's context to be
     * an Activity.
     */
    @Override
    public void onSuccess(Object o) {
        if (o instanceof ClickLessionBean) {
            // Kept in a field; only this call reads it.
            clickLessionBean = (ClickLessionBean) o;
            if (clickLessionBean.isSuccess()) {
                // "04" opens ConnectionAct with the cocos flag, unitNo and sourceType 0, using the
                // flag from the last click. "05", "10", "11" and "12" open H_Dialog with distinct tag strings.
                // "01", "02" and "03" toast the server message. Each branch plays its own sound
                // index.
                if ("04".equals(clickLessionBean.getData().getCourseDetailStatus())) {
                    // A new Intent built from the cocosFlag and unitNo fields at the time the
                    // answer arrives.
                    intent = new Intent(mContext, ConnectionAct.class);
                    intent.putExtra("cocos", cocosFlag);
                    intent.putExtra("unitNo", unitNo);
                    intent.putExtra("sourceType", 0);
                    mContext.startActivity(intent);
                } else if ("05".equals(clickLessionBean.getData().getCourseDetailStatus())) {
                    Tools.H_Dialog((Activity) mContext, "提示", clickLessionBean.getData().getCourseDetailStatusMsg(), "untime", clickLessionBean.getData().getExtraParam(), clickLessionBean.getData().getTitle());
                    Tools.PlayVioce(2, mContext);

                } else if ("02".equals(clickLessionBean.getData().getCourseDetailStatus())) {
                    Tools.ShowToast(mContext, clickLessionBean.getData().getCourseDetailStatusMsg());
                    Tools.PlayVioce(3, mContext);
                } else if ("03".equals(clickLessionBean.getData().getCourseDetailStatus())) {
                    Tools.ShowToast(mContext, clickLessionBean.getData().getCourseDetailStatusMsg());
                    Tools.PlayVioce(4, mContext);
                } else if ("01".equals(clickLessionBean.getData().getCourseDetailStatus())) {
                    Tools.ShowToast(mContext, clickLessionBean.getData().getCourseDetailStatusMsg());
                    Tools.PlayVioce(1, mContext);
                } else if ("10".equals(clickLessionBean.getData().getCourseDetailStatus())) {
                    Tools.H_Dialog((Activity) mContext, "提示", clickLessionBean.getData().getCourseDetailStatusMsg(), "opencourse", clickLessionBean.getData().getExtraParam(), clickLessionBean.getData().getTitle());
                    Tools.PlayVioce(1, mContext);
                } else if ("11".equals(clickLessionBean.getData().getCourseDetailStatus())) {
                    Tools.H_Dialog((Activity) mContext, "提示", clickLessionBean.getData().getCourseDetailStatusMsg(), "contactteacher", clickLessionBean.getData().getExtraParam(), clickLessionBean.getData().getTitle());
                    Tools.PlayVioce(6, mContext);
                } else if ("12".equals(clickLessionBean.getData().getCourseDetailStatus())) {
                    Tools.H_Dialog((Activity) mContext, "提示", clickLessionBean.getData().getCourseDetailStatusMsg(), "planteacher", clickLessionBean.getData().getExtraParam(), clickLessionBean.getData().getTitle());
                    Tools.PlayVioce(7, mContext);
                } else {
                    // For an unknown status code, the whole response is logged as JSON, a log
                    // upload is requested with its own tag, and "code:message" is toasted, for
                    // example "07:" followed by the server message.
                    TLogService.loge("TrainitemlistAdapter", "ClickLessionBean", JSONObject.toJSONString(o));
                    TLogService.positiveUploadTlog("TrainitemlistAdapter1");
                    Tools.ShowToast(mContext, clickLessionBean.getData().getCourseDetailStatus() + ":" + clickLessionBean.getData().getCourseDetailStatusMsg());
                }
            } else {
                // For a failed call (isSuccess false), the response is logged and uploaded under a
                // second tag, and the bean's msg is toasted.
                TLogService.loge("TrainitemlistAdapter", "ClickLessionBean", JSONObject.toJSONString(o));
                TLogService.positiveUploadTlog("TrainitemlistAdapter2");
                Tools.ShowToast(mContext, clickLessionBean.getMsg());
            }
        } else {
            // For a response of any other type, it is only logged and uploaded; the user sees
            // nothing.
            TLogService.loge("TrainitemlistAdapter", "ClickLessionBean", JSONObject.toJSONString(o));
            TLogService.positiveUploadTlog("TrainitemlistAdapter3");
        }
    }

    private ClickLessionBean clickLessionBean;

    @Override
    public void onError(String s) {
        // The error string is shown as given, with no sound or log.
        Tools.ShowToast(mContext, s);
    }

    /**
     * Nothing to do here: this adapter shows no refresh indicator.
     */
    @Override
    public void closeRefresh() {

    }
}
