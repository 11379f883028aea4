/*
 * Before each test, opens settings from the home screen's right-hand icon and keeps both the home
 * activity and the intent that started settings. Tests can then build SettingActivity from that
 * intent and hand its result back to home by hand. The tests cover logging out, the order-mode
 * switch, the update check and download, the service phone and the update broadcast; the update
 * test edits the server's version record and sets it back at its end.
 */
package beldara.com.stcpproduct;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Switch;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import beldara.com.stcpproduct.broadcast.VersionUploadReceiver;
import beldara.com.stcpproduct.mvp.activity.LoginActivity;
import beldara.com.stcpproduct.mvp.activity.MainActivity;
import beldara.com.stcpproduct.mvp.activity.OrdersActivity2;
import beldara.com.stcpproduct.mvp.activity.SettingActivity;
import beldara.com.stcpproduct.mvp.activity.VersionUploadActivity;
import beldara.com.stcpproduct.servise.DownloadService;
import beldara.com.stcpproduct.util.SharedPreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log out, the order-mode switch, the update check, download and service phone. */
public class SettingsTest extends AppTest {
    /**
     * Kept so a result from settings can be delivered to it and its reaction checked.
     */
    private MainActivity home;
    /**
     * Reused both to build settings and as the request passed back with a result.
     */
    private Intent settingsIntent;

    @Before
    public void openSettings() {
        signIn();
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home, R.id.tv_right_img);
        settingsIntent = nextStarted();
        assertEquals(SettingActivity.class.getName(), settingsIntent.getComponent().getClassName());
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Each call builds a fresh SettingActivity from the same saved intent.
     */
    private Activity settings() {
        return Robolectric.buildActivity(SettingActivity.class, settingsIntent).setup().get();
    }

    @Test
    public void logOutForgetsTheUserAndOpensLogin() {
        Activity settings = settings();
        click(settings, R.id.rl_login_out);
        // The confirm button of the log-out dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // The stored user is cleared to "" rather than left in place.
        assertEquals("", SharedPreferencesUtil.getString(settings, "userBean"));

        // Robolectric does not return results by itself, so RESULT_OK is handed to home, which
        // then starts login and finishes.
        shadowOf(home).receiveResult(settingsIntent, Activity.RESULT_OK, null);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void theModeSwitchIsSavedAndDecidesTheOrderScreen() {
        Activity settings = settings();
        Switch mode = settings.findViewById(R.id.switch1);
        // The switch starts checked for the signed-in user.
        assertTrue(mode.isChecked());
        mode.setChecked(false);
        JsonObject user = server.state.getAsJsonArray("users").get(0).getAsJsonObject();
        // Unchecking saves appShowType 1 both on the server's user and in local preferences; the
        // wait covers the request's round trip.
        waitFor(() -> user.get("appShowType").getAsInt() == 1 && SharedPreferencesUtil.getInt(settings, "appShowType") == 1);

        // With mode 1 saved, the place-order tile opens OrdersActivity2.
        click(home, R.id.tv_place_an_order);
        assertEquals(OrdersActivity2.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aNewerVersionIsDownloadedAnEqualOneIsUpToDate() throws Exception {
        Activity settings = settings();
        click(settings, R.id.bt_check_update);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Confirming the update offer starts DownloadService and also an ACTION_VIEW activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());

        // Building the service runs only onCreate, so onStartCommand is called by hand to begin
        // the download.
        DownloadService service = Robolectric.buildService(DownloadService.class, download).create().get();
        service.onStartCommand(download, 0, 1);
        // The file name is built from the offered version; the download runs in the background, so
        // the test waits for the file to appear.
        File apk = new File(service.getExternalFilesDir(null), "chinaap_stcp_1.1_2.apk");
        waitFor(apk::exists);
        assertEquals("package 1.1", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));

        // Version code 1 counts as not newer, so the check only toasts that the app is up to date.
        server.state.getAsJsonObject("version").addProperty("versionCode", 1);
        Dialog offered = ShadowDialog.getLatestDialog();
        click(settings, R.id.bt_check_update);
        waitFor(() -> settings.getString(R.string.not_update_vresion).equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is still the earlier offer, so no new dialog opened.
        assertEquals(offered, ShadowDialog.getLatestDialog());
        // Sets versionCode back to 2, so a later update check again finds a newer version.
        server.state.getAsJsonObject("version").addProperty("versionCode", 2);
    }

    @Test
    public void theServicePhoneDialsAndTheUpdateBroadcastOffersTheDownload() {
        click(settings(), R.id.tv_service_phone);
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Dialing, not calling, with the number from the app's service_phone string.
        assertEquals("tel:" + home.getString(R.string.service_phone), dial.getDataString());

        // The update broadcast, even with an empty intent, starts VersionUploadActivity.
        new VersionUploadReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
        Intent upload = nextStarted();
        assertEquals(VersionUploadActivity.class.getName(), upload.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(VersionUploadActivity.class, upload).setup().get();
        click(screen, R.id.bt_download);
        // The download service starts after the click answers, so the test waits until one is
        // pending before taking it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The service gets the URL the server built from its version record's file name.
        assertEquals("https://api.canteen-service.example/download/stcp.apk", download.getStringExtra("version_url"));
    }
}
