package com.mx.talbetia.lord.constant;

import com.google.gson.internal.LinkedHashTreeMap;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @ClassName: Database
 * @Description: 内存中的共享数据
 */
public class Database {
    // 购物车商品
    public static ArrayList<HashMap<String, String>> SHOPCAR_LIST;
    // 购物车选中状态：位置 -> 是否选中
    public static HashMap<String, Boolean> isCheckedMap = new HashMap<>();
    // 购物车选中的位置：位置 -> 位置
    public static HashMap<String, String> isCheckedMapID = new HashMap<>();
    // 登录用户信息，含 "token"
    public static HashMap<String, String> USER_MAP = new HashMap<>();
    // 分类树：每一层的 "children" 为下一层
    public static ArrayList<LinkedHashTreeMap<String, ArrayList<LinkedHashTreeMap<String, Object>>>> TYPE_LIST = new ArrayList<>();
}
