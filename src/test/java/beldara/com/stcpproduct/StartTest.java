/*
 * Walks the app's start: on first use the splash screen asks for consent through YinSiDialog, then
 * the home screen, finding no saved user, hands over to the login screen. Results between
 * activities are delivered by hand with receiveResult; these tests use result code 1 as agreement
 * and 2 as refusal. The login tests check what a successful login saves, and that blank fields and
 * a wrong password are refused without saving a user.
 */
package beldara.com.stcpproduct;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import beldara.com.stcpproduct.mvp.activity.LoginActivity;
import beldara.com.stcpproduct.mvp.activity.MainActivity;
import beldara.com.stcpproduct.mvp.activity.SplashActivity;
import beldara.com.stcpproduct.util.SharedPreferencesUtil;
import beldara.com.stcpproduct.widget.popupwindow.YinSiDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Splash, consent on first use, log in. */
public class StartTest extends AppTest {

    /**
     * Takes and consumes the next recorded activity intent, or null when none is pending.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void firstUseAsksConsentThenLogsIn() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With no consent recorded, the splash screen's first start is the consent dialog.
        Intent consent = nextStarted();
        assertEquals(YinSiDialog.class.getName(), consent.getComponent().getClassName());

        YinSiDialog dialog = Robolectric.buildActivity(YinSiDialog.class, consent).setup().get();
        click(dialog, R.id.tv_agree);
        // Agreeing finishes the dialog with result code 1.
        assertEquals(1, shadowOf(dialog).getResultCode());
        shadowOf(splash).receiveResult(consent, 1, new Intent());
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // No saved user: the home screen hands over to the login screen.
        assertTrue(Robolectric.buildActivity(MainActivity.class, main).create().get().isFinishing());
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) screen.findViewById(R.id.et_phoen)).setText("13800000001");
        ((EditText) screen.findViewById(R.id.et_auth_code)).setText("123456");
        click(screen, R.id.bt_to_next);
        // Login answers asynchronously; the screen finishes only on success.
        waitFor(screen::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The saved user is the JSON of the server's reply user, so its customer code appears in
        // it.
        assertTrue(SharedPreferencesUtil.getString(screen, "userBean").contains("\"customer_code\":\"C001\""));
        // The server's login reply carries the user's appShowType, here 2, and the app stores it.
        assertEquals(2, SharedPreferencesUtil.getInt(screen, "appShowType"));
    }

    @Test
    public void consentRefusedLeavesAndGivenConsentIsNotAskedAgain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Refusing consent (result 2) finishes the splash screen and starts nothing further.
        shadowOf(splash).receiveResult(nextStarted(), 2, new Intent());
        assertTrue(splash.isFinishing());
        assertNull(nextStarted());

        // Recording "1" under isFirstUse marks consent as given, so the next splash skips the
        // dialog.
        SharedPreferencesUtil.putString(splash, "isFirstUse", "1");
        Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash screen moves on after a delay, so the main looper is advanced two seconds.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() {
        JsonObject user = server.state.getAsJsonArray("users").get(0).getAsJsonObject();
        // The server writes deviceNo only on a matching name and password, so its absence later
        // shows no login went through.
        user.remove("deviceNo");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText name = screen.findViewById(R.id.et_phoen);
        EditText password = screen.findViewById(R.id.et_auth_code);

        // Blank spaces count as no user name.
        name.setText("  ");
        click(screen, R.id.bt_to_next);
        assertEquals(screen.getString(R.string.pls_input_username), ShadowToast.getTextOfLatestToast());
        name.setText("13800000001");
        click(screen, R.id.bt_to_next);
        assertEquals(screen.getString(R.string.pls_input_password), ShadowToast.getTextOfLatestToast());
        // Neither empty-field case reached a successful login on the server.
        assertFalse(user.has("deviceNo"));

        password.setText("000000");
        click(screen, R.id.bt_to_next);
        // The server's failure message is shown as a toast; the screen stays open and nothing is
        // saved.
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals("", SharedPreferencesUtil.getString(screen, "userBean"));
    }
}
