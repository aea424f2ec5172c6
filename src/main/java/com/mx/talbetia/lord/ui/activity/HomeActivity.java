/*
 * Starts the app by inflating the home layout and readying PreferenceHelper. It then asks the
 * server for the category tree in the background and adds the shopping-cart fragment to the home
 * content area. The category reply is stored in Database.TYPE_LIST on the main thread. The cart's
 * go-shopping click comes back through onShoppingCartClick and opens TypeActivity only once that
 * list is filled.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.common.util.PreferenceHelper;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.interfaces.TaskCallback;
import com.mx.talbetia.lord.network.task.BaseTask;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @ClassName: HomeActivity
 * @Description: 启动界面：加载分类，显示购物车
 */
public class HomeActivity extends BaseActivity implements FragmentShoppingCart.ShoppingCartClickListener {
    // 标题栏颜色
    public static int TITLE_COLOR = 0xFFE4393C;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.mx.store4247.R.layout.home_layout);
        // Runs before the fragment is added, because getMyPreference returns null until init.
        PreferenceHelper.init(this);
        getTypeList();
        // commit only queues the transaction, so the fragment's views exist once the main looper
        // has run it.
        FragmentShoppingCart fragmentShoppingCart = FragmentShoppingCart.newInstance(0);
        fragmentShoppingCart.setShoppingCartClickListener(this);
        getSupportFragmentManager().beginTransaction()
                .add(com.mx.store45549.R.id.home_content, fragmentShoppingCart).commit();
    }

    /**
     * 获取分类树，放入 Database.TYPE_LIST
     */
    private void getTypeList() {
        // The body holds request "TYPE" and an empty "param" object, and Gson serialises it.
        HashMap<String, Object> data = new HashMap<>();
        data.put("request", "TYPE");
        data.put("param", new HashMap<String, Object>());
        // The task is final so that the callback can read the code and data that execute sets on
        // the main thread.
        final BaseTask typeTask = new BaseTask("", this, null, JsonHelper.toJson(data));
        typeTask.execute(new TaskCallback() {
            @Override
            public void onSucceed() {
                // On another code, null data or a failure, TYPE_LIST keeps its previous value,
                // which is empty at start.
                if (typeTask.code == 1000 && typeTask.data != null) {
                    // Unchecked cast: the data is JsonHelper's list of maps, each of which carries
                    // its "children" list.
                    Database.TYPE_LIST = (ArrayList<LinkedHashTreeMap<String, ArrayList<LinkedHashTreeMap<String, Object>>>>) typeTask.data;
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }

    // 购物车“去逛逛”：打开分类
    @Override
    public void onShoppingCartClick(int id) {
        // The click does nothing until the tree has loaded; id travels as the "position" extra,
        // e.g. 0 for the first entry.
        if (Database.TYPE_LIST.size() != 0) {
            Intent intent = new Intent(this, TypeActivity.class);
            intent.putExtra("position", id);
            startActivity(intent);
        }
    }
}
