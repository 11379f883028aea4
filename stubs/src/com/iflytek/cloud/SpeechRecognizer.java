// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud, not served here). The real recognizer records
// the microphone and asks iFlytek's service; there is neither here. startListening hands back the text
// given beforehand to setNextResult (once), else it reports that no microphone is present.
// Results and errors arrive on the main thread, after startListening has returned.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechRecognizer {

    private static String nextResult;

    private final Handler handler = new Handler(Looper.getMainLooper());
    // counts the dictations, so a cancelled one never reports
    private int session;

    private SpeechRecognizer() {
    }

    /** null when SpeechUtility.createUtility has not been called. */
    public static SpeechRecognizer createRecognizer(Context context) {
        return SpeechUtility.getUtility() == null ? null : new SpeechRecognizer();
    }

    /** The text the next dictation hands back, in place of what a microphone would hear. */
    public static synchronized void setNextResult(String text) {
        nextResult = text;
    }

    private static synchronized String takeNextResult() {
        String text = nextResult;
        nextResult = null;
        return text;
    }

    public int startListening(final RecognizerListener listener) {
        final String text = takeNextResult();
        final int mySession = ++session;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mySession != session) {
                    return;
                }
                session++;
                if (text != null) {
                    listener.onResult(new RecognizerResult(text), true);
                } else {
                    listener.onError(new SpeechError(SpeechError.ERROR_AUDIO_RECORD, "没有可用的麦克风"));
                }
            }
        });
        return 0;
    }

    /** Drops a dictation that has not reported yet. */
    public void cancel() {
        session++;
    }
}
