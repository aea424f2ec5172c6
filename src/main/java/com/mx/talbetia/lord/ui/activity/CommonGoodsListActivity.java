package com.mx.talbetia.lord.ui.activity;

/**
 * @ClassName: CommonGoodsListActivity
 * @Description: 分类的商品列表，分类界面打开它；其界面不在这些文件中
 */
public class CommonGoodsListActivity extends BaseActivity {
}
