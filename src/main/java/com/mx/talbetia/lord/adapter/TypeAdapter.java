/*
 * Shows each category map's "name" in a single TextView row. With level 1, the row at biaoshi gets
 * a white background and red text. Every other row, and every row at other levels, is reset to a
 * transparent background and a fixed text colour. The reset matters because rows are recycled.
 */
package com.mx.talbetia.lord.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.internal.LinkedHashTreeMap;

import java.util.ArrayList;

/**
 * @ClassName: TypeAdapter
 * @Description: 分类列表：level 1 为左侧列表，标出选中的一行；level 2 为右侧列表
 */
public class TypeAdapter extends BaseAdapter {
    private ArrayList<LinkedHashTreeMap<String, Object>> list;
    /**
     * Only 1 turns on the highlight; any other value draws plain rows.
     */
    private int level;
    // 左侧列表选中的行
    private int biaoshi = 0;

    public TypeAdapter(ArrayList<LinkedHashTreeMap<String, Object>> list, int level) {
        this.list = list;
        this.level = level;
    }

    /**
     * Only stores the index, so the highlight moves when rows are next bound; a caller that wants
     * it at once must refresh the list.
     */
    public void setbiaoshi(int biaoshi) {
        this.biaoshi = biaoshi;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(com.mx.store4247.R.layout.type_item, parent, false);
        }
        // The root of the row layout must itself be a TextView, or this cast fails.
        TextView type_name = (TextView) convertView;
        // String.valueOf turns a missing name into the text "null" rather than failing.
        type_name.setText(String.valueOf(list.get(position).get("name")));
        boolean marked = level == 1 && position == biaoshi;
        type_name.setBackgroundColor(marked ? Color.WHITE : Color.TRANSPARENT);
        type_name.setTextColor(marked ? parent.getResources().getColor(com.mx.store4247.R.color.little_red_color) : 0xFF333333);
        return convertView;
    }
}
