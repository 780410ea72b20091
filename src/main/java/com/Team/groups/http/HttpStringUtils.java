/*
 * Builds the update-check GET address by appending the encoded VersionModel fields to a base
 * address in a fixed order.
 */
package com.Team.groups.http;

import com.Team.groups.model.VersionModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds GET addresses for the update server.
 */
public class HttpStringUtils {

    /**
     * Appends the version fields to url as an encoded query, after "&" when url already has a
     * query and after "?" otherwise. A null field is sent as the text "null".
     */
    public static String getHttpGetString(String url, VersionModel version) {
        StringBuilder sb = new StringBuilder(url);
        // Example: base a/b gives a/b?imei=..., and base a/b?x=1 gives a/b?x=1&imei=...
        sb.append(url.indexOf('?') < 0 ? '?' : '&');
        append(sb, "imei", version.getImei());
        append(sb, "softname", version.getSoftname());
        append(sb, "subname", version.getSubname());
        append(sb, "channel", version.getChannel());
        append(sb, "versionname", version.getVersionname());
        // The int is boxed and sent as decimal text: 12 becomes versioncode=12.
        append(sb, "versioncode", version.getVersioncode());
        append(sb, "fingerprint", version.getFingerprint());
        // Each append ends in '&', so the trailing one is cut here.
        return sb.substring(0, sb.length() - 1);
    }

    private static void append(StringBuilder sb, String name, Object value) {
        try {
            sb.append(name).append('=').append(URLEncoder.encode(String.valueOf(value), "UTF-8")).append('&');
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always present on the Java platform, so this branch does not occur in
            // practice; rethrowing unchecked spares callers a checked exception.
            throw new IllegalStateException(e);
        }
    }
}
