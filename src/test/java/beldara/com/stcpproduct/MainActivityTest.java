package beldara.com.stcpproduct;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import beldara.com.stcpproduct.mvp.activity.MainActivity;
import beldara.com.stcpproduct.util.SharedPreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithSavedUser() {
        SharedPreferencesUtil.putString(MyApplication.context, "userBean",
                "{\"customerName\":\"一号食堂\",\"customer_code\":\"C001\",\"user_id\":7}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        assertEquals("一号食堂", ((TextView) activity.findViewById(R.id.tv_title_text)).getText().toString());
    }
}
