// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud, not served here): dictation callbacks,
// called on the main thread.
package com.iflytek.cloud;

public interface RecognizerListener {
    void onResult(RecognizerResult result, boolean isLast);

    void onError(SpeechError error);
}
