/*
 * Signs text with HMAC-SHA256 and returns the signature as lower-case hex.
 */
package crypto;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtils {
    /**
     * HMAC-SHA256 of data under key, as lower-case hex.
     */
    public static String sign(String key, String data) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        // Key and data are both encoded as UTF-8. Each of the 32 MAC bytes becomes two hex digits,
        // with negative bytes printed as unsigned, so the result is always 64 characters.
        for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
