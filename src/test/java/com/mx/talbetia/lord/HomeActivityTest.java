/*
 * Checks that starting HomeActivity shows the cart layout and fills Database.TYPE_LIST from the
 * test server's category tree.
 */
package com.mx.talbetia.lord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.ui.activity.HomeActivity;

import org.junit.Test;

/** The README's start command: the app starts against the stub server. */
public class HomeActivityTest extends ShopTestSupport {
    @Test
    public void startShowsTheCartAndLoadsTheCategoryTree() {
        HomeActivity home = startHome();
        assertNotNull(home.findViewById(com.mx.store45549.R.id.shop_car_layout));
        // startHome has already waited for a non-empty tree; the test data has two top-level
        // categories, the first with three children.
        assertEquals(2, Database.TYPE_LIST.size());
        assertEquals("家居", Database.TYPE_LIST.get(0).get("name"));
        assertEquals(3, Database.TYPE_LIST.get(0).get("children").size());
    }
}
