package com.galvovex.lvliang.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class StringUtils {
    private static final Pattern URL = Pattern.compile("^(?i)(https?://)?([\\w-]+\\.)+[a-z]{2,}(:\\d+)?([/?#]\\S*)?$");

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** The key that signs a request to path, derived from the server's token. */
    public static String buildSignKey(String token, String path) {
        return token + path;
    }

    /**
     * Reads a signed answer: Base64 of AES/ECB/PKCS5 with the first 16 bytes of SHA-256(nonce +
     * deviceID) as key. Text that is not such an answer is returned as it is.
     */
    public static String decodeResponse(String nonce, String deviceID, String result) {
        if (isEmpty(result)) {
            return "";
        }
        try {
            byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest((nonce + deviceID).getBytes(StandardCharsets.UTF_8)), 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return new String(cipher.doFinal(Base64.decode(result, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return result;
        }
    }

    /** The value of name in a query such as "a=1&b=2", or "" when it is absent. */
    public static String getUrlParam(String query, String name) {
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return Uri.decode(pair.substring(eq + 1));
            }
        }
        return "";
    }

    /** A web address, with or without its scheme. */
    public static boolean isUrl(String text) {
        return URL.matcher(text.trim()).matches();
    }

    /** A sport's page, or any link that names a sport (expects lower case). */
    public static boolean isSportLink(String url) {
        return url.contains("sport_detail") || url.contains("sportid=");
    }

    public static boolean isAiLink(String url) {
        return url.toLowerCase().contains("ai_detail");
    }

    /** The address trimmed, with "http://" put before one that has no scheme. */
    public static String formatUrl(String url) {
        String trimmed = url.trim();
        return trimmed.matches("(?i)^[a-z][a-z0-9+.-]*://.*") ? trimmed : "http://" + trimmed;
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** A form body: the params encoded, or else the query of url. */
    public static String buildRequestBody(String url, Map<?, ?> params) {
        if (params == null) {
            int query = url.indexOf('?');
            return query < 0 ? "" : url.substring(query + 1);
        }
        StringBuilder body = new StringBuilder();
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            body.append(body.length() == 0 ? "" : "&").append(entry.getKey()).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), StandardCharsets.UTF_8));
        }
        return body.toString();
    }
}
