/*
 * Binds each cart row, a map of strings, to a reused row view and keeps the shared selection in
 * Database.isCheckedMap and Database.isCheckedMapID, both keyed by the row's position as a string.
 * On every bind, the caller's but_List decides whether the row shows its check box or its delete
 * button. A check click flips that position in both maps. A delete click removes the row, re-keys
 * both maps to the new positions and refreshes the list. Both clicks end with an empty message 0,
 * so whoever owns the handler can recompute from the maps.
 */
package com.mx.talbetia.lord.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mx.talbetia.lord.constant.Database;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @ClassName: ShopCarGoodsAdapter
 * @Description: 购物车商品列表：选中/取消选中，编辑状态下删除，之后向 handler 发送消息 0 重新计算合计
 */
public class ShopCarGoodsAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Held by reference, so delete clicks shrink the caller's own list as well.
     */
    private ArrayList<HashMap<String, String>> list;
    // 含 "but_List" 时为编辑状态
    private ArrayList<String> but_List;
    /**
     * Receives message 0 after every check or delete click.
     */
    private Handler handler;

    /**
     * Nothing is copied: list and but_List are read again on every getView, so changes the caller
     * makes to them show after the next refresh.
     */
    public ShopCarGoodsAdapter(Context context, ArrayList<HashMap<String, String>> list, ArrayList<String> but_List, Handler handler) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
        this.but_List = but_List;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when a row above is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The five child views are looked up once per inflated row and kept in the tag, so a
        // recycled convertView skips findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(com.mx.store4247.R.layout.shopping_cart_item, parent, false);
            holder.shopcar_item_check = (CheckBox) convertView.findViewById(com.mx.store45549.R.id.shopcar_item_check);
            holder.shopcar_item_delete = (Button) convertView.findViewById(com.mx.store45549.R.id.shopcar_item_delete);
            holder.shopcar_item_name = (TextView) convertView.findViewById(com.mx.store45549.R.id.shopcar_item_name);
            holder.shopcar_item_price = (TextView) convertView.findViewById(com.mx.store45549.R.id.shopcar_item_price);
            holder.shopcar_item_count = (TextView) convertView.findViewById(com.mx.store45549.R.id.shopcar_item_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HashMap<String, String> goods = list.get(position);
        holder.shopcar_item_name.setText(goods.get("name"));
        // 积分兑换显示积分，普通商品显示 dprice（非 0 时）或 price
        if ("1".equals(goods.get("jifen"))) {
            // When jifen is "1", balance 100 shows as 100 followed by the points unit, whatever
            // dprice or price hold.
            holder.shopcar_item_price.setText(goods.get("balance") + context.getString(com.mx.store4247.R.string.points_unit));
        } else if (goods.get("dprice") != null && Float.valueOf(goods.get("dprice")) != 0) {
            // Reached only when dprice is present and not zero, e.g. 19.90, which then wins over
            // price; a dprice of "0" falls through to price, and a dprice that is not a number
            // makes Float.valueOf throw.
            holder.shopcar_item_price.setText(context.getString(com.mx.store4247.R.id.no_text) + goods.get("dprice"));
        } else {
            holder.shopcar_item_price.setText(context.getString(com.mx.store4247.R.id.no_text) + goods.get("price"));
        }
        holder.shopcar_item_count.setText("x" + goods.get("count"));
        // 编辑状态下删除按钮代替选择框
        boolean editing = but_List.contains("but_List");
        // The mode is read on every bind, so the caller switches all rows by adding or removing
        // the string in but_List and refreshing.
        holder.shopcar_item_check.setVisibility(editing ? View.GONE : View.VISIBLE);
        holder.shopcar_item_delete.setVisibility(editing ? View.VISIBLE : View.GONE);
        // A position with no entry, or with false, shows unchecked; the state is set on every bind
        // because a recycled view keeps the last row's check.
        holder.shopcar_item_check.setChecked(Boolean.TRUE.equals(Database.isCheckedMap.get(String.valueOf(position))));
        final CheckBox checkBox = holder.shopcar_item_check;
        // Listeners are set again on every bind so that a recycled view acts on its current
        // position, not the one it was built for.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = String.valueOf(position);
                // CheckBox toggles itself before calling the click listener, so isChecked already
                // holds the new state here.
                if (checkBox.isChecked()) {
                    Database.isCheckedMap.put(key, true);
                    // isCheckedMapID only ever holds checked positions, each mapped to itself, so
                    // its size is the number of selected rows.
                    Database.isCheckedMapID.put(key, key);
                } else {
                    Database.isCheckedMap.put(key, false);
                    Database.isCheckedMapID.remove(key);
                }
                handler.sendEmptyMessage(0);
            }
        });
        holder.shopcar_item_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing shifts every later row down one place, which is why both maps are
                // rebuilt below.
                list.remove(position);
                // 删除后按剩下的位置重新记录选中状态
                HashMap<String, Boolean> checkedMap = new HashMap<>();
                HashMap<String, String> checkedMapID = new HashMap<>();
                // Example: deleting position 0 of three rows leaves two, so new key 0 takes old
                // key 1 and new key 1 takes old key 2; keys below the deleted position keep their
                // number.
                for (int i = 0; i < list.size(); i++) {
                    String key = String.valueOf(i);
                    String old = String.valueOf(i < position ? i : i + 1);
                    checkedMap.put(key, Boolean.TRUE.equals(Database.isCheckedMap.get(old)));
                    if (Database.isCheckedMapID.containsKey(old)) {
                        checkedMapID.put(key, key);
                    }
                }
                // The old maps are replaced, not edited, so other code must read the Database
                // fields afresh rather than keep a reference to the old maps.
                Database.isCheckedMap = checkedMap;
                Database.isCheckedMapID = checkedMapID;
                // The visible rows are rebound with the shorter list and new keys before the
                // handler is told.
                notifyDataSetChanged();
                handler.sendEmptyMessage(0);
            }
        });
        return convertView;
    }

    /**
     * Stored as the row view's tag; as a non-static inner class, each holder also refers to its
     * adapter.
     */
    public final class ViewHolder {
        public CheckBox shopcar_item_check;// 选择框
        public Button shopcar_item_delete;// 删除
        public TextView shopcar_item_name;// 商品名称
        public TextView shopcar_item_price;// 价格或积分
        public TextView shopcar_item_count;// 数量
    }
}
