/*
 * Shows a two-level category browser for one top-level entry of Database.TYPE_LIST, chosen by the
 * "position" intent extra. The left list holds that entry's "children", and the right list holds
 * the children of the selected left item, starting with the first one. Tapping a right item, or a
 * left item that has no children, opens CommonGoodsListActivity with that item's "name", its "id"
 * as "cid", and "from" set to 0. The return button plays a zoom animation and finishes the
 * activity.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.R;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.adapter.TypeAdapter;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.ui.view.ServiceDialog;

import java.util.ArrayList;

public class TypeActivity extends BaseActivity implements View.OnClickListener {
	private ListView left_listView, right_listView;
	private ArrayList<LinkedHashTreeMap<String, Object>> two, three;
	private View top;
	private RelativeLayout left_return_btn;
	private TextView the_title, title_name;
	private TypeAdapter adapter1, adapter2;
	/**
	 * Index into Database.TYPE_LIST, read once in onCreate; it defaults to 0 when the extra is
	 * absent and must be within the list's range.
	 */
	private int postion;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.mx.store4247.R.layout.type_layout);
		postion = getIntent().getIntExtra("position", 0);
		initview();
	}

	private void initview() {
		top = findViewById(R.string.website);
		top.setBackgroundColor(HomeActivity.TITLE_COLOR);
		left_return_btn = (RelativeLayout) findViewById(R.string.yixin_client_inavailable);
		left_return_btn.setVisibility(View.VISIBLE);
		the_title = (TextView) findViewById(com.mx.store45549.R.id.the_title);
		the_title.setVisibility(View.GONE);
		title_name = (TextView) findViewById(com.mx.store45549.R.id.title_name);
		title_name.setVisibility(View.VISIBLE);
		title_name.setText(getResources().getString(com.mx.store4247.R.id.todays_recommendation_gallery));
		left_return_btn.setOnClickListener(this);
		left_listView = (ListView) findViewById(com.mx.store45549.R.id.left_listview);
		right_listView = (ListView) findViewById(com.mx.store45549.R.id.right_listview);
		three = new ArrayList<LinkedHashTreeMap<String, Object>>();
		// Unchecked read of the entry's "children"; the left adapter and both click handlers use
		// this list by index.
		two = Database.TYPE_LIST.get(postion).get("children");
		adapter1 = new TypeAdapter(two, 1);
		left_listView.setAdapter(adapter1);
		// 第二层判断
		if (two != null && two.size() != 0 && two.get(0).get("children") != null
				&& ((ArrayList<LinkedHashTreeMap<String, Object>>) two.get(0).get("children")).size() != 0) {
			// Preselects the first left item by copying its children into three, so the right list
			// is filled before any tap; when that item has none, no right adapter is created yet.
			for (int i = 0; i < ((ArrayList<LinkedHashTreeMap<String, Object>>) two
					.get(0).get("children")).size(); i++) {
				three.add(i, ((ArrayList<LinkedHashTreeMap<String, Object>>) two
						.get(0).get("children")).get(i));
			}
			if (adapter2 == null) {
				adapter2 = new TypeAdapter(three, 2);
				right_listView.setAdapter(adapter2);
			} else {
				adapter2.notifyDataSetChanged();
			}
		}
		// 两个listview的点击事件
		left_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter1.setbiaoshi(position);
				adapter1.notifyDataSetChanged();
				ArrayList<LinkedHashTreeMap<String, Object>> list = (ArrayList<LinkedHashTreeMap<String, Object>>) two
						.get(position).get("children");
				// three is emptied and refilled in place, so the list object handed to adapter2
				// when it was built now holds the tapped item's children.
				three.removeAll(three);
				for (int i = 0; i < list.size(); i++) {
					three.add(i, list.get(i));
				}
				// adapter2 is still null here if the first left item had no children at startup,
				// so it is created on the first tap.
				if (adapter2 == null) {
					adapter2 = new TypeAdapter(three, 2);
					right_listView.setAdapter(adapter2);
				} else {
					adapter2.notifyDataSetChanged();
				}
				// A left item with no children is a leaf: the right list has just been emptied,
				// and that item's goods list opens straight away.
				if (list.size() == 0) {
					Intent intent = new Intent(TypeActivity.this,
							CommonGoodsListActivity.class);
					intent.putExtra("name", two.get(position).get("name").toString());
					intent.putExtra("from", 0);
					intent.putExtra("cid", two.get(position).get("id").toString());
					startActivity(intent);
				}

			}
		});
		right_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Right items always open directly, using the entry of three at the tapped
				// position.
				Intent intent = new Intent(TypeActivity.this,
						CommonGoodsListActivity.class);
				intent.putExtra("name", three.get(position).get("name").toString());
				intent.putExtra("from", 0);
				intent.putExtra("cid", three.get(position).get("id").toString());
				startActivity(intent);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.string.yixin_client_inavailable:
			ServiceDialog.ButtonClickZoomInAnimation(left_return_btn, 0.75F);
			finish();
			break;

		default:
			break;
		}
	}

}
