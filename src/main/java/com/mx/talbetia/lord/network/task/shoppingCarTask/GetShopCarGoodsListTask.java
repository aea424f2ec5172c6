/*
 * Turns an answered cart request into rows of string maps in Database.SHOPCAR_LIST, the list the
 * cart rows are bound to. This runs on the main thread before the caller's onSucceed.
 */
package com.mx.talbetia.lord.network.task.shoppingCarTask;

import android.content.Context;
import android.view.ViewGroup;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.network.task.BaseTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: GetShopCarGoodsListTask
 * @Description: 获取购物车商品 ("UCL")，结果放入 Database.SHOPCAR_LIST
 */
public class GetShopCarGoodsListTask extends BaseTask {

    public GetShopCarGoodsListTask(String url, Context context, ViewGroup viewGroup, String json) {
        super(url, context, viewGroup, json);
    }

    @Override
    protected void onReply() {
        // Replaced before the checks, so any answered request, even one with another code, leaves
        // an empty list rather than null or old rows; a failed request never reaches this point
        // and leaves the list untouched.
        Database.SHOPCAR_LIST = new ArrayList<>();
        if (code != 1000 || !(data instanceof ArrayList)) {
            return;
        }
        // Each element must be a JSON object, or the cast throws on the main thread.
        for (Object item : (ArrayList<?>) data) {
            HashMap<String, String> row = new HashMap<>();
            for (Map.Entry<String, Object> entry : ((LinkedHashTreeMap<String, Object>) item).entrySet()) {
                // JsonHelper has already made the leaf values strings, e.g. count "2"; nested
                // objects or arrays become their toString text, and nulls stay null.
                row.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
            Database.SHOPCAR_LIST.add(row);
        }
    }
}
