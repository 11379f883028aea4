package beldara.com.stcpproduct.bean;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens BaseActivity has created, so that all of them can be finished together.
 */
public class ActivityList {
    public static List<Activity> activityList = new ArrayList<>();
}
