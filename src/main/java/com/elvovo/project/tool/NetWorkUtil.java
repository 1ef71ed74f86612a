package com.elvovo.project.tool;

import android.content.Context;
import android.text.TextUtils;

import com.elvovo.project.base.TypeBean;
import com.elvovo.project.beans.AiTaskDetailClickStatusBean;
import com.elvovo.project.beans.AliOSSBean;
import com.elvovo.project.beans.AppMsgPushFlagBean;
import com.elvovo.project.beans.AppUpdateBean;
import com.elvovo.project.beans.BandBean;
import com.elvovo.project.beans.BandPhoneBean;
import com.elvovo.project.beans.BandStudentListBean;
import com.elvovo.project.beans.ChangeStudentBean;
import com.elvovo.project.beans.CheckBabyBean;
import com.elvovo.project.beans.ClassListBean;
import com.elvovo.project.beans.ClickLessionBean;
import com.elvovo.project.beans.ClientCourseVersionInfoBean;
import com.elvovo.project.beans.ClientVersionInfoNewBean;
import com.elvovo.project.beans.GrowBean;
import com.elvovo.project.beans.HomeBean;
import com.elvovo.project.beans.HuanJieBean;
import com.elvovo.project.beans.HuiBenDetailBean;
import com.elvovo.project.beans.LearningCourseListBean;
import com.elvovo.project.beans.LessionListBean;
import com.elvovo.project.beans.LibraryPicBean;
import com.elvovo.project.beans.LinkBean;
import com.elvovo.project.beans.MusicBean;
import com.elvovo.project.beans.MyCenterBean;
import com.elvovo.project.beans.NomalBean;
import com.elvovo.project.beans.NomalsBean;
import com.elvovo.project.beans.OnKeyBean;
import com.elvovo.project.beans.OrderBean;
import com.elvovo.project.beans.PlanBean;
import com.elvovo.project.beans.SmsLoginBean;
import com.elvovo.project.beans.StarBangBean;
import com.elvovo.project.beans.StudyCatalogBean;
import com.elvovo.project.beans.TaskFinishBean;
import com.elvovo.project.beans.TaskPreviewBean;
import com.elvovo.project.beans.TaskingBean;
import com.elvovo.project.beans.TraintitleBean;
import com.elvovo.project.beans.UnfinishedListBean;
import com.elvovo.project.beans.UnitBean;
import com.elvovo.project.beans.UnitVideosBean;
import com.elvovo.project.beans.UpdateUserImageBean;
import com.elvovo.project.beans.UserSession;
import com.elvovo.project.beans.WXLoginBean;
import com.elvovo.project.utils.Controller2;
import com.elvovo.project.utils.RetrofitListener;
import com.elvovo.project.utils.SharedPreferencesUtil;
import com.elvovo.project.utils.Tools;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求
 */
public class NetWorkUtil {
    /**
     * Shared by every caller. Only UploadImage and GetHuiBenDetail assign it, and each reloads the
     * bean saved under "user" first. Every method here is static synchronized on this class, so
     * those two writes never interleave. Code outside this class can still touch the field without
     * the lock.
     */
    public static UserSession user;

    /**
     * 推送
     *
     * @param context
     * @param listener
     * @param <T>
     */
    public synchronized static <T> void PostDeiveToken(Context context, RetrofitListener<UserSession> listener) {
        // Registers this device for push. The token comes from preferences and falls back to "",
        // so a device that never stored "deviceToken" still posts, with an empty token.
        Map<String, String> map = new HashMap<String, String>();
        map.put("deviceToken", SharedPreferencesUtil.getString(context, "deviceToken", ""));
        map.put("deviceType", "android");
        // Sends whatever environment Contants.env holds, so the registration goes to that
        // environment.
        map.put("env", Contants.env);
        Controller2.postData(context, Interfaces.PostDeviceToken, map, UserSession.class, listener);
    }


    //阿里云的秘钥
    public synchronized static <T> void UplodImage(Context context, RetrofitListener<AliOSSBean> listener) {
        // Despite the similar name, this is not UploadImage. It GETs UpdateUserImage with no
        // parameters and returns an AliOSSBean, while UploadImage posts the file to
        // UploadUserImage.
        Controller2.getData(context, Interfaces.UpdateUserImage, null, AliOSSBean.class, listener);
    }


    /**
     * 上传图片
     *
     * @param context
     * @param image
     * @param listener
     * @param <T>
     */
    public synchronized static <T> void UploadImage(Context context, File image, String imageName, RetrofitListener<UpdateUserImageBean> listener) {
        user = (UserSession) SharedPreferencesUtil.getBean(context, "user");
        // Values are Object rather than String so the File itself can travel in the map. That is
        // why this call goes through postMyDataForm instead of postData.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("file", image);
        map.put("fileName", imageName);
        // Stores a non-empty save_token before uploading. openDeviceApp returns early while
        // save_token is empty, so once this has run, openDeviceApp starts reporting.
        SharedPreferencesUtil.putString(context, "save_token", "YOUR_SAVE_TOKEN");
        Controller2.postMyDataForm(context, Interfaces.UploadUserImage, map, UpdateUserImageBean.class, listener);
    }


    /**
     * 发送短信
     *
     * @param context
     * @param phone
     * @param type
     * @param listener
     * @param <T>
     */
    public synchronized static <T> void SendSms(Context context, String phone, int type, RetrofitListener<NomalBean> listener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        // The int is sent as its decimal text, e.g. 2 becomes "2".
        map.put("smsWay", "" + type);
        Controller2.getData(context, Interfaces.SENDSMS, map, NomalBean.class, listener);
    }


    /**
     * 短信登录
     *
     * @param context
     * @param phone
     * @param code
     * @param listener
     * @param <T>
     */
    public synchronized static <T> void SmsLogin(Context context, String phone, String code, RetrofitListener<SmsLoginBean> listener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("smsCode", code);
        Controller2.postData(context, Interfaces.SMSLOGIN, map, SmsLoginBean.class, listener);
    }

    /**
     * 验证手机
     *
     * @param context
     * @param phone
     * @param name
     * @param num      学号
     * @param listener
     * @param <T>
     */
    public synchronized static <T> void TestBindStudent(Context context, String phone, String name, String num, RetrofitListener<CheckBabyBean> listener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("studentName", name);
        map.put("studentNo", num);
        Controller2.postData(context, Interfaces.TESTBINDSTUDENT, map, CheckBabyBean.class, listener);
    }


    /**
     * 绑定用户
     *
     * @param context
     * @param image
     * @param gender
     * @param birthDay
     * @param name
     * @param num
     * @param bindListener
     * @param <T>
     */
    public synchronized static <T> void BindStudent(Context context, String image, String gender, String birthDay, String name, String num, String studentId, RetrofitListener<BandBean> bindListener) {
        Map<String, String> map = new HashMap<>();
        map.put("logo", image);
        map.put("gender", gender);
        map.put("birthDay", birthDay);
        map.put("studentName", name);
        map.put("studentNo", num);
        // Null and empty both become "", so the studentId key is always present and its value is
        // never null.
        if (TextUtils.isEmpty(studentId)) {
            map.put("studentId", "");
        } else {
            map.put("studentId", studentId);
        }
        Controller2.postData(context, Interfaces.BINDSTUDENT, map, BandBean.class, bindListener);
    }

    /**
     * 修改绑定用户的信息
     * 修改和绑定接口取同一个
     *
     * @param context
     * @param image
     * @param gender
     * @param birthDay
     * @param name
     * @param num
     * @param bindListener
     * @param <T>
     */
    public synchronized static <T> void SaveBindStudent(Context context, String studentId, String image, String gender, String birthDay, String name, String num, RetrofitListener<BandBean> bindListener) {

        Map<String, String> map = new HashMap<>();
        // Here studentId is cut at any "." by Tools.getStudentId. The request goes to
        // the same BINDSTUDENT endpoint, with the same keys, as BindStudent.
        map.put("studentId", Tools.getStudentId(studentId));
        map.put("logo", image);
        map.put("gender", gender);
        map.put("birthDay", birthDay);
        map.put("studentName", name);
        map.put("studentNo", num);
        Controller2.postData(context, Interfaces.BINDSTUDENT, map, BandBean.class, bindListener);
    }

    /**
     * 获取已经登录的用户的信息
     * 注意，此处绑定的手机和登录的手机没有关联，账号中所有绑定的关联
     *
     * @param context
     * @param phone
     * @param listener
     * @param <T>
     */
    public synchronized static <T> void GetBindStudentList(Context context, String phone, RetrofitListener<BandStudentListBean> listener) {
        Map<String, String> map = new HashMap<>();
        // A null or empty phone is sent as "", so the key is never missing.
        if (TextUtils.isEmpty(phone)) {
            map.put("phone", "");
        } else {
            map.put("phone", phone);
        }
        Controller2.postData(context, Interfaces.GETBINDSTUDENTLIST, map, BandStudentListBean.class, listener);
    }

    /**
     * 切换孩子时获取获取孩子列表
     *
     * @param context
     * @param stuId
     * @param listener
     * @param <T>
     */
    public synchronized static <T> void ChangeBindStudentList(Context context, String stuId, RetrofitListener<ChangeStudentBean> listener) {
        Map<String, String> map = new HashMap<>();
        map.put("studentId", stuId);
        Controller2.postData(context, Interfaces.CHANGEBINDSTUDENTLIST, map, ChangeStudentBean.class, listener);
    }

    /**
     * 选择要登录的孩子id
     *
     * @param context
     * @param stuId
     * @param phone
     * @param listener
     * @param <T>
     */
    public synchronized static <T> void SelcetBindStudentList(Context context, String stuId, String phone, RetrofitListener<NomalBean> listener) {
        Map<String, String> map = new HashMap<>();
        map.put("studentId", stuId);
        map.put("phone", phone);
        Controller2.postData(context, Interfaces.SELECTBINDSTUDENTLIST, map, NomalBean.class, listener);
    }


    /**
     * 个人中心
     *
     * @param context
     * @param studentId
     * @param listener
     * @param <T>
     */
    public synchronized static <T> void MyCenter(Context context, String studentId, RetrofitListener<MyCenterBean> listener) {
        Map<String, String> map = new HashMap<>();
        map.put("studentId", studentId);
        Controller2.postData(context, Interfaces.MYCENTER, map, MyCenterBean.class, listener);
    }

    /**
     * 1.未完成的订单 补学
     *
     * @param context
     * @param listener
     * @param <T>
     */
    public synchronized static <T> void UnfinishedList(Context context, RetrofitListener<UnfinishedListBean> listener) {
        HashMap<String, String> map = new HashMap<>();
        Controller2.postData(context, Interfaces.UnfinishedList, map, UnfinishedListBean.class, listener);
    }

    /**
     * 个人中心 课程列表
     *
     * @param context
     * @param studentId
     * @param listener
     * @param <T>
     */
    public synchronized static <T> void ClassList(Context context, String studentId, RetrofitListener<ClassListBean> listener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("studentId", studentId);
        Controller2.postData(context, Interfaces.CLASSLIST, map, ClassListBean.class, listener);
    }

    /**
     * 意见反馈
     *
     * @param context
     * @param content
     * @param listener
     * @param <T>
     */
    public synchronized static <T> void Advice(Context context, String content, RetrofitListener<NomalBean> listener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("feedBack", content);
        Controller2.postData(context, Interfaces.ADVICE, map, NomalBean.class, listener);
    }

    /**
     * 修改手机号验证
     *
     * @param context
     * @param phone
     * @param code
     * @param listener
     * @param <T>
     */
    public synchronized static <T> void TestPhone(Context context, String phone, String code, RetrofitListener<NomalsBean> listener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("smsCode", code);
        // Verification is a GET, while UpdatePhone below is a POST. Both carry the code as
        // smsCode.
        Controller2.getData(context, Interfaces.TESTPHONE, map, NomalsBean.class, listener);
    }

    /**
     * 修改手机号
     *
     * @param context
     * @param phone
     * @param code
     * @param listener
     * @param <T>
     */
    public synchronized static <T> void UpdatePhone(Context context, String phone, String code, RetrofitListener<NomalsBean> listener) {
        Map<String, String> map = new HashMap<String, String>();
        // This endpoint takes the number under "mobile", not under "phone" as TestPhone does.
        map.put("mobile", phone);
        map.put("smsCode", code);
        Controller2.postData(context, Interfaces.UPDATEPHONE, map, NomalsBean.class, listener);
    }

    /**
     * 绑定手机
     *
     * @param context
     * @param phone
     * @param code
     * @param openId
     * @param listener
     * @param <T>
     */
    public synchronized static <T> void BandPhone(Context context, String phone, String code, String openId, RetrofitListener<BandPhoneBean> listener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("smsCode", code);
        // openId is sent unchanged alongside the phone and the SMS code.
        map.put("openId", openId);
        Controller2.postData(context, Interfaces.BANDPHONE, map, BandPhoneBean.class, listener);
    }

    /**
     * 微信登录接口
     *
     * @param context
     * @param code
     * @param listener
     * @param <T>
     */
    public synchronized static <T> void WxLogin(Context context, String code, RetrofitListener<WXLoginBean> listener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("code", code);
        Controller2.postData(context, Interfaces.WXLOGIN, map, WXLoginBean.class, listener);
    }

    /**
     * 一键登录
     *
     * @param context
     * @param token
     * @param listener
     * @param <T>
     */
    public synchronized static <T> void OneKeyLogin(Context context, String token, RetrofitListener<OnKeyBean> listener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        Controller2.postData(context, Interfaces.ONEKEYLOGIN, map, OnKeyBean.class, listener);
    }


    /**
     * 首页
     *
     * @param context
     * @param account
     * @param listener
     * @param <T>
     */
    public synchronized static <T> void Home(Context context, String account, RetrofitListener<HomeBean> listener) {
        Map<String, String> map = new HashMap<String, String>();
        // Unlike most methods here, the value goes under the key "account" rather than studentId.
        map.put("account", account);
        Controller2.postData(context, Interfaces.HOME, map, HomeBean.class, listener);
    }


    /**
     * 成长记录
     *
     * @param context
     * @param courseId  课程ID
     * @param listener
     * @param <T>
     */
    public synchronized static <T> void grow(Context context, String courseId, RetrofitListener<GrowBean> listener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("courseId", courseId);
        Controller2.postData(context, Interfaces.GROW, map, GrowBean.class, listener);
    }

    /**
     * 获取app的版本 升级
     *
     * @param context
     * @param listener
     * @param <T>
     */
    public synchronized static <T> void Updata(Context context, RetrofitListener<AppUpdateBean> listener) {
        HashMap<String, String> map = new HashMap<String, String>();
        Controller2.getData(context, Interfaces.UPDATA, map, AppUpdateBean.class, listener);
    }

    /**
     * 砚墨素养训练  （只会获取当前出来的）
     *
     * @param context
     * @param listener
     * @param <T>
     */
    public synchronized static <T> void GetLessionTitleList(Context context, RetrofitListener<TraintitleBean> listener) {
        Controller2.postData(context, Interfaces.GETLESSIONTITLELIST, null, TraintitleBean.class, listener);
    }


    /**
     * 获取课程对应的课程列表
     *
     * @param context
     * @param courseId  课程ID
     * @param listener
     * @param <T>
     */
    public synchronized static <T> void GetLessionList(Context context, String courseId, RetrofitListener<LessionListBean> listener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("courseId", courseId);
        Controller2.postData(context, Interfaces.GETLESSIONLIST, map, LessionListBean.class, listener);
    }


    /**
     * 获取欢乐学堂 换界之前素养训练页面传入ID  换界之后传入cocosFlag
     *
     * @param context
     * @param cocosFlag  取代之前的ID
     * @param listener
     * @param <T>
     */
    public synchronized static <T> void GetHuanJieList(Context context, String cocosFlag, RetrofitListener<HuanJieBean> listener) {
        Map<String, String> map = new HashMap<String, String>();
        // The argument is sent as cocosFlag; ClickLession uses the same key.
        map.put("cocosFlag", cocosFlag);
        Controller2.postData(context, Interfaces.GETHUANJIELIST, map, HuanJieBean.class, listener);
    }


    /**
     * 点击课单，获取跳转的url
     *
     * @param context
     * @param cocosFlag
     * @param listener
     * @param <T>
     */
    public synchronized static <T> void ClickLession(Context context, String cocosFlag, RetrofitListener<ClickLessionBean> listener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("cocosFlag", cocosFlag);
        Controller2.postData(context, Interfaces.CLICKLESSION, map, ClickLessionBean.class, listener);
    }


    /**
     * 保存读书
     *
     * @param context
     */
    public synchronized static <T> void SaveDay(Context context, String timeKind, RetrofitListener<NomalBean> listener) {
        Map<String, String> map = new HashMap<String, String>();
        // Same deviceToken fallback as PostDeiveToken: "" when none is stored.
        map.put("deviceToken", SharedPreferencesUtil.getString(context, "deviceToken", ""));
        map.put("timeKind", timeKind);
        Controller2.postData(context, Interfaces.SAVEDAY, map, NomalBean.class, listener);
    }

    /**
     * 去选择课程----------- 排课拼图引导页点击去选择---------
     *
     * @param context
     * @param listener
     * @param <T>
     */
    public synchronized static <T> void GetOrderList(Context context, RetrofitListener<OrderBean> listener) {
        Controller2.getData(context, Interfaces.GEORDERLIST, null, OrderBean.class, listener);
    }


    /**
     * 课程总览中的拼图课，本期详情接口
     *
     * @param context
     * @param listener
     * @param <T>
     */
    public synchronized static <T> void GetPlanList(Context context, RetrofitListener<PlanBean> listener) {
        Controller2.getData(context, Interfaces.PLAN, null, PlanBean.class, listener);
    }


    /**
     * 课程总览中的拼图课，单个课程详情页接口，其中单个课程又分类上下册
     *
     * @param context
     * @param courseId
     * @param listener
     * @param <T>
     */
    public synchronized static <T> void GROW_LearningCourseList(Context context, String courseId, RetrofitListener<LearningCourseListBean> listener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("courseId", Tools.getNotNull0(courseId));
        // The course id travels in the path, e.g. courseId "12" requests GROW_LearningCourseList +
        // "12". A null courseId appends the text "null".
        Controller2.getData(context, Interfaces.GROW_LearningCourseList + courseId, null, LearningCourseListBean.class, listener);
    }


    /**
     * 去选择数章（之前的总览列表，点击后的详情页）
     *
     * @param context
     * @param orderId   商品ID
     * @param listener
     * @param <T>
     */
    public synchronized static <T> void GetOrderDetailList(Context context, String orderId, RetrofitListener<HuanJieBean> listener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderId", orderId);
        Controller2.postData(context, Interfaces.GEORDERDETAILLIST, map, HuanJieBean.class, listener);
    }

    /**
     * 获取星级榜
     *
     * @param context
     * @param type
     * @param listener
     * @param <T>
     */
    public synchronized static <T> void GetXingList(Context context, String type, RetrofitListener<StarBangBean> listener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("starsKind", type);
        Controller2.postData(context, Interfaces.GETSTARLIST, map, StarBangBean.class, listener);
    }

    /**
     * 排课中任务
     *
     * @param context
     * @param listener <T>
     */
    public synchronized static <T> void getWillTaskList(Context context, RetrofitListener<TaskingBean> listener) {
        Controller2.postData(context, Interfaces.willTaskList, null, TaskingBean.class, listener);

    }

    /**
     * 完课的任务
     *
     * @param context
     * @param listener <T>
     */
    public synchronized static <T> void endTaskList(Context context, RetrofitListener<TaskFinishBean> listener) {
        Controller2.postData(context, Interfaces.endTaskList, null, TaskFinishBean.class, listener);

    }


    /**
     * 教习屋任务--预览
     *
     * @param context
     * @param platformTaskId
     * @param listener       <T>
     */
    public synchronized static <T> void getTaskPreview(Context context, String platformTaskId, RetrofitListener<TaskPreviewBean> listener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("platformTaskId", platformTaskId);
        // Sent by GET under its own name, platformTaskId. The AI task calls below send the same
        // kind of ID as taskId.
        Controller2.getData(context, Interfaces.TASK_PREVIEW, map, TaskPreviewBean.class, listener);
    }

    /**
     * 图库，包含笔尖，笔身和图片的获取由此接口--商企接口通用
     *
     * @param context
     * @param <T>
     */
    public synchronized static <T> void getLibraryList(Context context, RetrofitListener<LibraryPicBean> listener) {
        Map<String, String> map = new HashMap<String, String>();
        // firstId is always 30, sent as text. getMusicList takes firstId from the caller instead.
        map.put("firstId", "" + 30);
        Controller2.postData(context, Interfaces.LIBRARY_List, map, LibraryPicBean.class, listener);
    }


    /**
     * 图库，提供的音乐接口--商企接口通用
     *
     * @param context
     * @param id
     * @param listener <T>
     */
    public synchronized static <T> void getMusicList(Context context, String id, RetrofitListener<MusicBean> listener) {
        Map<String, String> map = new HashMap<>();
        map.put("firstId", id);
        Controller2.postData(context, Interfaces.MUSIC_LIST, map, MusicBean.class, listener);
    }


    /**
     * 获取绘本的详情
     *
     * @param context
     * @param listener
     * @param <T>
     */
    public synchronized static <T> void GetHuiBenDetail(Context context, String bookId, RetrofitListener<HuiBenDetailBean> listener) {
        // user is reloaded from preferences on every call and its userid is read immediately. A
        // user bean must therefore be saved under "user" before this is called.
        user = (UserSession) SharedPreferencesUtil.getBean(context, "user");
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", user.userid);
        // bookId is appended to the path, so a null bookId puts the text "null" into the URL.
        Controller2.getData(context, Interfaces.GetHuiBenDetail + bookId, map, HuiBenDetailBean.class, listener);
    }

    /**
     * 体验课获取请求,提醒相关接口,AI预习卡片
     * 拓展接口，商企，（带有对错标记的）提醒接口
     *
     * @param context
     * @param category 02.砚墨视频 03.砚墨话题 04.砚墨操练, 01.神笔体验课
     * @param listener
     * @param <T>
     */
    public synchronized static <T> void GetType(Context context, String category, RetrofitListener<TypeBean> listener) {
        Map<String, String> map = new HashMap<String, String>();
        // category is passed unchanged under "type". Expected values are the codes listed in the
        // javadoc.
        map.put("type", category);
        Controller2.getData(context, Interfaces.TY_LIST, map, TypeBean.class, listener);
    }

    /**
     * 初始获取新版profile配置数据
     *
     * @param context
     * @param listener
     * @param <T>
     */
    public synchronized static <T> void getClientVersionInfo(Context context, RetrofitListener<ClientVersionInfoNewBean> listener) {
        HashMap<String, String> map = new HashMap<String, String>();
        Controller2.getData(context, Interfaces.ClientVersionInfo, map, ClientVersionInfoNewBean.class, listener);
    }

    /**
     * 新版获取新版的unitVideos,瓜皮版本墨运动形式的获取数据--对应新版的地址
     *
     * @param context
     * @param unitNo                单元 111
     * @param videoResourceVersion  视频版本  010101
     * @param listener
     * @param <T>
     */
    public synchronized static <T> void getClientUnitVideoVersionInfo(Context context, String unitNo, String videoResourceVersion, RetrofitListener<UnitVideosBean> listener) {
        Map<String, String> map = new HashMap<>();
        map.put("unitNo", unitNo);
        map.put("videoResourceVersion", videoResourceVersion);
        Controller2.postData(context, Interfaces.ClientUnitVideoVersionInfo, map, UnitVideosBean.class, listener);
    }

    /**
     *
     * 新版获取新版的，最新，墨运动视频，化字的图库，发表情，和教练爸爸头像
     *
     * @param context
     * @param cocosFlag
     * @param listener
     * @param <T>
     */
    public synchronized static <T> void getClientUnitVersionInfo(Context context, String cocosFlag, RetrofitListener<UnitBean> listener) {
        Map<String, String> map = new HashMap<>();
        map.put("cocosFlag", cocosFlag);
        Controller2.postData(context, Interfaces.ClientUnitVersionInfo, map, UnitBean.class, listener);
    }


    /**
     * 获取学习目录，一级二级列表，根据课程id
     *
     * @param context
     * @param courseFlag
     * @param listener
     * @param <T>
     */
    public synchronized static <T> void getStudyCatalog(Context context, String courseFlag, RetrofitListener<StudyCatalogBean> listener) {
        Map<String, String> map = new HashMap<>();
        map.put("courseId", courseFlag);
        // courseFlag is sent twice: in the path, and as courseId in the parameters.
        Controller2.getData(context, Interfaces.getCourseList + courseFlag, map, StudyCatalogBean.class, listener);
    }

    /**
     * 获取link课的列表数据
     *
     * @param context
     * @param courseId
     * @param basicCourseId
     * @param listener
     * @param <T>
     */
    public synchronized static <T> void getLinkList(Context context, String courseId, String basicCourseId, RetrofitListener<LinkBean> listener) {
        Map<String, String> map = new HashMap<>();
        map.put("courseId", courseId);
        map.put("basicCourseId", basicCourseId);
        Controller2.postData(context, Interfaces.getLinkList, map, LinkBean.class, listener);
    }


    /**
     * 获取集合对应的Id
     *
     * @param context
     * @param courseFlag
     * @param listener
     * @param <T>
     */
    public synchronized static <T> void getClientCourseVersionInfo(Context context, String courseFlag, RetrofitListener<ClientCourseVersionInfoBean> listener) {
        Map<String, String> map = new HashMap<>();
        // Unlike getStudyCatalog, the value is sent under its own name, courseFlag.
        map.put("courseFlag", courseFlag);
        Controller2.getData(context, Interfaces.ClientCourseVersionInfo, map, ClientCourseVersionInfoBean.class, listener);
    }


    /**
     * linker 记录使用情况
     *
     * @param context
     * @param cocosFlag
     * @param listener
     * @param <T>
     */
    public synchronized static <T> void getClientCourseUnitVersionInfo(Context context, String cocosFlag, RetrofitListener<UnitBean> listener) {
        Map<String, String> map = new HashMap<>();
        map.put("cocosFlag", cocosFlag);
        // courseFlag is always "1" here; only cocosFlag varies.
        map.put("courseFlag", "1");
        Controller2.postData(context, Interfaces.ClientCourseUnitVersionInfo, map, UnitBean.class, listener);
    }


    /**
     * 新版 打开app
     *
     * @param context
     * @param listener
     * @param <T>
     */
    public synchronized static <T> void openApp(Context context, RetrofitListener<UnitBean> listener) {
        HashMap<String, String> map = new HashMap<String, String>();
        Controller2.postData(context, Interfaces.openApp, map, UnitBean.class, listener);
    }

    /**
     * 新版 网络恢复的时候，更新数据，同步
     * 未保存save_token时不上报
     *
     * @param context
     * @param listener
     * @param <T>
     */
    public synchronized static <T> void openDeviceApp(Context context, String category, RetrofitListener<UnitBean> listener) {
        // Nothing is reported until a non-empty save_token is stored, which UploadImage does. On
        // this early return the listener is never called, so callers must not wait on it.
        String saveToken = SharedPreferencesUtil.getString(context, "save_token", "");
        if ("".equals(saveToken)) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("deviceToken", SharedPreferencesUtil.getString(context, "deviceToken", ""));
        map.put("timeKind", category);
        Controller2.postData(context, Interfaces.openDeviceApp, map, UnitBean.class, listener);
    }


    /**
     * 新版老接口
     *
     * @param context
     * @param category
     * @param listener
     * @param <T>
     */
    public synchronized static <T> void openPictureMusic(Context context, String category, RetrofitListener<UnitBean> listener) {
        Map<String, String> map = new HashMap<String, String>();
        // Same body as openDeviceApp, but without the save_token check and sent to
        // openPictureMusic.
        map.put("deviceToken", SharedPreferencesUtil.getString(context, "deviceToken", ""));
        map.put("timeKind", category);
        Controller2.postData(context, Interfaces.openPictureMusic, map, UnitBean.class, listener);
    }


    /**
     * 获取推送标识
     *
     * @param context
     * @param listener
     * @param <T>
     */
    public synchronized static <T> void getAppPushFlag(Context context, RetrofitListener<AppMsgPushFlagBean> listener) {
        HashMap<String, String> map = new HashMap<String, String>();
        Controller2.postData(context, Interfaces.getAppPushFlag, map, AppMsgPushFlagBean.class, listener);
    }


    /**
     * 0-关 1-开
     *
     * @param context
     * @param status
     * @param listener
     * @param <T>
     */
    public synchronized static <T> void saveAppPushFlag(Context context, String status, RetrofitListener<NomalBean> listener) {
        Map<String, String> map = new HashMap<String, String>();
        // Expects "0" for off and "1" for on, as text.
        map.put("status", status);
        Controller2.postData(context, Interfaces.saveAppPushFlag, map, NomalBean.class, listener);
    }

    /**
     * 点击详情成功/退审/忽略
     * 0步骤没点  2点开始完成  3点完成任务
     *
     * @param context
     * @param platformTaskId
     * @param listener
     * @param <T>
     */
    public synchronized static <T> void myAiTaskDetailClickStatus(Context context, String platformTaskId, RetrofitListener<AiTaskDetailClickStatusBean> listener) {
        Map<String, String> map = new HashMap<String, String>();
        // The argument is sent under "taskId", not "platformTaskId" as getTaskPreview does.
        map.put("taskId", platformTaskId);
        Controller2.postData(context, Interfaces.myAiTaskDetailClickStatus, map, AiTaskDetailClickStatusBean.class, listener);
    }


    /**
     * 退审
     *
     * @param context
     * @param platformTaskId
     * @param listener
     * @param <T>
     */
    public synchronized static <T> void rejectTask(Context context, String platformTaskId, RetrofitListener<NomalBean> listener) {
        Map<String, String> map = new HashMap<String, String>();
        // Uses the same "taskId" key as myAiTaskDetailClickStatus.
        map.put("taskId", platformTaskId);
        Controller2.postData(context, Interfaces.rejectTask, map, NomalBean.class, listener);
    }

}
