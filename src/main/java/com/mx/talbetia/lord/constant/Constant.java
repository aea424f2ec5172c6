package com.mx.talbetia.lord.constant;

/**
 * @ClassName: Constant
 * @Description: 常量
 */
public class Constant {
    // 用户id，登录后设置
    public static String UID = "";
    // 服务器地址：系统属性 shop.server，测试指向自己的服务器
    public static String SERVER_URL = System.getProperty("shop.server", "http://localhost:8080/");
}
