package beldara.com.stcpproduct.retrofit;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request encoding of the cookbook server (RetrofitUtils): the parameters become one
 * "key=value&key=value" string (values URL-encoded as UTF-8), which is encrypted with Triple DES
 * (DESede, ECB, PKCS5 padding) under the key below and sent as upper-case hex. The server holds
 * the same key.
 */
public class DesUtils {
    /** The 24-byte Triple DES key shared with the server. */
    static final String KEY = "stcpapp-cookbook-des3key";
    private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

    /** The parameters as "key=value&key=value", in the map's order. */
    public static String mapToStrMap(Map<String, ?> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    /** The same form, for a URL's query string. */
    public static String mapToStrMap2(Map<String, Object> map) {
        return mapToStrMap(map);
    }

    /** The encrypted parameters, as upper-case hex. */
    public static String get3DEStoData(Map<String, Object> map) {
        return des3Encrypt1(mapToStrMap(map));
    }

    /** Encrypts the UTF-8 text; the result is upper-case hex, two digits a byte. */
    public static String des3Encrypt1(String plain) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.US_ASCII), "DESede"));
            byte[] bytes = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("3DES unavailable", e);
        }
    }

    private static String encode(Object value) {
        try {
            return URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
