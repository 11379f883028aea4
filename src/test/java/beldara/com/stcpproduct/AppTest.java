package beldara.com.stcpproduct;

import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import beldara.com.stcpproduct.mvp.model.CommonModel;
import beldara.com.stcpproduct.util.SharedPreferencesUtil;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: the stub server runs in the test's JVM, with fresh data for each test class. */
@RunWith(RobolectricTestRunner.class)
// The JDK's TLS serves the stub server; with Robolectric's Conscrypt put first, the JDK's TLS fails to start.
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTest {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Runs the main thread until every request of the app's CommonModel has answered and the condition
     * holds, as the app's requests answer there. Waiting for all answers, as a person waits for the
     * screen, keeps a late answer from landing after the test's next step.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            boolean answered = requestsUnderWay() == 0;
            shadowOf(Looper.getMainLooper()).idle();
            if (answered && condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not reached in 30 s");
    }

    private static int requestsUnderWay() {
        try {
            Field client = CommonModel.class.getDeclaredField("CLIENT");
            client.setAccessible(true);
            Dispatcher calls = ((OkHttpClient) client.get(null)).dispatcher();
            return calls.runningCallsCount() + calls.queuedCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks a view of the screen and runs what the click posts (ButterKnife takes one click per frame). */
    protected static void click(android.app.Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the requests under way answer, for checks that something did not happen. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Saves the session that LoginActivity saves after the server accepts this user's login. */
    protected static void signIn(String loginNo, String password) {
        Map<String, String> p = new HashMap<>();
        p.put("service", "stcpservice");
        p.put("cmd", "login");
        p.put("userName", loginNo);
        p.put("passWord", password);
        JsonObject reply = server.answer(p);
        SharedPreferencesUtil.putString(MyApplication.context, "userBean", reply.get("user").toString());
        SharedPreferencesUtil.putString(MyApplication.context, "funcIdList", reply.get("funcIdList").toString());
        SharedPreferencesUtil.putInt(MyApplication.context, "mainFlag", reply.getAsJsonObject("user").get("mainFlag").getAsInt());
        if (reply.has("appShowType")) {
            SharedPreferencesUtil.putInt(MyApplication.context, "appShowType", reply.get("appShowType").getAsInt());
        }
    }

    protected static void signIn() {
        signIn("13800000001", "123456");
    }
}
