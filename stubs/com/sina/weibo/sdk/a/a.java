// Stand-in for the SDK class com.sina.weibo.sdk.a.a: a(String) is the MD5 of the string (UTF-8) as
// 32 lower-case hex digits, as PeriodCloudClient.md5 computes it, done by the JDK's MessageDigest.
package com.sina.weibo.sdk.a;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class a {
    public static String a(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", 0xFF & b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
