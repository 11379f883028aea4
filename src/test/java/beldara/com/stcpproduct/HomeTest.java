/*
 * Drives the home screen under Robolectric, with each test starting signed in. It checks the
 * title, the two order counts from the server, which activity the place-order tile starts under
 * each stored mode or permission set, and that two Back presses leave. placeOrder builds a fresh
 * home screen on every call, so each call sees the preferences written just before it and the
 * steps must stay in this order.
 */
package beldara.com.stcpproduct;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import beldara.com.stcpproduct.mvp.activity.MainActivity;
import beldara.com.stcpproduct.mvp.activity.NewNewOrderActivity;
import beldara.com.stcpproduct.mvp.activity.OrderMainActivity;
import beldara.com.stcpproduct.mvp.activity.OrdersActivity2;
import beldara.com.stcpproduct.util.SharedPreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Home counts, the order tile's target, leaving with Back. */
public class HomeTest extends AppTest {

    @Before
    public void signedIn() {
        // Signs in with the base class's default account; a test that needs another account signs
        // in again itself.
        signIn();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns the class name the tile started, or null when it started nothing, as when it shows a
     * popup or dialog instead.
     */
    private static String placeOrder() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home, R.id.tv_place_an_order);
        // getNextStartedActivity takes the intent off the application's queue, so a later call
        // cannot see this one again.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void homeShowsTheCustomerAndTheServersOrderCounts() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("阳光中学食堂", text(home, R.id.tv_title_text));
        // The title is checked at once and the counts through waitFor, and both counts must read 2
        // in the same pass.
        waitFor(() -> text(home, R.id.tv_send_order).equals("2") && text(home, R.id.tv_receive_order).equals("2"));
    }

    @Test
    public void theOrderTileFollowsTheStoredModeThenThePermission() {
        assertEquals(NewNewOrderActivity.class.getName(), placeOrder());
        // Stored through the app's own util, the mode is read by the next fresh home screen; mode
        // 1 and then mode 0 both lead to OrdersActivity2.
        SharedPreferencesUtil.putInt(MyApplication.context, "appShowType", 1);
        assertEquals(OrdersActivity2.class.getName(), placeOrder());
        SharedPreferencesUtil.putInt(MyApplication.context, "appShowType", 0);
        assertEquals(OrdersActivity2.class.getName(), placeOrder());
    }

    @Test
    public void withNoStoredModeThePermissionDecides() {
        signIn("13800000002", "654321");   // func 13000000 only, mainFlag 0
        // commit() writes at once, so the home screen built next finds no stored mode and falls
        // back to the permissions.
        RuntimeEnvironment.getApplication().getSharedPreferences("stcp_config", 0).edit().remove("appShowType").commit();
        // With no stored mode and this account, the tile starts nothing and opens a popup window.
        assertNull(placeOrder());
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // With mainFlag 1 the tile shows a dialog instead, and that dialog's right button starts a
        // dial intent.
        SharedPreferencesUtil.putInt(MyApplication.context, "mainFlag", 1);
        assertNull(placeOrder());
        Dialog call = ShadowDialog.getLatestDialog();
        call.findViewById(R.id.tv_right).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        signIn();
        // The mode is removed again after the default sign-in, so this account's permissions alone
        // pick OrderMainActivity.
        RuntimeEnvironment.getApplication().getSharedPreferences("stcp_config", 0).edit().remove("appShowType").commit();
        assertEquals(OrderMainActivity.class.getName(), placeOrder());
    }

    @Test
    public void backTwiceInTheWindowLeaves() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The first Back only shows the exit toast and keeps the screen open.
        assertEquals(home.getString(R.string.toast_exit_message), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        SecurityManager before = System.getSecurityManager();
        // The second Back finishes the activity and calls System.exit. This SecurityManager turns
        // the exit into a SecurityException so the test JVM survives, and allows every other
        // check.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("the second Back did not leave");
        } catch (SecurityException left) {
            assertTrue(home.isFinishing());
        } finally {
            // Puts the previous manager back whether the test passed or failed.
            System.setSecurityManager(before);
        }
    }
}
