// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud, vendor-only, not served here): the SDK's
// set-up. Recognizers can only be made after createUtility.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility utility;

    private SpeechUtility() {
    }

    /** params such as "appid=123456"; there is no service to send them to. */
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }

    public static synchronized SpeechUtility getUtility() {
        return utility;
    }
}
