/*
 * Exercises the cart that HomeActivity shows, using user 1's three-row cart, user 2's empty cart,
 * a dead port and a port that never answers. Each test signs in as needed, starts the activity and
 * waits for the cart reply. It then clicks rows, the select-all box, the edit button or the buy
 * button. Finally it checks the shared Database maps, the totals and the started intents.
 */
package com.mx.talbetia.lord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.talbetia.lord.common.util.PreferenceHelper;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.ui.activity.HomeActivity;
import com.mx.talbetia.lord.ui.activity.MyCheckOrderActivity;
import com.mx.talbetia.lord.ui.activity.TypeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

/** The cart that HomeActivity shows. */
public class ShoppingCartTest extends ShopTestSupport {
    private HomeActivity home;

    private View view(int id) {
        return home.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private ListView list() {
        return (ListView) view(com.mx.store45549.R.id.shop_car_listview);
    }

    /**
     * The empty state means the placeholder is visible while the list, the bottom bar and the edit
     * button are all gone.
     */
    private boolean emptyCartShown() {
        return view(com.mx.store45549.R.id.shopcar_noshoping).getVisibility() == View.VISIBLE
                && list().getVisibility() == View.GONE
                && view(com.mx.store45549.R.id.shopcar_bottom_lay).getVisibility() == View.GONE
                && view(com.mx.store45549.R.id.editor_btn).getVisibility() == View.GONE;
    }

    /** Signs user 1 in (a cash row with dprice, one with price, a points row) and loads the cart. */
    private void loadCart() {
        signIn("1", "token-1", "13800000001");
        home = startHome();
        // The list gets its adapter only after the cart reply, so waiting for it means the rows
        // are loaded.
        await(() -> list().getAdapter() != null);
    }

    private void click(int position, int id) {
        // Clicks a freshly bound row, then idles so that the handler's message 0 updates the
        // totals before the asserts.
        row(list(), position).findViewById(id).performClick();
        idle();
    }

    @Test
    public void notSignedInShowsTheEmptyCartWithoutARequest() {
        // Without a uid, the cart shows empty and the UCL request is never sent.
        home = startHome();
        assertTrue(emptyCartShown());
        assertFalse(server.requests.contains("UCL"));
    }

    @Test
    public void loadListsAllRowsSelectedWithTheirTotals() {
        loadCart();
        // All three rows start selected, and so does select-all.
        assertEquals(3, list().getAdapter().getCount());
        assertTrue(((CheckBox) view(com.mx.store45549.R.id.shopcar_select_all)).isChecked());
        assertTrue(((CheckBox) row(list(), 2).findViewById(com.mx.store45549.R.id.shopcar_item_check)).isChecked());
        // 2 x 19.90 (dprice) + 1 x 35.00 (price) in cash, 3 x 100 in points, 6 pieces
        assertEquals("¥74.80", text(com.mx.store45549.R.id.shopcar_sum_price));
        assertEquals("300", text(com.mx.store45549.R.id.shopcar_sum_integral));
        assertEquals("(6)", text(com.mx.store45549.R.id.shopcar_buy_num));
        View points = row(list(), 2);
        // Row 2 is the points row, so its price text is its balance with the points unit.
        assertEquals("积分毛巾", ((TextView) points.findViewById(com.mx.store45549.R.id.shopcar_item_name)).getText().toString());
        assertEquals("100积分", ((TextView) points.findViewById(com.mx.store45549.R.id.shopcar_item_price)).getText().toString());
        // The cash rows show dprice for row 0 and price for row 1.
        assertEquals("¥19.90", ((TextView) row(list(), 0).findViewById(com.mx.store45549.R.id.shopcar_item_price)).getText().toString());
        assertEquals("¥35.00", ((TextView) row(list(), 1).findViewById(com.mx.store45549.R.id.shopcar_item_price)).getText().toString());
        // The total piece count, 6, is also saved in preferences with the signed-in phone account
        // as the key.
        assertEquals(6, PreferenceHelper.getMyPreference().getSetting().getInt("13800000001", -1));
    }

    @Test
    public void emptyCartAndUnreachableServerShowTheEmptyCart() throws Exception {
        signIn("2", "token-2", "13800000002");
        home = startHome();
        // User 2's cart reply has no rows, so SHOPCAR_LIST is an empty list, not null.
        await(this::emptyCartShown);
        assertEquals(0, Database.SHOPCAR_LIST.size());

        // Resets state by hand; serverUnreachable must come after it, because resetShop points
        // SERVER_URL back at the server.
        resetShop();
        signIn("1", "token-1", "13800000001");
        serverUnreachable();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(this::emptyCartShown);
    }

    @Test
    public void editAndSelectAllWhileTheCartLoadsDoNotCrash() throws Exception {
        signIn("1", "token-1", "13800000001");
        // Nothing accepts on this socket, so the request neither succeeds nor fails while the
        // clicks run.
        try (ServerSocket silent = new ServerSocket(0)) {
            // the request waits unanswered in the backlog, so the cart is still loading
            Constant.SERVER_URL = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            view(com.mx.store45549.R.id.editor_btn).performClick();
            view(com.mx.store45549.R.id.shopcar_select_all).performClick();
            idle();
            // Clicking edit before the cart has loaded leaves the button at its 编辑 label.
            assertEquals("编辑", text(com.mx.store45549.R.id.editor_btn_text));
        }
        // Once the socket closes, the test waits for the request to fail and the cart to fall back
        // to the empty state.
        await(this::emptyCartShown);
    }

    @Test
    public void rowAndSelectAllBoxesChangeTheSelectionAndTotals() {
        loadCart();
        CheckBox selectAll = (CheckBox) view(com.mx.store45549.R.id.shopcar_select_all);
        // Unchecking row 0 (2 x 19.90) leaves 35.00 in cash and 1 + 3 = 4 pieces, and select-all
        // unticks.
        click(0, com.mx.store45549.R.id.shopcar_item_check);
        assertFalse(Database.isCheckedMap.get("0"));
        assertFalse(Database.isCheckedMapID.containsKey("0"));
        assertFalse(selectAll.isChecked());
        assertEquals("¥35.00", text(com.mx.store45549.R.id.shopcar_sum_price));
        assertEquals("(4)", text(com.mx.store45549.R.id.shopcar_buy_num));

        // With some rows unchecked, select-all rechecks every row, which restores 74.80 and 6.
        selectAll.performClick();
        idle();
        assertEquals("¥74.80", text(com.mx.store45549.R.id.shopcar_sum_price));
        assertEquals("(6)", text(com.mx.store45549.R.id.shopcar_buy_num));

        // A second select-all click clears every selection, and with nothing selected both total
        // titles hide.
        selectAll.performClick();
        idle();
        assertEquals(0, Database.isCheckedMapID.size());
        assertEquals("(0)", text(com.mx.store45549.R.id.shopcar_buy_num));
        assertEquals(View.GONE, view(com.mx.store45549.R.id.shopcar_price_title).getVisibility());
        assertEquals(View.GONE, view(com.mx.store45549.R.id.shopcar_integral_title).getVisibility());

        // a points row alone: only the points block shows
        click(2, com.mx.store45549.R.id.shopcar_item_check);
        assertEquals(View.GONE, view(com.mx.store45549.R.id.shopcar_price_title).getVisibility());
        assertEquals(View.VISIBLE, view(com.mx.store45549.R.id.shopcar_integral_title).getVisibility());
        // The points row counts its 3 pieces.
        assertEquals("(3)", text(com.mx.store45549.R.id.shopcar_buy_num));
    }

    @Test
    public void editModeDeletesRowsAndReselectsAllOnLeaving() {
        loadCart();
        // Row 1 (1 x 35.00) is unchecked first, so its state must follow it when row 0 is deleted.
        click(1, com.mx.store45549.R.id.shopcar_item_check);
        // In edit mode the button reads 完成, the bottom bar hides and rows show the delete button
        // instead of the check box.
        view(com.mx.store45549.R.id.editor_btn).performClick();
        assertEquals("完成", text(com.mx.store45549.R.id.editor_btn_text));
        assertEquals(View.GONE, view(com.mx.store45549.R.id.shopcar_bottom_lay).getVisibility());
        assertEquals(View.GONE, row(list(), 0).findViewById(com.mx.store45549.R.id.shopcar_item_check).getVisibility());

        // deleting row 0 moves the unchecked row 1 to position 0
        click(0, com.mx.store45549.R.id.shopcar_item_delete);
        // Before the delete the map held 0=true, 1=false, 2=true; afterwards new 0 is old 1
        // (false) and new 1 is old 2 (true), so only key 1 is in isCheckedMapID.
        assertEquals(2, Database.SHOPCAR_LIST.size());
        assertEquals("雨伞", Database.SHOPCAR_LIST.get(0).get("name"));
        assertFalse(Database.isCheckedMap.get("0"));
        assertTrue(Database.isCheckedMap.get("1"));
        assertEquals("{1=1}", Database.isCheckedMapID.toString());

        // Leaving edit mode selects every remaining row again: two rows, 1 + 3 = 4 pieces.
        view(com.mx.store45549.R.id.editor_btn).performClick();
        idle();
        assertEquals("编辑", text(com.mx.store45549.R.id.editor_btn_text));
        assertEquals(View.VISIBLE, view(com.mx.store45549.R.id.shopcar_bottom_lay).getVisibility());
        assertEquals(2, Database.isCheckedMapID.size());
        assertEquals("(4)", text(com.mx.store45549.R.id.shopcar_buy_num));

        view(com.mx.store45549.R.id.editor_btn).performClick();
        // Deleting both remaining rows empties the cart and shows the empty state.
        click(0, com.mx.store45549.R.id.shopcar_item_delete);
        click(0, com.mx.store45549.R.id.shopcar_item_delete);
        assertTrue(emptyCartShown());
    }

    @Test
    public void buyStartsCheckoutWithASelectionAndToastsWithout() {
        loadCart();
        // With all rows selected, buy opens MyCheckOrderActivity with "from" 2, the cash sum 74.8,
        // the points sum 300 as sum_balance and sum_integral 0.
        view(com.mx.store45549.R.id.shopcar_buy).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MyCheckOrderActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("from"));
        assertEquals(74.8f, intent.getFloatExtra("sum", 0), 0.001f);
        assertEquals(300, intent.getIntExtra("sum_balance", -1));
        assertEquals(0, intent.getIntExtra("sum_integral", -1));

        // After the selection is cleared, buy shows a toast and starts nothing.
        view(com.mx.store45549.R.id.shopcar_select_all).performClick();
        idle();
        view(com.mx.store45549.R.id.shopcar_buy).performClick();
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        assertEquals("请选择要购买的商品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goShoppingOpensTheCategoriesAtTheFirstEntry() {
        // User 2's empty cart shows the go-shopping entry, and clicking it calls
        // onShoppingCartClick with id 0, which needs the category tree that startHome waited for.
        signIn("2", "token-2", "13800000002");
        home = startHome();
        await(this::emptyCartShown);
        view(com.mx.store45549.R.id.go_shopping).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(TypeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("position", -1));
    }
}
