/*
 * Keeps the reply's data list in WARRANTY_CARD when the request succeeds with code 1000; onReply
 * runs on the main thread before the caller's onSucceed.
 */
package com.mx.talbetia.lord.network.task;

import android.content.Context;
import android.view.ViewGroup;

import com.google.gson.internal.LinkedHashTreeMap;

import java.util.ArrayList;

/**
 * @ClassName: WarrantyCardDetailTask
 * @Description: 获取保修卡列表 ("UFIXS")，结果放入 WARRANTY_CARD
 */
public class WarrantyCardDetailTask extends BaseTask {
    public ArrayList<LinkedHashTreeMap<String, Object>> WARRANTY_CARD;

    public WarrantyCardDetailTask(String url, Context context, ViewGroup viewGroup, String json) {
        super(url, context, viewGroup, json);
    }

    @Override
    protected void onReply() {
        // Any other code, or data that is not a list, leaves WARRANTY_CARD as it was, which is
        // null if no earlier reply filled it; the elements are the maps JsonHelper built.
        if (code == 1000 && data instanceof ArrayList) {
            WARRANTY_CARD = (ArrayList<LinkedHashTreeMap<String, Object>>) data;
        }
    }
}
