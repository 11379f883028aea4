/*
 * Opens VersionUploadActivity for any broadcast it receives, without reading the incoming intent.
 */
package beldara.com.stcpproduct.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import beldara.com.stcpproduct.mvp.activity.VersionUploadActivity;

public class VersionUploadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent(context, VersionUploadActivity.class);
        // A receiver's context is not an activity, so starting an activity from it needs a new
        // task.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
