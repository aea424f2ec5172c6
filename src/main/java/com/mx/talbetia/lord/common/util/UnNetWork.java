/*
 * Holds a context, a layout id, a list and a type that are set together in one call.
 */
package com.mx.talbetia.lord.common.util;

import android.content.Context;

import java.util.List;

/**
 * @ClassName: UnNetWork
 * @Description: 网络请求结束后的界面参数：布局、数据和类型
 */
public class UnNetWork {
    private Context context;
    private int layoutId;
    private List<?> list;
    private int type;

    /**
     * Each call overwrites all four values, and the list is kept by reference.
     */
    public void setNetWorkParameter(Context context, int layoutId, List<?> list, int type) {
        this.context = context;
        this.layoutId = layoutId;
        this.list = list;
        this.type = type;
    }
}
