/*
 * Robolectric tests of WarrantyCardActivity, which is opened with a "from" extra. With
 * "myactivity" and a signed-in user, it asks the server for that user's cards and fills the list
 * once the answer arrives. No cards, or a failed request, hides the list and shows the
 * no_warranty_card view instead, and only the failure shows a toast. With "qrcode" it sends no
 * request at all. Each card row can show its warranty records under a title and fold them away
 * again.
 */
package com.mx.talbetia.lord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.talbetia.lord.ui.activity.WarrantyCardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The warranty cards of the signed-in user. */
public class WarrantyCardActivityTest extends ShopTestSupport {
    private WarrantyCardActivity activity;

    private ListView list() {
        return (ListView) activity.findViewById(com.mx.store45549.R.id.result_bxk_listview);
    }

    /**
     * The empty state needs both halves: the button visible and the list GONE, not just invisible.
     */
    private boolean emptyButtonShown() {
        return activity.findViewById(com.mx.store45549.R.id.no_warranty_card).getVisibility() == View.VISIBLE
                && list().getVisibility() == View.GONE;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void open(String from) {
        activity = Robolectric.buildActivity(WarrantyCardActivity.class,
                new Intent().putExtra("from", from)).setup().get();
    }

    /**
     * The adapter is set only after the cards come back, so the test polls with await rather than
     * asserting right after setup().
     */
    private void openCards() {
        signIn("1", "token-1", "13800000001");
        open("myactivity");
        await(() -> list().getAdapter() != null);
    }

    @Test
    public void listsTheUsersCards() {
        openCards();
        assertEquals("保修卡", ((TextView) activity.findViewById(com.mx.store45549.R.id.the_title)).getText().toString());
        assertEquals(2, list().getAdapter().getCount());
        // Row 0 is an offline-bought card and row 1 an online one. Each row's image comes from
        // R.drawable.offline or R.drawable.online, which getCreatedFromResId confirms.
        View offline = row(list(), 0);
        assertEquals("电水壶", text(offline, com.mx.store45549.R.id.product_name));
        assertEquals("KT-2001", text(offline, com.mx.store45549.R.id.product_labeling));
        assertEquals("2026-01-05", text(offline, com.mx.store45549.R.id.starting_time));
        // The warranty period is the month count, a tab, then 个月.
        assertEquals("12\t个月", text(offline, com.mx.store45549.R.id.warranty_time));
        assertEquals("门店购买", text(offline, com.mx.store45549.R.id.product_description));
        ImageView offlineImage = (ImageView) offline.findViewById(com.mx.store45549.R.id.image_view);
        assertEquals(com.mx.store4247.R.drawable.offline, shadowOf(offlineImage.getDrawable()).getCreatedFromResId());
        ImageView onlineImage = (ImageView) row(list(), 1).findViewById(com.mx.store45549.R.id.image_view);
        assertEquals(com.mx.store4247.R.drawable.online, shadowOf(onlineImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void noCardsFailureAndOtherFromShowNoList() throws Exception {
        signIn("2", "token-2", "13800000002");
        open("myactivity");
        await(this::emptyButtonShown);
        // User 2 has no cards. No toast has been shown yet in this test, so an empty answer counts
        // as no cards, not as a failure.
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        signIn("1", "token-1", "13800000001");
        serverUnreachable();
        open("myactivity");
        await(this::emptyButtonShown);
        // Here the empty state comes from the unreachable server, and only this case shows the
        // network-failure toast.
        assertEquals("网络连接失败，请稍后再试", ShadowToast.getTextOfLatestToast());

        server.requests.clear();
        open("qrcode");
        // The sleep gives any background request 200 ms to reach the server before idle() and the
        // check. The empty request list then shows that "qrcode" sends nothing.
        Thread.sleep(200);
        idle();
        assertTrue(server.requests.isEmpty());
        // No adapter is ever set for "qrcode", so the list stays null-backed.
        assertEquals(null, list().getAdapter());
    }

    @Test
    public void recordTitleShowsTheRecordsOnceAndHideFoldsThem() {
        openCards();
        View row = row(list(), 0);
        LinearLayout records = (LinearLayout) row.findViewById(com.mx.store45549.R.id.have_record);
        View recordsLay = row.findViewById(com.mx.store45549.R.id.warranty_record_lay);
        TextView title = (TextView) row.findViewById(com.mx.store45549.R.id.warranty_record);
        assertEquals("查看保修记录", title.getText().toString());
        // The second click must neither fold the records nor add them again. That is why the next
        // checks expect them visible, with two children rather than four.
        title.performClick();
        title.performClick();
        assertEquals(View.VISIBLE, recordsLay.getVisibility());
        assertEquals("保修记录", title.getText().toString());
        assertEquals(2, records.getChildCount());
        // Child 1 is the card's second record, with date 2026-06-20 and description 清理水垢.
        assertEquals("2026-06-20", text(records.getChildAt(1), com.mx.store45549.R.id.record_warranty_time));
        assertEquals("清理水垢", text(records.getChildAt(1), com.mx.store45549.R.id.record_warranty_describe));

        // but_hidden folds the records and puts the title back to its original text.
        row.findViewById(com.mx.store45549.R.id.but_hidden).performClick();
        assertEquals(View.GONE, recordsLay.getVisibility());
        assertEquals("查看保修记录", title.getText().toString());

        // The second card has no records, so the click adds one placeholder row with the "no
        // records" text shown.
        View noRecords = row(list(), 1);
        noRecords.findViewById(com.mx.store45549.R.id.warranty_record).performClick();
        LinearLayout placeholder = (LinearLayout) noRecords.findViewById(com.mx.store45549.R.id.have_record);
        assertEquals(1, placeholder.getChildCount());
        TextView none = (TextView) placeholder.getChildAt(0).findViewById(com.mx.store45549.R.id.no_record_warranty);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals("暂无保修记录", none.getText().toString());
    }

    @Test
    public void backFinishes() {
        // This test opens with "qrcode", so it needs no sign-in and sends no request.
        open("qrcode");
        activity.findViewById(com.mx.store45549.R.string.yixin_client_inavailable).performClick();
        assertTrue(activity.isFinishing());
    }
}
