/*
 * Robolectric tests of TypeActivity, built with the extra "position" 0 after startHome() has run.
 * The left list holds the entries and the right list holds the children of the selected left
 * entry. A selected left row is marked by a white background and red text. Tapping a left entry
 * either refills the right list or opens CommonGoodsListActivity, and so does tapping a right
 * entry. Each test calls open() first, because the helpers read the activity field that open()
 * sets.
 */
package com.mx.talbetia.lord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.talbetia.lord.ui.activity.CommonGoodsListActivity;
import com.mx.talbetia.lord.ui.activity.TypeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The category browser on the tree that HomeActivity loads. */
public class TypeActivityTest extends ShopTestSupport {
    private TypeActivity activity;

    private ListView list(int id) {
        return (ListView) activity.findViewById(id);
    }

    private String name(ListView listView, int position) {
        return ((TextView) row(listView, position)).getText().toString();
    }

    /**
     * A row counts as marked only when both its background and its text colour match. The cast
     * needs every left row, marked or not, to have a ColorDrawable background, or the check throws
     * instead of returning false.
     */
    private boolean marked(int position) {
        TextView row = (TextView) row(list(com.mx.store45549.R.id.left_listview), position);
        return ((ColorDrawable) row.getBackground()).getColor() == Color.WHITE
                && row.getCurrentTextColor() == activity.getResources().getColor(com.mx.store4247.R.color.little_red_color);
    }

    private void tap(int listId, int position) {
        ListView listView = list(listId);
        // The position is passed as both the position and the row id, so the list's click listener
        // sees the two as equal.
        listView.performItemClick(row(listView, position), position, position);
    }

    private void assertGoodsListOpened(String name, String cid) {
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so each
        // call checks one later start. When nothing was started it gives null, and the next line
        // then throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonGoodsListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(name, intent.getStringExtra("name"));
        // The default -1 keeps a missing "from" extra from passing as 0.
        assertEquals(0, intent.getIntExtra("from", -1));
        assertEquals(cid, intent.getStringExtra("cid"));
    }

    private void open() {
        startHome();
        // setup() takes the activity through its lifecycle to a visible state, so the lists are
        // filled before get() returns it.
        activity = Robolectric.buildActivity(TypeActivity.class,
                new Intent().putExtra("position", 0)).setup().get();
    }

    @Test
    public void opensWithTheSecondLevelLeftAndTheFirstEntrysChildrenRight() {
        open();
        TextView title = (TextView) activity.findViewById(com.mx.store45549.R.id.title_name);
        assertEquals("分类", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
        ListView left = list(com.mx.store45549.R.id.left_listview);
        ListView right = list(com.mx.store45549.R.id.right_listview);
        // The left list has three entries, with 厨房 at 0 and 雨具 at 2. The right list shows the two
        // children of entry 0, with 锅具 at index 1.
        assertEquals(3, left.getAdapter().getCount());
        assertEquals("厨房", name(left, 0));
        assertEquals("雨具", name(left, 2));
        assertEquals(2, right.getAdapter().getCount());
        assertEquals("锅具", name(right, 1));
        assertTrue(marked(0));
        assertTrue(!marked(1));
    }

    @Test
    public void tapsRefillTheRightListOrOpenTheGoodsList() {
        open();
        tap(com.mx.store45549.R.id.left_listview, 1);
        ListView right = list(com.mx.store45549.R.id.right_listview);
        assertEquals(1, right.getAdapter().getCount());
        assertEquals("毛巾", name(right, 0));
        assertTrue(marked(1) && !marked(0));
        // Tapping a left entry that has children only refills the right list and starts no
        // activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        tap(com.mx.store45549.R.id.right_listview, 0);
        assertGoodsListOpened("毛巾", "110");

        // The third left entry opens the goods list itself, with its own name and cid "12", and
        // does not refill the right list.
        tap(com.mx.store45549.R.id.left_listview, 2);
        assertGoodsListOpened("雨具", "12");
    }

    @Test
    public void backFinishes() {
        open();
        // The back control is the view whose id is this R.string value. isFinishing() becoming
        // true shows that finish() was called.
        activity.findViewById(com.mx.store45549.R.string.yixin_client_inavailable).performClick();
        assertTrue(activity.isFinishing());
    }
}
