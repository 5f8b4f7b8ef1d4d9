/*
 * key and key1 are shared statics, so each signing must run Md5, then Md51 on its result, and read
 * key1 before another signing overwrites them.
 */
package com.calbeza.md5;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Request signing: Md5 keeps the hex MD5 of its text in key, Md51 in key1.
 */
public class md5 {
	public static String key;
	public static String key1;

	public static void Md5(String s) {
		key = hex(s);
	}

	public static void Md51(String s) {
		key1 = hex(s);
	}

	private static String hex(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff stops negative bytes from sign-extending, so -1 prints as ff
				// and 10 as 0a, giving 32 hex digits in all.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
