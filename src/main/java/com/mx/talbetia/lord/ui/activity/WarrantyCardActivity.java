/*
 * Lists the signed-in user's warranty cards and lets each card's repair log be expanded. When the
 * "from" extra is "myactivity", initview builds a JSON request from Constant.UID and the stored
 * token and runs WarrantyCardDetailTask. Its callback reads the task's code and WARRANTY_CARD
 * fields and shows either the list, through the inner MyAdapter, or the empty-state button; the
 * button also appears on failure, and both outcomes pass the list to UnNetWork. MyAdapter binds
 * one row per card and inflates a card's log rows only when that card is first expanded.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.R;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.common.util.UnNetWork;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.interfaces.TaskCallback;
import com.mx.talbetia.lord.network.task.WarrantyCardDetailTask;
import com.mx.talbetia.lord.ui.view.ServiceDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @ClassName: WarrantyCardActivity
 * @Description: 保修卡列表
 */
public class WarrantyCardActivity extends BaseActivity implements
        View.OnClickListener {
    private View top;
    private RelativeLayout left_return_btn;
    private TextView the_title, title_name;
    private ListView listView;
    private Button no_warranty_card;
    /**
     * Value of the "from" extra. It decides whether a load starts and, inside MyAdapter, how many
     * rows are shown ("qrcode" gives at most one).
     */
    private String FROM;
    private UnNetWork netWork;
    /**
     * Null until the first successful response; each success replaces it with the task's list.
     */
    private ArrayList<LinkedHashTreeMap<String, Object>> WARRANTY_CARD = null;
    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.mx.store4247.R.layout.warranty_card);
        // The launching intent must carry extras with a String "from", because FROM is
        // dereferenced in initview and in MyAdapter.getCount.
        FROM = (String) this.getIntent().getExtras().get("from");
        initview();
    }

    private void initview() {
        top = findViewById(R.string.website);
        top.setBackgroundColor(HomeActivity.TITLE_COLOR);
        left_return_btn = (RelativeLayout) findViewById(R.string.yixin_client_inavailable);
        left_return_btn.setVisibility(View.VISIBLE);
        the_title = (TextView) findViewById(com.mx.store45549.R.id.the_title);
        the_title.setVisibility(View.VISIBLE);
        the_title
                .setText(getResources().getString(com.mx.store4247.R.id.free_shipping_line));
        title_name = (TextView) findViewById(com.mx.store45549.R.id.title_name);
        title_name.setVisibility(View.GONE);
        listView = (ListView) findViewById(com.mx.store45549.R.id.result_bxk_listview);
        no_warranty_card = (Button) findViewById(com.mx.store45549.R.id.no_warranty_card);
        // Only this value starts a request; for any other value neither the list nor the
        // empty-state button is changed here.
        if (FROM.equals("myactivity")) {
            // Falls back to an empty token when no user map is stored or its token is null or
            // empty.
            String token = "";
            if (Database.USER_MAP != null
                    && Database.USER_MAP.get("token") != null
                    && Database.USER_MAP.get("token").length() != 0)
                token = Database.USER_MAP.get("token");
            getWarrantyCardDetails(
                    "",
                    Constant.UID,
                    token,
                    getResources()
                            .getString(com.mx.store4247.R.id.search_clean_word), null);
        }
        left_return_btn.setOnClickListener(this);
    }

    public void getWarrantyCardDetails(String gid, String uid, String token,
                                       String search, ViewGroup viewGroup) {
        // Created on the first call and then reused, since both callbacks below call
        // setNetWorkParameter on it.
        if (netWork == null)
            netWork = new UnNetWork();
        // Builds the body {"request":"UFIXS","param":{"uid":…,"token":…}}, which JsonHelper then
        // serializes to a string.
        HashMap<String, Object> param_data = new HashMap<String, Object>();
        param_data.put("uid", uid);
        param_data.put("token", token);
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("request", "UFIXS");
        data.put("param", param_data);
        final String jsonObject = JsonHelper.toJson(data);
        // The task is given the JSON string and the root warranty_card view group; its results are
        // read back from its public fields after it finishes.
        final WarrantyCardDetailTask detailTask = new WarrantyCardDetailTask(
                "", this,
                (ViewGroup) findViewById(com.mx.store45549.R.id.warranty_card), jsonObject);
        detailTask.execute(new TaskCallback() {
            @Override
            public void onSucceed() {
                // Copied before the code is checked, so the field tracks the task's list whatever
                // code came back.
                WARRANTY_CARD = detailTask.WARRANTY_CARD;
                // Code 1001 switches to the empty-state button and 1000 shows the list; any other
                // code leaves both views as they were.
                if (detailTask.code == 1001) {
                    no_warranty_card.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else if (detailTask.code == 1000) {
                    no_warranty_card.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // The adapter is built on the first 1000 response with the list held at that
                    // moment; later 1000 responses only call notifyDataSetChanged.
                    if (adapter == null) {
                        adapter = new MyAdapter(WarrantyCardActivity.this,
                                WARRANTY_CARD, FROM);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
                // Runs after either branch and hands UnNetWork the view id, the current list and
                // the constant 1.
                netWork.setNetWorkParameter(null, com.mx.store45549.R.id.warranty_card,
                        WARRANTY_CARD, 1);
            }

            @Override
            public void onFailed() {
                // Failure always shows the empty state with a toast; WARRANTY_CARD keeps its last
                // value, which is null if no request has succeeded yet.
                no_warranty_card.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                Toast.makeText(
                        WarrantyCardActivity.this,
                        getResources().getString(com.mx.store4247.R.id.goods_add),
                        Toast.LENGTH_SHORT).show();
                netWork.setNetWorkParameter(null, com.mx.store45549.R.id.warranty_card,
                        WARRANTY_CARD, 1);
            }
        });
    }

    /**
     * Binds one row per warranty-card map from list; the from string is read only in getCount.
     */
    class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;
        private ArrayList<LinkedHashTreeMap<String, Object>> list;
        private String from;

        public MyAdapter(
                Context context,
                ArrayList<LinkedHashTreeMap<String, Object>> list, String from) {
            mInflater = LayoutInflater.from(context);
            this.list = list;
            this.from = from;
        }

        /* 展开/收起保修记录 */
        public void addGoods(final ArrayList<LinkedHashTreeMap<String, Object>> record,
                             final TextView titleView, final LinearLayout detailLayout,
                             final LinearLayout have_record, final Button button) {
            // Expanding a card switches the title's text and colours and shows the detail layout.
            // Log rows are added only while have_record is empty, so expanding again after a
            // collapse does not duplicate them.
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    titleView.setText(getResources().getString(
                            com.mx.store4247.R.id.item_information_title));
                    titleView.setBackgroundColor(Color.LTGRAY);
                    titleView.setTextColor(Color.WHITE);
                    detailLayout.setVisibility(View.VISIBLE);
                    // getView turns an empty "m_log" into null, so record is null both for a
                    // missing log and for an empty one, and this branch always has at least one
                    // entry.
                    if (record != null
                            && !record.equals("")) {
                        if (have_record.getChildCount() <= 0) {
                            final LayoutInflater mInflater = getLayoutInflater();
                            // Adds one warranty_card_record row per log entry, showing its
                            // "addtime" and "info"; String.valueOf prints "null" for a missing
                            // key.
                            for (int i = 0; i < record.size(); i++) {// 动态添加保修记录
                                final View newHeaderView = mInflater.inflate(
                                        com.mx.store4247.R.layout.warranty_card_record, null);
                                final TextView record_warranty_time = (TextView) newHeaderView
                                        .findViewById(com.mx.store45549.R.id.record_warranty_time);
                                final TextView record_warranty_describe = (TextView) newHeaderView
                                        .findViewById(com.mx.store45549.R.id.record_warranty_describe);
                                record_warranty_time.setText(String
                                        .valueOf(record.get(i).get(
                                                "addtime")));
                                record_warranty_describe.setText(String.valueOf(record.get(i)
                                        .get("info")));

                                have_record.addView(newHeaderView);// 添加信息
                            }
                        }
                    } else {
                        // With no log, a single record row is added instead, with its
                        // no_record_warranty text made visible.
                        if (have_record.getChildCount() <= 0) {
                            final View newHeaderView = getLayoutInflater()
                                    .inflate(com.mx.store4247.R.layout.warranty_card_record,
                                            null);
                            final TextView record_warranty = (TextView) newHeaderView
                                    .findViewById(com.mx.store45549.R.id.no_record_warranty);
                            record_warranty.setVisibility(View.VISIBLE);
                            record_warranty.setText(getResources().getString(
                                    com.mx.store4247.R.id.order_detial_listview));
                            have_record.addView(newHeaderView);// 添加信息
                        }
                    }
                }
            });
            // Collapsing restores the text, background and colour that getView sets and hides the
            // details. The added rows stay in have_record, so a later expand reuses them.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    titleView.setText(getResources().getString(
                            com.mx.store4247.R.id.address_content_lay));
                    titleView.setBackgroundResource(com.mx.store4247.R.drawable.my_list_selector_orange);
                    titleView.setTextColor(0xff838281);
                    detailLayout.setVisibility(View.GONE);
                }
            });
        }

        /**
         * In "qrcode" mode a non-null list counts as one row whatever its size. In any other mode
         * the count is the list's size, so three cards give three rows; a null list gives 0 in
         * both modes.
         */
        @Override
        public int getCount() {
            int a = 0;
            if (from.equals("qrcode")) {
                if (list != null) {
                    a = 1;
                } else {
                    a = 0;
                }
            } else {
                if (list != null) {
                    a = list.size();
                } else {
                    a = 0;
                }
            }
            return a;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled rows through the ViewHolder stored as the view's tag. Each row is reset
         * to its collapsed state, since a recycled view may have been expanded for another card.
         */
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(
                        com.mx.store4247.R.layout.warranty_card_children, null);
                holder.image_view = (ImageView) convertView
                        .findViewById(com.mx.store45549.R.id.image_view);
                holder.product_name = (TextView) convertView
                        .findViewById(com.mx.store45549.R.id.product_name);
                holder.product_labeling = (TextView) convertView
                        .findViewById(com.mx.store45549.R.id.product_labeling);
                holder.starting_time = (TextView) convertView
                        .findViewById(com.mx.store45549.R.id.starting_time);
                holder.warranty_time = (TextView) convertView
                        .findViewById(com.mx.store45549.R.id.warranty_time);
                holder.product_description = (TextView) convertView
                        .findViewById(com.mx.store45549.R.id.product_description);
                holder.warranty_record = (TextView) convertView
                        .findViewById(com.mx.store45549.R.id.warranty_record);
                holder.warranty_record_lay = (LinearLayout) convertView
                        .findViewById(com.mx.store45549.R.id.warranty_record_lay);
                holder.have_record = (LinearLayout) convertView
                        .findViewById(com.mx.store45549.R.id.have_record);
                holder.but_hidden = (Button) convertView
                        .findViewById(com.mx.store45549.R.id.but_hidden);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.warranty_record.setText(getResources().getString(
                    com.mx.store4247.R.id.address_content_lay));
            holder.warranty_record
                    .setBackgroundResource(com.mx.store4247.R.drawable.my_list_selector_orange);
            holder.warranty_record.setTextColor(0xff838281);
            holder.warranty_record_lay.setVisibility(View.GONE);
            if (list.get(position).get("goods_name") != null)
                holder.product_name.setText(String.valueOf(list.get(position)
                        .get("goods_name")));
            if (list.get(position).get("good_unique") != null)
                holder.product_labeling.setText(String.valueOf(list.get(
                        position).get("good_unique")));
            if (list.get(position).get("addtime") != null)
                holder.starting_time.setText(String.valueOf(list.get(position)
                        .get("addtime")));
            if (list.get(position).get("warrant") != null) {
                // "warrant" is parsed as a float and truncated toward zero, so "12" and "12.9"
                // both show 12, followed by a tab and a resource string. A non-numeric value
                // throws NumberFormatException.
                final int int_warrant = (int) Float.parseFloat(String
                        .valueOf(list.get(position).get("warrant")));
                holder.warranty_time.setText(int_warrant
                        + "\t"
                        + getResources().getString(com.mx.store4247.R.id.integral_price_2));
            }
            if (list.get(position).get("description") != null)
                holder.product_description.setText(String.valueOf(list.get(
                        position).get("description")));
            holder.image_view.setImageResource(0);
            // A "gid" of exactly 0 selects the offline image, and any other value, or no "gid",
            // selects online. The value must parse as a plain integer, so "0.0" would throw.
            if (list.get(position).get("gid") != null
                    && Integer
                    .valueOf(String.valueOf(list.get(position).get("gid"))) == 0)
                holder.image_view.setImageResource(com.mx.store4247.R.drawable.offline);
            else
                holder.image_view.setImageResource(com.mx.store4247.R.drawable.online);
            ArrayList<LinkedHashTreeMap<String, Object>> record_list = null;
            // The card's "m_log" is taken as a list of log maps, and an empty list becomes null so
            // that addGoods shows the no-record row. For example, "m_log" = [] gives a null
            // record_list and one placeholder row.
            if (list.get(position).get("m_log") != null
                    && !list.get(position).get("m_log").equals("")) {
                final LinkedHashTreeMap<String, Object> record_object = list.get(
                        position);
                if (record_object != null && !record_object.equals("")) {
                    record_list = (ArrayList<LinkedHashTreeMap<String, Object>>) record_object
                            .get("m_log");
                    if (record_list != null
                            && record_list.size() <= 0) {
                        record_list = null;
                    }
                }
            }
            // Clears the rows left from the card this view showed before, so the empty check in
            // addGoods fills have_record again for this position.
            holder.have_record.removeAllViews();
            // Wires the expand and collapse listeners afresh on every bind, replacing those set
            // for the view's previous card.
            addGoods(record_list, holder.warranty_record,
                    holder.warranty_record_lay, holder.have_record,
                    holder.but_hidden);
            return convertView;
        }

        /**
         * Caches the row's child views so findViewById runs only when a row is first inflated.
         */
        public final class ViewHolder {
            public ImageView image_view;// 线上/线下标识
            public TextView product_name;// 产品标题
            public TextView product_labeling;// 产品标识符
            public TextView starting_time;// 开始计时
            public TextView warranty_time;// 保修期
            public TextView product_description;// 产品描述
            public TextView warranty_record;// 保修记录
            public LinearLayout warranty_record_lay;// 保修记录信息
            public LinearLayout have_record;// 保修记录具体内容
            public Button but_hidden;// 收起
        }
    }

    @Override
    public void onClick(View v) {
        // Only the return button registers this listener; it plays a zoom animation on the button
        // and then closes the activity.
        switch (v.getId()) {
            case R.string.yixin_client_inavailable:
                ServiceDialog.ButtonClickZoomInAnimation(left_return_btn,
                        0.75F);
                finish();
                break;
            default:
                break;
        }
    }
}
