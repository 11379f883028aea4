package beldara.com.stcpproduct;

import android.app.Dialog;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import beldara.com.stcpproduct.mvp.activity.MainActivity;
import beldara.com.stcpproduct.mvp.activity.MenuOrderActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J20 the dining-plan tile: MenuOrderActivity asks for the canteens and only logs them. */
public class CookbookDiningPlanTest extends AppTest {

    @Test
    public void theCanteenListIsFetchedAndOnlyLogged() {
        signIn();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home, R.id.tv_dining_plan);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MenuOrderActivity.class.getName(), open.getComponent().getClassName());
        MenuOrderActivity plan = Robolectric.buildActivity(MenuOrderActivity.class, open).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();   // shown in onCreate, hidden by the reply
        waitFor(() -> !loading.isShowing());
        String logged = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("stcp")) {
            logged += item.msg;
        }
        assertTrue(logged, logged.contains("\"canteenItems\":[{\"canteenId\":1,\"canteenName\":\"一号食堂\"}"));

        // nothing else uses the list: the canteen picker is never built
        assertEquals("选择食堂", ((TextView) plan.findViewById(R.id.tv_shitang)).getText().toString());
        click(plan, R.id.ll_shitang);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup == null || !popup.isShowing());
    }
}
