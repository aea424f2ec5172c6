package com.mx.talbetia.lord.ui.activity;

import android.support.v4.app.FragmentActivity;

/**
 * @ClassName: BaseActivity
 * @Description: 各界面的基类
 */
public class BaseActivity extends FragmentActivity {
}
