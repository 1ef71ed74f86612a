package com.elvovo.project.utils;

/**
 * 网络请求回调：Controller2 把解析好的 bean 交给 onSuccess，把出错文字交给 onError，
 * 请求结束（无论成败）时调用 closeRefresh，让页面收起下拉刷新。
 */
public interface RetrofitListener<T> {
    void onSuccess(T object);

    void onError(String msg);

    void closeRefresh();
}
