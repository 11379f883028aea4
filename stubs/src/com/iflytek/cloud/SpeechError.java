// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud, not served here): why dictation failed.
package com.iflytek.cloud;

public class SpeechError extends Exception {

    /** Recording could not start (no microphone). */
    public static final int ERROR_AUDIO_RECORD = 20006;

    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return getMessage();
    }

    /** The description, with the error code when withCode is true. */
    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + "(错误码:" + errorCode + ")" : getMessage();
    }
}
