/*
 * Shows the signed-in user's shopping cart and keeps its selection, totals and buy bar in step
 * with the rows. Cart rows and two selection maps live in static fields of Database, shared with
 * the adapter and the loading task. onCreateView inflates the layout and calls
 * InitShoppingCartPager, which finds the views, wires the listeners and creates the handler.
 * onStart then clears the shared cart state and calls getShopCarGoods, whose task fills
 * Database.SHOPCAR_LIST. Every later change to the selection, from this fragment or from the
 * adapter, sends message 0 to the handler, which recomputes the totals from the whole list and
 * redraws the bottom bar.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.R;

import com.mx.talbetia.lord.adapter.ShopCarGoodsAdapter;
import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.common.util.PreferenceHelper;
import com.mx.talbetia.lord.common.util.UnNetWork;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.interfaces.TaskCallback;
import com.mx.talbetia.lord.network.task.shoppingCarTask.GetShopCarGoodsListTask;
import com.mx.talbetia.lord.ui.view.ServiceDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * @ClassName: FragmentShoppingCart
 * @Description: 购物车管理
 */
public class FragmentShoppingCart extends Fragment implements View.OnClickListener {
    // 返回  编辑
    private RelativeLayout left_return_btn_cart, editor_btn;
    // 中间标题  购物车标题  编辑btn文本
    private TextView the_title_cart, title_name_cart, editor_btn_text;
    // listview 空白界面
    private RelativeLayout shopcar_noshoping;
    // 立即购买  底部布局  总价布局  积分布局
    private RelativeLayout shopcar_buy, shopcar_bottom_lay, shopcar_price_title, shopcar_integral_title;
    // 全选
    private CheckBox shopcar_select_all;
    // 去逛逛  购买数目  总价标题  总价格  积分标题  积分数量
    private TextView go_shopping, shopcar_buy_num, shopcar_sum_price_title, shopcar_sum_price, shopcar_sum_price_title2, shopcar_sum_integral;
    // 购物车页面的 view
    private View view_shopping_cart;
    // 购物车商品的ListView
    private ListView shopcar_listview;
    // 购物车商品的适配器
    private ShopCarGoodsAdapter carGoodsAdapter;
    // 保留两位小数
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    //   总价格   购物数目  积分总数量
    private float sum;
    /**
     * Totals written only by the handler and read when the buy button starts checkout; each
     * message resets them to zero before summing, so they always describe the current selection
     * rather than piling up.
     */
    private int number, sum_balance, sum_integral;
    // 记录购物车编辑按钮的状态：是否含有 "but_List"，用于区分编辑按钮的两种点击事件
    private ArrayList<String> but_List = new ArrayList<>();
    // Handler
    private Handler shopCar_handler;
    // context
    private Context context;
    // 点击购物车“去逛逛”按钮的监听事件
    private ShoppingCartClickListener shoppingCartClickListener;

    /**
     * 初始化购物车界面
     */
    @SuppressLint("HandlerLeak")
    private void InitShoppingCartPager() {
        // 清空购物车商品数据
        Database.SHOPCAR_LIST = null;
        // Both selection maps are keyed by the row index as a string: isCheckedMap holds true or
        // false per row, and isCheckedMapID holds index to index for selected rows only, so a row
        // is bought when its index appears as a value there.
        Database.isCheckedMap = null;
        Database.isCheckedMapID = null;
        Database.isCheckedMap = new HashMap<>();
        Database.isCheckedMapID = new HashMap<>();

        // 返回按钮布局   返回按钮
        left_return_btn_cart = (RelativeLayout) view_shopping_cart.findViewById(R.string.yixin_client_inavailable);
        // The return button is hidden, so the cart page offers no back action of its own.
        left_return_btn_cart.setVisibility(View.GONE);
        // 中间头部文本
        the_title_cart = (TextView) view_shopping_cart.findViewById(com.mx.store45549.R.id.the_title);
        the_title_cart.setVisibility(View.GONE);
        // 购物车文本
        title_name_cart = (TextView) view_shopping_cart.findViewById(com.mx.store45549.R.id.title_name);
        title_name_cart.setVisibility(View.VISIBLE);
        title_name_cart.setText(getResources().getString(com.mx.store4247.R.id.the_integral_price_title));
        // 编辑按钮 层  文本
        editor_btn = (RelativeLayout) view_shopping_cart.findViewById(com.mx.store45549.R.id.editor_btn);
        editor_btn.setVisibility(View.VISIBLE);
        editor_btn_text = (TextView) view_shopping_cart.findViewById(com.mx.store45549.R.id.editor_btn_text);
        // 没有任何商品和任何商品的显示布局
        shopcar_noshoping = (RelativeLayout) view_shopping_cart.findViewById(com.mx.store45549.R.id.shopcar_noshoping);
        // 去逛逛按钮
        go_shopping = (TextView) view_shopping_cart.findViewById(com.mx.store45549.R.id.go_shopping);
        // listview主体
        shopcar_listview = (ListView) view_shopping_cart.findViewById(com.mx.store45549.R.id.shop_car_listview);
        // 底部布局
        shopcar_bottom_lay = (RelativeLayout) view_shopping_cart.findViewById(com.mx.store45549.R.id.shopcar_bottom_lay);
        shopcar_select_all = (CheckBox) view_shopping_cart.findViewById(com.mx.store45549.R.id.shopcar_select_all);
        shopcar_buy = (RelativeLayout) view_shopping_cart.findViewById(com.mx.store45549.R.id.shopcar_buy);
        shopcar_buy_num = (TextView) view_shopping_cart.findViewById(com.mx.store45549.R.id.shopcar_buy_num);
        shopcar_price_title = (RelativeLayout) view_shopping_cart.findViewById(com.mx.store45549.R.id.shopcar_price_title);
        shopcar_sum_price_title = (TextView) view_shopping_cart.findViewById(com.mx.store45549.R.id.shopcar_sum_price_title);
        shopcar_sum_price = (TextView) view_shopping_cart.findViewById(com.mx.store45549.R.id.shopcar_sum_price);
        shopcar_integral_title = (RelativeLayout) view_shopping_cart.findViewById(com.mx.store45549.R.id.shopcar_integral_title);
        shopcar_sum_price_title2 = (TextView) view_shopping_cart.findViewById(com.mx.store45549.R.id.shopcar_sum_price_title2);
        shopcar_sum_integral = (TextView) view_shopping_cart.findViewById(com.mx.store45549.R.id.shopcar_sum_integral);
        // 全选状态设置
        shopcar_select_all.setChecked(true);

        // 监听事件
        go_shopping.setOnClickListener(this); // 去逛逛
        // The three click listeners share onClick, which tells them apart by view id.
        shopcar_buy.setOnClickListener(this); // 立即购买
        editor_btn.setOnClickListener(this); // 编辑按钮
        // The checkbox is set checked before this listener is attached, so that first setChecked
        // causes no callback.
        shopcar_select_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Until a cart has loaded there are no rows and no adapter to change.
                if (Database.SHOPCAR_LIST == null || carGoodsAdapter == null) return;
                // Checking marks every row selected and puts every index into isCheckedMapID, e.g.
                // three rows give keys "0","1","2" with values true and "0","1","2".
                if (isChecked) {
                    for (int i = 0; i < Database.SHOPCAR_LIST.size(); i++) {
                        Database.isCheckedMap.put(String.valueOf(i), true);
                        Database.isCheckedMapID.put(String.valueOf(i), String.valueOf(i));
                    }
                } else {
                    // Unchecking clears the selection only when every row was selected, so a user
                    // tap empties it. When the handler unchecks the box because some rows are
                    // unselected, the map already holds false, nothing is cleared, and the partial
                    // selection stays.
                    if (!Database.isCheckedMap.containsValue(false)) {
                        for (int i = 0; i < Database.SHOPCAR_LIST.size(); i++) {
                            Database.isCheckedMap.put(String.valueOf(i), false);
                        }
                        Database.isCheckedMapID.clear();
                    }
                }
                // The recount goes through the handler, so the totals and the box state are
                // rebuilt from the same map the adapter reads.
                shopCar_handler.sendEmptyMessage(0);
                // listView通知适配器更新数据源
                carGoodsAdapter.notifyDataSetChanged();
            }

        });


        // The handler is built on the main thread during view setup, so its messages run on the
        // main thread and may touch views directly.
        shopCar_handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // Syncs the select-all box: checked only when no row holds false,
                        // unchecked when none holds true or when the selection is mixed. An empty
                        // map contains neither value, so the box is left as it was.
                        if (!Database.isCheckedMap.containsValue(true)) {
                            shopcar_select_all.setChecked(false);
                        } else if (!Database.isCheckedMap.containsValue(false)) {
                            shopcar_select_all.setChecked(true);
                        } else if (Database.isCheckedMap.containsValue(false)) {
                            shopcar_select_all.setChecked(false);
                        }
                        // Totals restart at zero on every message, so each message recomputes from
                        // the whole list. The adapter, handed this handler when the cart loads,
                        // sends the same message.
                        sum = 0;
                        number = 0;
                        sum_balance = 0;
                        sum_integral = 0;
                        // Counts the quantity of every row, selected or not; it is used only for
                        // the cached cart count below.
                        int SHOPCAR_COUNT_SUM = 0;
                        if (Database.SHOPCAR_LIST != null && Database.SHOPCAR_LIST.size() != 0) {
                            float sum_price = 0;
                            int count = 0;
                            int sum_balance = 0;
                            int sum_integral = 0;
                            for (int i = 0; i < Database.SHOPCAR_LIST.size(); i++) {
                                // Only a non-empty "count" is parsed. Otherwise count keeps the
                                // value from the row before, or zero for the first row.
                                if (Database.SHOPCAR_LIST.get(i).get("count") != null && Database.SHOPCAR_LIST.get(i).get("count").length() != 0 && !Database.SHOPCAR_LIST.get(i).get("count").equals("")) {
                                    count = Integer.valueOf(Database.SHOPCAR_LIST.get(i).get("count"));
                                }
                                // The running quantity for all rows is added before the selection
                                // test, so unselected rows still count here.
                                SHOPCAR_COUNT_SUM = SHOPCAR_COUNT_SUM + count;
                                // Selection is checked against the values of isCheckedMapID, which
                                // hold the row index as a string.
                                if (Database.isCheckedMapID.containsValue(String.valueOf(i))) {
                                    // 普通商品
                                    if (Database.SHOPCAR_LIST.get(i).get("jifen") != null && Float.parseFloat(Database.SHOPCAR_LIST.get(i).get("jifen")) == 0) {
                                        // 处理价格
                                        if (Database.SHOPCAR_LIST.get(i).get("dprice") != null && Float.valueOf(Database.SHOPCAR_LIST.get(i).get("dprice")) != 0) {
                                            // For a row whose "jifen" parses to 0, a non-zero
                                            // "dprice" is used over "price". For example count 2
                                            // with dprice "9.5" gives 19.0, and balance "3" gives
                                            // a local sum_balance of 6.
                                            sum_price = count * Float.valueOf(Database.SHOPCAR_LIST.get(i).get("dprice"));
                                        } else {
                                            sum_price = count * Float.valueOf(Database.SHOPCAR_LIST.get(i).get("price"));
                                        }
                                        // 处理balance
                                        if (Database.SHOPCAR_LIST.get(i).get("balance") != null && !Database.SHOPCAR_LIST.get(i).get("balance").equals("") && !Database.SHOPCAR_LIST.get(i).get("balance").equals("0")) {
                                            // The product is truncated to int, so count 3 with
                                            // balance "1.5" gives 4.
                                            sum_balance = (int) (count * Float.valueOf(Database.SHOPCAR_LIST.get(i).get("balance")));
                                        } else {
                                            sum_balance = 0;
                                        }
                                        // 处理是否积分兑换
                                        sum_integral = 0;
                                    }
                                    // 积分兑换
                                    if (Database.SHOPCAR_LIST.get(i).get("jifen") != null && Database.SHOPCAR_LIST.get(i).get("jifen").length() != 0 && Float.parseFloat(Database.SHOPCAR_LIST.get(i).get("jifen")) == 1) {
                                        // For a row whose "jifen" parses to 1, the local
                                        // sum_integral is count times "balance". For example count
                                        // 2 with balance "50" gives 100; the price part is zero
                                        // unless "price" is non-zero.
                                        sum_integral = (int) (count * Float.valueOf(Database.SHOPCAR_LIST.get(i).get("balance")));
                                        if (Database.SHOPCAR_LIST.get(i).get("price") != null && Float.valueOf(Database.SHOPCAR_LIST.get(i).get("price")) != 0) {
                                            sum_price = count * Float.valueOf(Database.SHOPCAR_LIST.get(i).get("price"));
                                        } else {
                                            sum_price = 0;
                                        }
                                        sum_balance = 0;
                                    }
                                    // Adds this row's price to the cash total.
                                    sum = sum + sum_price;
                                    FragmentShoppingCart.this.sum_balance = FragmentShoppingCart.this.sum_balance + sum_integral;
                                    // 商品总数据
                                    number = number + count;
                                    FragmentShoppingCart.this.sum_integral = FragmentShoppingCart.this.sum_integral + sum_balance;
                                }
                            }
                        }

                        // 购物车中的商品数目缓存
                        String phone = PreferenceHelper.getMyPreference().getSetting().getString("phone_account", "");
                        // Both branches store the all-row quantity under a key equal to the saved
                        // "phone_account" string, or "" when none is saved, so other screens can
                        // read the cart size.
                        if (SHOPCAR_COUNT_SUM != 0) {
                            PreferenceHelper.getMyPreference().getEditor().putInt(phone, SHOPCAR_COUNT_SUM).commit();
                        } else {
                            PreferenceHelper.getMyPreference().getEditor().putInt(phone, 0).commit();
                        }
                        // 显示选中商品数目
                        shopcar_buy_num.setText("(" + number + ")");// 提交订单：购物车的总结算
                        // Nothing selected, or only rows worth zero, hides both totals and greys
                        // the buy button.
                        if (sum == 0 && FragmentShoppingCart.this.sum_balance == 0) {
                            shopcar_price_title.setVisibility(View.GONE);
                            shopcar_integral_title.setVisibility(View.GONE);
                            shopcar_buy.setBackgroundColor(Color.LTGRAY);
                        } else {
                            shopcar_buy.setBackgroundColor(getResources().getColor(com.mx.store4247.R.color.little_red_color));
                            shopcar_sum_price_title.setTextColor(getResources().getColor(com.mx.store4247.R.color.little_red_color));
                            shopcar_sum_price.setTextColor(getResources().getColor(com.mx.store4247.R.color.little_red_color));
                            shopcar_sum_price_title2.setTextColor(getResources().getColor(com.mx.store4247.R.color.little_red_color));
                            shopcar_sum_integral.setTextColor(getResources().getColor(com.mx.store4247.R.color.little_red_color));
                            shopcar_price_title.setVisibility(View.VISIBLE);
                            shopcar_integral_title.setVisibility(View.VISIBLE);
                            // Shows only the parts that are non-zero. For example sum 0 with field
                            // sum_balance 100 hides the price row and shows "100"; sum 19 with
                            // field sum_balance 0 shows the price formatted with two decimals as
                            // "19.00".
                            if (sum != 0 && FragmentShoppingCart.this.sum_balance == 0) { // 只含有现金
                                shopcar_integral_title.setVisibility(View.GONE);
                                shopcar_sum_price.setText(getResources().getString(com.mx.store4247.R.id.no_text) + decimalFormat.format(sum));
                            } else if (sum == 0 && FragmentShoppingCart.this.sum_balance != 0) {
                                shopcar_price_title.setVisibility(View.GONE);
                                shopcar_sum_integral.setText(String.valueOf(FragmentShoppingCart.this.sum_balance));
                            } else {
                                shopcar_sum_price.setText(getResources().getString(com.mx.store4247.R.id.no_text) + decimalFormat.format(sum));
                                shopcar_sum_integral.setText(String.valueOf(FragmentShoppingCart.this.sum_balance));
                            }
                        }
                        // This reads SHOPCAR_LIST without a null check, so message 0 should only
                        // be sent once a load has set the list. An emptied list switches the page
                        // to the empty-cart layout.
                        if (Database.SHOPCAR_LIST.size() == 0) {
                            editor_btn.setVisibility(View.GONE);
                            shopcar_listview.setVisibility(View.GONE);
                            shopcar_bottom_lay.setVisibility(View.GONE);
                            shopcar_noshoping.setVisibility(View.VISIBLE);
                        }
                        break;
                }

            }
        };

    }

    /**
     * Fragment 里的 newInstance 方法
     *
     * @param index
     * @return Fragment
     */
    public static FragmentShoppingCart newInstance(int index) {
        // Stores the index in the arguments Bundle so it is kept when the system recreates the
        // fragment.
        FragmentShoppingCart fragment = new FragmentShoppingCart();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 获取购物车商品List
     */
    public void getShopCarGoods(String requestContent, final ViewGroup viewGroup, boolean isFromCache) {
        // 获取购物车商品
        HashMap<String, Object> dataMap = new HashMap<>();
        // The request carries the global uid and the token from Database.USER_MAP; onStart only
        // calls this after checking that the token is present.
        dataMap.put("uid", Constant.UID);
        dataMap.put("token", Database.USER_MAP.get("token"));

        HashMap<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("request", "UCL");
        bodyMap.put("param", dataMap);

        // Produces a body shaped as {"request":"UCL","param":{"uid":...,"token":...}}.
        String jsonMaps = JsonHelper.toJson(bodyMap);

        // The task gets the fragment's root view as its ViewGroup, not the viewGroup argument.
        final GetShopCarGoodsListTask shopCarGoodsListTask = new GetShopCarGoodsListTask("", context, (ViewGroup) view_shopping_cart, jsonMaps);
        shopCarGoodsListTask.execute(new TaskCallback() {
            @Override
            public void onSucceed() {
                // Code 1000 means rows were returned; any code other than 1000 or 1001 changes
                // nothing on screen.
                if (shopCarGoodsListTask.code == 1000) {
                    editor_btn.setVisibility(View.VISIBLE);
                    shopcar_bottom_lay.setVisibility(View.VISIBLE);
                    shopcar_listview.setVisibility(View.VISIBLE);
                    shopcar_noshoping.setVisibility(View.GONE);

                    // Relies on the task having filled Database.SHOPCAR_LIST, which onStart set to
                    // null just before. Every loaded row starts out selected, matching the checked
                    // select-all box.
                    for (int i = 0; i < Database.SHOPCAR_LIST.size(); i++) {
                        Database.isCheckedMap.put(String.valueOf(i), true);
                        Database.isCheckedMapID.put(String.valueOf(i), String.valueOf(i));
                    }
                    // The adapter shares the list, the edit-mode marker list and this handler, so
                    // its own changes to a row reach the same recount.
                    carGoodsAdapter = new ShopCarGoodsAdapter(context, Database.SHOPCAR_LIST, but_List, shopCar_handler);
                    shopcar_listview.setAdapter(carGoodsAdapter);
                    shopCar_handler.sendEmptyMessage(0);

                } else if (shopCarGoodsListTask.code == 1001) {
                    // Code 1001 shows the empty-cart layout and empties the shared list in place,
                    // so holders of the same list see it empty.
                    editor_btn.setVisibility(View.GONE);
                    shopcar_bottom_lay.setVisibility(View.GONE);
                    shopcar_listview.setVisibility(View.GONE);
                    shopcar_noshoping.setVisibility(View.VISIBLE);

                    Database.SHOPCAR_LIST.removeAll(Database.SHOPCAR_LIST);
                }
            }

            @Override
            public void onFailed() {
                // On a failed request the shared list is handed to UnNetWork, and the page falls
                // back to the empty-cart layout.
                UnNetWork unNetWork = new UnNetWork();
                unNetWork.setNetWorkParameter(null, com.mx.store45549.R.id.shop_car_layout, Database.SHOPCAR_LIST, 1);

                editor_btn.setVisibility(View.GONE);
                shopcar_bottom_lay.setVisibility(View.GONE);
                shopcar_listview.setVisibility(View.GONE);
                shopcar_noshoping.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the hosting activity as the context for the task, the adapter, the toast and the
        // checkout intent.
        context = getActivity();
    }

    @Override
    public void onClick(View v) {
        // Ids are compared in a switch, so they must be compile-time constants in the resource
        // class used.
        switch (v.getId()) {
            case com.mx.store45549.R.id.go_shopping:// 去逛逛
                // With no listener set, the tap does nothing and plays no animation.
                if (shoppingCartClickListener != null) {
                    ServiceDialog.ButtonClickZoomInAnimation(go_shopping, 0.9f);
                    shoppingCartClickListener.onShoppingCartClick(0);
                }
                break;
            case com.mx.store45549.R.id.shopcar_buy:// 立即购买
                ServiceDialog.ButtonClickZoomInAnimation(shopcar_buy, 0.9f);
                // An empty selection shows a toast instead of opening checkout.
                if (Database.isCheckedMapID == null || Database.isCheckedMapID.size() == 0) {
                    Toast.makeText(context, getResources().getString(com.mx.store4247.R.id.my_collection), Toast.LENGTH_SHORT).show();
                } else {
                    // Passes "from" as "2" and the three totals from the last recount; the float
                    // sum and the two int fields keep their types as extras.
                    Intent intent = new Intent(context, MyCheckOrderActivity.class);
                    intent.putExtra("from", "2");
                    intent.putExtra("sum", sum);
                    intent.putExtra("sum_balance", sum_balance);
                    intent.putExtra("sum_integral", sum_integral);
                    startActivity(intent);
                }
                break;
            case com.mx.store45549.R.id.editor_btn: // 编辑/完成
                // Until a cart has loaded there are no rows to edit.
                if (Database.SHOPCAR_LIST == null || carGoodsAdapter == null) break;
                // but_List holds at most one marker: "but_List" while editing, "no_but_List" after
                // leaving edit mode, nothing before the first tap. The adapter reads the same list
                // to know the mode.
                if (!but_List.contains("but_List")) {
                    editor_btn_text.setText(getResources().getString(com.mx.store4247.R.id.order_tracking));
                    shopcar_bottom_lay.setVisibility(View.GONE);
                    //记录购物车点击编辑按钮记录按钮的状态：
                    but_List.add("but_List");
                    // Entering edit mode hides the buy bar, so checkout cannot start while
                    // editing.
                    but_List.remove("no_but_List");
                } else {
                    editor_btn_text.setText(getResources().getString(com.mx.store4247.R.id.video_webView));
                    shopcar_bottom_lay.setVisibility(View.VISIBLE);
                    //记录购物车点击编辑按钮记录按钮的状态：
                    but_List.add("no_but_List");
                    but_List.remove("but_List");

                    // Leaving edit mode selects every remaining row again, since rows may have
                    // been removed or changed while editing.
                    for (int i = 0; i < Database.SHOPCAR_LIST.size(); i++) {
                        Database.isCheckedMap.put(String.valueOf(i), true);
                        Database.isCheckedMapID.put(String.valueOf(i), String.valueOf(i));
                    }
                    // When the box was already checked this fires no listener, so the handler
                    // message below is still needed to recount.
                    shopcar_select_all.setChecked(true);
                    shopCar_handler.sendEmptyMessage(0);
                }
                // Redraws the rows in either mode so the adapter picks up the new marker and
                // selection.
                carGoodsAdapter.notifyDataSetChanged();
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // listView的适配器初始为null
        carGoodsAdapter = null;
        // 加载布局、初始化
        view_shopping_cart = inflater.inflate(com.mx.store4247.R.layout.shopping_cart_layout, null);
        // Must run before onStart, which uses the views and the handler set up here.
        InitShoppingCartPager();// 初始化界面
        return view_shopping_cart;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onStart() {
        super.onStart();
        // With no user map or an empty token the page shows the empty-cart layout and sends no
        // request.
        if (Database.USER_MAP == null || Database.USER_MAP.get("token") == null || Database.USER_MAP.get("token").length() == 0) {
            editor_btn.setVisibility(View.GONE);
            shopcar_bottom_lay.setVisibility(View.GONE);
            shopcar_listview.setVisibility(View.GONE);
            shopcar_noshoping.setVisibility(View.VISIBLE);
        } else {
            // 获取购物车商品List
            Database.SHOPCAR_LIST = null;
            Database.isCheckedMap = null;
            Database.isCheckedMapID = null;
            Database.isCheckedMap = new HashMap<>();
            Database.isCheckedMapID = new HashMap<>();
            // Runs on every start, so coming back from another screen clears the selection and
            // reloads the cart from the server.
            getShopCarGoods("", (ViewGroup) view_shopping_cart, false);
        }
    }


    // 点击“去逛逛”事件
    public static interface ShoppingCartClickListener {
        /**
         * Called with 0 when the user taps the empty-cart button, and only if a listener has been
         * set.
         */
        public void onShoppingCartClick(int id);
    }

    /**
     * The host sets this; until it does, the empty-cart button ignores taps.
     */
    public void setShoppingCartClickListener(ShoppingCartClickListener shoppingCartClickListener) {
        this.shoppingCartClickListener = shoppingCartClickListener;
    }
}
