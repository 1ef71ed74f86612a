/*
 * Builds each server endpoint as a constant string from one base address, read from the
 * backend.url system property. Changing that property before this class loads moves all requests
 * together. Most constants are complete paths. The three that end with a slash expect an id
 * appended by the caller. Each path is written without a leading slash, so it depends on BASE
 * ending in one.
 */
package com.elvovo.project.tool;

/**
 * 接口地址
 * 所有地址都在同一个服务器地址下，服务器地址取自设置 backend.url（默认本机）。
 */
public class Interfaces {

    /**
     * Read once when the class initializes, so a property set afterwards has no effect on these
     * static finals. Contants reads the same property, so web pages and endpoints share one host.
     */
    private static final String URL = System.getProperty("backend.url", "http://127.0.0.1:18080/");
    /**
     * Adds a slash only when one is missing, so every path below joins the base with a separator.
     * For example, a base of host:18080 becomes host:18080/, and openApp becomes
     * host:18080/app/open.
     */
    private static final String BASE = URL.endsWith("/") ? URL : URL + "/";

    //推送设备
    public static final String PostDeviceToken = BASE + "app/device/token";
    //阿里云的秘钥
    public static final String UpdateUserImage = BASE + "oss/sts";
    //上传图片
    public static final String UploadUserImage = BASE + "user/image/upload";
    //发送短信
    public static final String SENDSMS = BASE + "sms/send";
    //短信登录
    public static final String SMSLOGIN = BASE + "login/sms";
    //验证学生
    public static final String TESTBINDSTUDENT = BASE + "student/check";
    //绑定、修改学生
    public static final String BINDSTUDENT = BASE + "student/bind";
    //已绑定的学生
    public static final String GETBINDSTUDENTLIST = BASE + "student/list";
    //切换学生
    public static final String CHANGEBINDSTUDENTLIST = BASE + "student/change";
    //选择学生
    public static final String SELECTBINDSTUDENTLIST = BASE + "student/select";
    //未完善信息的学生
    public static final String UnfinishedList = BASE + "student/unfinished";
    //个人中心
    public static final String MYCENTER = BASE + "center/info";
    //我的班级
    public static final String CLASSLIST = BASE + "center/classes";
    //意见反馈
    public static final String ADVICE = BASE + "center/feedback";
    //修改手机号验证
    public static final String TESTPHONE = BASE + "phone/check";
    //修改手机号
    public static final String UPDATEPHONE = BASE + "phone/update";
    //微信登录后绑定手机
    public static final String BANDPHONE = BASE + "login/wx/bindPhone";
    //微信登录
    public static final String WXLOGIN = BASE + "login/wx";
    //一键登录
    public static final String ONEKEYLOGIN = BASE + "login/oneKey";
    //首页
    public static final String HOME = BASE + "home/index";
    //成长记录
    public static final String GROW = BASE + "grow/record";
    //版本升级
    public static final String UPDATA = BASE + "app/version";
    //课程标题
    public static final String GETLESSIONTITLELIST = BASE + "lesson/titles";
    //课程列表
    public static final String GETLESSIONLIST = BASE + "lesson/list";
    //环节列表
    public static final String GETHUANJIELIST = BASE + "lesson/links";
    //点击课单
    public static final String CLICKLESSION = BASE + "lesson/click";
    //学习记录
    public static final String SAVEDAY = BASE + "lesson/saveDay";
    //订单列表
    public static final String GEORDERLIST = BASE + "order/list";
    //订单详情
    public static final String GEORDERDETAILLIST = BASE + "order/detail";
    //学习计划
    public static final String PLAN = BASE + "grow/plans";
    //课程详情，后接课程ID
    public static final String GROW_LearningCourseList = BASE + "grow/learningCourse/";
    //学习目录，后接课程ID
    public static final String getCourseList = BASE + "grow/catalog/";
    //link课列表
    public static final String getLinkList = BASE + "grow/links";
    //星级榜
    public static final String GETSTARLIST = BASE + "star/rank";
    //进行中的任务
    public static final String willTaskList = BASE + "task/doing";
    //已完成的任务
    public static final String endTaskList = BASE + "task/done";
    //任务预览
    public static final String TASK_PREVIEW = BASE + "task/preview";
    //任务点击状态
    public static final String myAiTaskDetailClickStatus = BASE + "task/clickStatus";
    //退审
    public static final String rejectTask = BASE + "task/reject";
    //绘本列表
    public static final String LIBRARY_List = BASE + "library/list";
    //绘本详情，后接绘本ID
    public static final String GetHuiBenDetail = BASE + "library/book/";
    //儿歌分类
    public static final String TY_LIST = BASE + "music/types";
    //儿歌列表
    public static final String MUSIC_LIST = BASE + "music/list";
    //资源包版本
    public static final String ClientVersionInfo = BASE + "resource/version";
    //单元视频包版本
    public static final String ClientUnitVideoVersionInfo = BASE + "resource/unitVideo";
    //单元包版本
    public static final String ClientUnitVersionInfo = BASE + "resource/unit";
    //课程资源包版本
    public static final String ClientCourseVersionInfo = BASE + "resource/course";
    //课程单元包版本
    public static final String ClientCourseUnitVersionInfo = BASE + "resource/courseUnit";
    //打开app
    public static final String openApp = BASE + "app/open";
    /**
     * Another open report; like openApp, its answer is parsed as a UnitBean from which nothing is
     * read.
     */
    public static final String openDeviceApp = BASE + "app/openDevice";
    /**
     * A third open report, also answered with a UnitBean.
     */
    public static final String openPictureMusic = BASE + "app/openPictureMusic";
    //推送开关
    public static final String getAppPushFlag = BASE + "push/flag";
    /**
     * getAppPushFlag reads the push switch and saveAppPushFlag stores it. Both use the push/flag
     * prefix, so saving goes to a sub-path of the read endpoint.
     */
    public static final String saveAppPushFlag = BASE + "push/flag/save";
}
