package com.mx.talbetia.lord.ui.activity;

/**
 * @ClassName: MyCheckOrderActivity
 * @Description: 确认订单，购物车的“立即购买”打开它；其界面不在这些文件中
 */
public class MyCheckOrderActivity extends BaseActivity {
}
