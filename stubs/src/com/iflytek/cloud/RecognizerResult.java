// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud, not served here): a piece of recognised text.
// This stand-in hands back plain text, not the SDK's JSON.
package com.iflytek.cloud;

public class RecognizerResult {

    private final String text;

    public RecognizerResult(String text) {
        this.text = text;
    }

    public String getResultString() {
        return text;
    }
}
