package com.galrero.mhdcx.security;

import com.galrero.mhdcx.tools.DigestUtil;

import java.nio.charset.StandardCharsets;

/**
 * Encodes the quote login password for sending: the MD5 of its UTF-8 bytes, in lowercase hex.
 */
public final class PasswordEncoder {

    public static String encode(String password) {
        return DigestUtil.digest("MD5", password.getBytes(StandardCharsets.UTF_8));
    }
}
