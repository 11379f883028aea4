package beldara.com.stcpproduct.util;

import android.app.Activity;
import android.widget.Toast;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

/**
 * 语音听写: starWrite() dictates once through the iFlytek recognizer and hands the recognised text to
 * the DictateResultListener; an error is shown as a Toast.
 */
public class VoiceDictUtils {

    public interface DictateResultListener {
        void onResult(String result);
    }

    private final Activity activity;
    private final DictateResultListener listener;
    private final SpeechRecognizer recognizer;
    private final StringBuilder text = new StringBuilder();

    public VoiceDictUtils(Activity activity, DictateResultListener listener) {
        this.activity = activity;
        this.listener = listener;
        // null when SpeechUtility was not set up (MyApplication does it)
        this.recognizer = SpeechRecognizer.createRecognizer(activity);
    }

    /** 开始听写 */
    public void starWrite() {
        if (recognizer == null) {
            Toast.makeText(activity, "语音组件未初始化", Toast.LENGTH_SHORT).show();
            return;
        }
        // a dictation still running is dropped
        recognizer.cancel();
        text.setLength(0);
        recognizer.startListening(new RecognizerListener() {
            @Override
            public void onResult(RecognizerResult result, boolean isLast) {
                text.append(result.getResultString());
                if (isLast && !activity.isFinishing()) {
                    listener.onResult(text.toString());
                }
            }

            @Override
            public void onError(SpeechError error) {
                if (!activity.isFinishing()) {
                    Toast.makeText(activity, error.getPlainDescription(true), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
