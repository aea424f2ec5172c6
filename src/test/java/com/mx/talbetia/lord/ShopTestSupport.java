/*
 * Shared setup for the app tests. One test shop server, loaded from stubs/shop-data.json and
 * listening on a free port, serves every test. Before each test, the static state in Constant and
 * Database is reset so that no test sees another's cart, user or categories. The helpers sign a
 * user in, point the app at a dead port, start HomeActivity and run the main looper until
 * background replies land.
 */
package com.mx.talbetia.lord;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.mx.talbetia.lord.common.util.PreferenceHelper;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.ui.activity.HomeActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Starts the stub shop server once, and resets the app's shared state before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestSupport {
    /**
     * Static, so the server is created once and reused by later tests; its requests list records
     * the request names the app sent.
     */
    protected static ShopServer server;
    private static String address;

    @Before
    public void resetShop() throws Exception {
        if (server == null) {
            server = new ShopServer("stubs/shop-data.json");
            // Port 0 lets the system pick a free port, and start returns the address that the app
            // is pointed at.
            address = server.start(0);
        }
        // Cleared so that request checks only see this test's traffic.
        server.requests.clear();
        Constant.SERVER_URL = address;
        Constant.UID = "";
        // Statics outlive a single test, so each one is reset here; SHOPCAR_LIST goes back to
        // null, as it is before any cart reply.
        Database.SHOPCAR_LIST = null;
        Database.isCheckedMap = new HashMap<>();
        Database.isCheckedMapID = new HashMap<>();
        Database.USER_MAP = new HashMap<>();
        Database.TYPE_LIST = new ArrayList<>();
    }

    /** What sign-in would set: uid, token and the saved phone account. */
    protected static void signIn(String uid, String token, String phone) {
        Constant.UID = uid;
        Database.USER_MAP.put("token", token);
        // init must run before getMyPreference, which is null until then; commit writes at once so
        // the app can read the phone account immediately.
        PreferenceHelper.init(RuntimeEnvironment.getApplication());
        PreferenceHelper.getMyPreference().getEditor().putString("phone_account", phone).commit();
    }

    /** Points the app at a port where nothing listens. */
    protected static void serverUnreachable() throws Exception {
        // A free port is reserved and released at once, so nothing listens there, connections are
        // refused and tasks end in onFailed.
        try (ServerSocket socket = new ServerSocket(0)) {
            Constant.SERVER_URL = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    /** Starts the app as the launcher does, and waits for the category tree. */
    protected static HomeActivity startHome() {
        // setup() runs the activity through create, start and resume.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(() -> Database.TYPE_LIST.size() != 0);
        return home;
    }

    /** Runs the main looper until the tasks' replies have made the condition true. */
    protected static void await(BooleanSupplier condition) {
        // Polls for up to 10 s. Each round runs the main looper's pending work, which is where
        // BaseTask posts its replies, then sleeps 20 ms to give the worker thread time.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    protected static void idle() {
        // Runs pending main-looper work once without waiting, e.g. the handler message that a
        // click sends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A list row as the list would bind it. */
    protected static View row(ListView listView, int position) {
        // Binds a fresh row with no recycled view, so its listeners act on that position through
        // the shared Database maps even though it is not the row on screen.
        return listView.getAdapter().getView(position, null, listView);
    }
}
