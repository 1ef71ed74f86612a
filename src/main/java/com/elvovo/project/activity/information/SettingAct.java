/*
 * Runs the settings screen: it restores an eye-care tint and a usage time limit from
 * SharedPreferences, loads the push-notification flag from the server, and saves each change the
 * user makes. The protect switch writes the key "light" (1 on, 0 off) and tints a full-window
 * overlay built in initEye. The time row opens a bottom wheel dialog that stores an index from 0
 * to 4 under "time" and passes it to LongRunningService. The push switch sends the flag through
 * NetWorkUtil, and onSuccess sets the switch from whichever reply comes back. Logging out clears
 * the saved session ids and returns to the login screen.
 */
package com.elvovo.project.activity.information;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.elvovo.project.MainActivity;
import com.elvovo.project.R;
import com.elvovo.project.activity.about.AboutAct;
import com.elvovo.project.activity.advice.AdviceAct;
import com.elvovo.project.activity.login.LoginAct;
import com.elvovo.project.activity.protocols.ProtocolAct;
import com.elvovo.project.activity.update.UpdateAct;
import com.elvovo.project.base.BaseActivity;
import com.elvovo.project.beans.AppMsgPushFlagBean;
import com.elvovo.project.beans.NomalBean;
import com.elvovo.project.beans.TimeBean;
import com.elvovo.project.beans.UserSession;
import com.elvovo.project.tool.NetWorkUtil;
import com.elvovo.project.utils.AppManager;
import com.elvovo.project.utils.LongRunningService;
import com.elvovo.project.utils.RetrofitListener;
import com.elvovo.project.utils.SharedPreferencesUtil;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class SettingAct extends BaseActivity implements View.OnClickListener, RetrofitListener {
    private ImageView btn_toolbar_back;
    private TextView login_out;
    private RelativeLayout advice_R, update_R, xieyi_R, about_R, time_R;
    private Intent intent;
    private ImageView help;
    /**
     * The help popup, replaced by a new PopupWindow on each help tap and placed by showUp.
     */
    private PopupWindow window;
    /**
     * Read from the "user" preference at start; only the logout branch changes it and writes it
     * back.
     */
    private UserSession userSession;
    private Switch protect_switch, appPush_switch;
    /**
     * Full-window overlay whose background color is the eye-care tint; it is null until initEye
     * runs, and openEye and closeEye do nothing while it is null.
     */
    private FrameLayout eyeCareView;
    private TextView time_text;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * This is the label the wheel shows: set from its item each time the dialog opens, then by
     * each pick. It is empty until the dialog first opens.
     */
    String name = "";

    @Override
    protected void initEventAndData() {
        // Loaded here so the logout branch in onClick has a session to clear; the cast assumes the
        // stored bean is a UserSession.
        userSession = (UserSession) SharedPreferencesUtil.getBean(SettingAct.this, "user");
        AppManager.getAppManager().addActivity(SettingAct.this);
        setTitle("设置");
        btn_toolbar_back = findViewById(R.id.btn_toolbar_back);
        btn_toolbar_back.setOnClickListener(this);
        help = findViewById(R.id.help);
        help.setOnClickListener(this);
        login_out = findViewById(R.id.login_out);
        login_out.setOnClickListener(this);
        time_text = findViewById(R.id.time_text);
        protect_switch = findViewById(R.id.protect_switch);
        // Fires for user taps and also for the setChecked calls below whenever the state changes,
        // so restoring the saved value also re-saves "light" and reapplies the tint.
        protect_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    SharedPreferencesUtil.putInt(SettingAct.this, "light", 1);
                    openEye();
                } else {
                    SharedPreferencesUtil.putInt(SettingAct.this, "light", 0);
                    closeEye();
                }
            }
        });

        appPush_switch = findViewById(R.id.appPush_switch);
        appPush_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Only a real press goes on: onSuccess calls setChecked to show the server's
                // state, and without this check that would send the flag back to the server and
                // store it again.
                if(!compoundButton.isPressed()){
                    return;
                }
                if (isChecked) {
                    openAppPushFlag();
                } else {
                    closeAppPushFlag();
                }
            }
        });

        advice_R = findViewById(R.id.advice_R);
        advice_R.setOnClickListener(this);
        update_R = findViewById(R.id.update_R);
        update_R.setOnClickListener(this);
        xieyi_R = findViewById(R.id.xieyi_R);
        xieyi_R.setOnClickListener(this);
        about_R = findViewById(R.id.about_R);
        about_R.setOnClickListener(this);
        time_R = findViewById(R.id.time_R);
        time_R.setOnClickListener(this);

        // Must run before the setChecked calls below, because the switch listener calls openEye or
        // closeEye and those do nothing until eyeCareView exists.
        initEye();
        if (SharedPreferencesUtil.getInt(this, "light", 0) == 0) {
            protect_switch.setChecked(false);
        } else {
            protect_switch.setChecked(true);

        }
        // The saved index uses the same order as the wheel in Time_Dialog: 0 is no limit and 1 to
        // 4 are 30, 45, 60 and 90 minutes; any other value leaves the layout's own text.
        if (SharedPreferencesUtil.getInt(SettingAct.this, "time", 0) == 0) {
            time_text.setText("不限制");
        } else if (SharedPreferencesUtil.getInt(SettingAct.this, "time", 0) == 1) {
            time_text.setText("30分钟");
        } else if (SharedPreferencesUtil.getInt(SettingAct.this, "time", 0) == 2) {
            time_text.setText("45分钟");
        } else if (SharedPreferencesUtil.getInt(SettingAct.this, "time", 0) == 3) {
            time_text.setText("60分钟");
        } else if (SharedPreferencesUtil.getInt(SettingAct.this, "time", 0) == 4) {
            time_text.setText("90分钟");
        }

        // Asks the server for the push flag; the reply arrives in onSuccess, which sets the
        // switch.
        initAppPush();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_toolbar_back:
                AppManager.getAppManager().finishActivity();
                break;
            case R.id.help:
                HelpPop();
                break;
            case R.id.login_out:
                // Only the ids are cleared, so the rest of the session stays saved; the login
                // screen is started before this screen and the main screen are finished.
                userSession.userid = null;
                userSession.phone = null;
                SharedPreferencesUtil.putBean(this, "user", userSession);
                intent = new Intent(this, LoginAct.class);
                startActivity(intent);
                AppManager.getAppManager().finishActivity();
                MainActivity.ThisFinish();
                break;
            case R.id.advice_R:
                intent = new Intent(this, AdviceAct.class);
                startActivity(intent);
                break;
            case R.id.update_R:
                intent = new Intent(this, UpdateAct.class);
                startActivity(intent);
                break;
            case R.id.xieyi_R:
                intent = new Intent(this, ProtocolAct.class);
                startActivity(intent);
                break;
            case R.id.about_R:
                intent = new Intent(this, AboutAct.class);
                startActivity(intent);
                break;
            case R.id.time_R:
                Time_Dialog(this);
                break;
        }
    }


    /**
     * Creates the overlay, gives it the tint for the saved "light" value, then adds it over the
     * window's content with flags that let focus and touches pass through to the views below.
     */
    private void initEye() {
        eyeCareView = new FrameLayout(this);
        if (SharedPreferencesUtil.getInt(this, "light", 0) == 0) {
            closeEye();
        } else {
            openEye();
        }

        // 护眼遮罩层 View 的 layout 设置
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE // 不获取焦点
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE // 不接收事件
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL; // 不阻塞底层 View 的事件

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        // 覆盖在当前窗口内容之上显示
        getWindow().addContentView(eyeCareView, layoutParams);


    }

    @Override
    public void openEye() {
        // Applies getFilterColor(30), a semi-transparent warm tint; called from initEye and the
        // protect switch.
        if (eyeCareView != null) {
            eyeCareView.setBackgroundColor(getFilterColor(30));
        }
    }

    public void initAppPush() {
        NetWorkUtil.getAppPushFlag(SettingAct.this, this);
    }

    /**
     * 打开app推送
     **/
    public void openAppPushFlag() {
        // Stores 0 locally as push on before the request, so the NomalBean reply in onSuccess can
        // read it and turn the switch on.
        SharedPreferencesUtil.putInt(SettingAct.this, "appPushFlag", 0);
        NetWorkUtil.saveAppPushFlag(SettingAct.this, "0", this);
    }

    /**
     * 关闭app推送
     **/
    public void closeAppPushFlag() {
        // Stores 1 as push off; onSuccess reads it after the save succeeds and turns the switch
        // off.
        SharedPreferencesUtil.putInt(SettingAct.this, "appPushFlag", 1);
        NetWorkUtil.saveAppPushFlag(SettingAct.this, "1", this);
    }


    /**
     * 根据filterLevel决定filter颜色的深浅（alpha表示）
     */
    public static int getFilterColor(int filterLevel) {
        // The level is clamped to 10..80, so percent runs from 0.125 to 1 and alpha grows while
        // the color darkens.
        if (filterLevel < 10) {
            filterLevel = 10;
        } else if (filterLevel > 80) {
            filterLevel = 80;
        }

        // For level 30: percent 0.375, alpha 67, red 128, green 116, blue 37 after the int casts
        // truncate; at 80 the color is alpha 180 with red 10, green 10 and blue 0.
        float percent = (float) filterLevel / 80;
        int alpha = (int) (percent * 180);
        int red = (int) (200 - 190 * percent);
        int green = (int) (180 - 170 * percent);
        int blue = (int) (60 - 60 * percent);

        return Color.argb(alpha, red, green, blue);
    }

    @Override
    public void closeEye() {
        if (eyeCareView != null) {
            eyeCareView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Builds a new bottom-sheet dialog on each call, with a five-item wheel whose positions match
     * the indexes stored under "time".
     */
    private void Time_Dialog(Activity mContext) {
        final Dialog dialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.time_choice, null);
        //将布局设置给Dialog
        dialog.setContentView(inflate);
        //初始化控件
        TextView concle = inflate.findViewById(R.id.concle);
        TextView sure = inflate.findViewById(R.id.sure);

        WheelView loopView = inflate.findViewById(R.id.wheelview);
        loopView.setCyclic(false);
        List<String> mOptionsItems = new ArrayList<>();
        mOptionsItems.add("不限制");
        mOptionsItems.add("30分钟");
        mOptionsItems.add("45分钟");
        mOptionsItems.add("60分钟");
        mOptionsItems.add("90分钟");

        loopView.setAdapter(new ArrayWheelAdapter<>(mOptionsItems));
        // Seeds name with the wheel's current item, so confirming without scrolling still saves
        // the item the wheel opens on.
        name = mOptionsItems.get(loopView.getCurrentItem());

        loopView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                name = mOptionsItems.get(index);

            }
        });
        concle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name falls back to the no-limit label here and to index 0 below.
                if (TextUtils.isEmpty(name)) {
                    time_text.setText("不限制");
                } else {
                    time_text.setText(name);
                }
                // Each label maps back to its list position; for example choosing "45分钟" stores 2.
                if (TextUtils.isEmpty(name) || name.equals("不限制")) {
                    SharedPreferencesUtil.putInt(mContext, "time", 0);
                } else if (name.equals("30分钟")) {
                    SharedPreferencesUtil.putInt(mContext, "time", 1);
                } else if (name.equals("45分钟")) {
                    SharedPreferencesUtil.putInt(mContext, "time", 2);
                } else if (name.equals("60分钟")) {
                    SharedPreferencesUtil.putInt(mContext, "time", 3);
                } else if (name.equals("90分钟")) {
                    SharedPreferencesUtil.putInt(mContext, "time", 4);
                }

                // The service receives a TimeBean with flag 0 and the index just saved, read back
                // from preferences.
                Intent intent = new Intent(mContext, LongRunningService.class);
                TimeBean timeBean = new TimeBean();
                timeBean.setFlag(0);
                timeBean.setTime(SharedPreferencesUtil.getInt(mContext, "time", 0));
                intent.putExtra("command", timeBean);
                startService(intent);

                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });
        //获取dialog布局
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);                      //此处可以设置dialog显示的位置
        // Outside touches and the back key do not close it, so only the cancel or confirm button
        // ends it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();  //获取dialog布局的参数
        // Full screen width with bottom gravity makes it span the bottom edge, lifted by a y
        // offset of 20 pixels.
        params.width = mContext.getWindowManager().getDefaultDisplay().getWidth();   //宽度为屏幕宽度
        params.y = 20;
        dialog.getWindow().setAttributes(params);     //设置生效
        window.setAttributes(params);
        dialog.show();
    }

    //帮助提示popwindow
    private void HelpPop() {
        // Each tap inflates a fresh view and popup; it is focusable and outside-touchable, so a
        // touch outside closes it.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(this).inflate(R.layout.helppop, null);
        window = new PopupWindow(view, getResources().getDimensionPixelSize(R.dimen.qb_px_145), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        showUp(view);
        window.update();
    }

    private void showUp(View v) {
        // Measuring with 0, 0 (UNSPECIFIED specs) gives the view's natural height before it is
        // shown, which is needed to place its bottom edge above the help icon.
        v.measure(0, 0);
        int height = v.getMeasuredHeight();
        int[] location = new int[2];
        help.getLocationOnScreen(location);
        // x is a fixed offset; y is the icon's top on screen minus the popup height and a gap, so
        // the popup sits just above the icon.
        window.showAtLocation(help, Gravity.NO_GRAVITY, getResources().getDimensionPixelSize(R.dimen.qb_px_85), location[1] - height - getResources().getDimensionPixelSize(R.dimen.qb_px_34));
    }

    @Override
    public void onSuccess(Object t) {
        // The switch starts on for any reply; a successful AppMsgPushFlagBean with data then turns
        // it off.
        appPush_switch.setChecked(true);
        if (t instanceof AppMsgPushFlagBean) {
            appMsgPushFlagBean = (AppMsgPushFlagBean) t;
            if (appMsgPushFlagBean.isSuccess() && appMsgPushFlagBean.getData() != null) {
                appPush_switch.setChecked(false);
            }
        }
        // A NomalBean reply follows a save; on success the switch follows the locally stored flag,
        // 0 meaning on.
        if (t instanceof NomalBean) {
            nomalBean = (NomalBean) t;
            if (nomalBean.isSuccess()) {
                if(SharedPreferencesUtil.getInt(SettingAct.this, "appPushFlag", 0) == 0){
                    appPush_switch.setChecked(true);
                }else{
                    appPush_switch.setChecked(false);
                }
            }
        }
    }

    @Override
    public void onError(String message) {

    }

    /**
     * Hold the latest reply of each type seen by onSuccess.
     */
    private AppMsgPushFlagBean appMsgPushFlagBean;
    private NomalBean nomalBean;

    @Override
    public void closeRefresh() {

    }
}
