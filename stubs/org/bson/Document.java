/*
 * Stand-in for org.bson.Document, written for this project: the served bson library has no
 * generateCheckSum, which the currency classes call. An ordered map of field names to values with
 * only the members the code calls.
 */
package org.bson;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.zip.CRC32;

public class Document extends LinkedHashMap<String, Object> {

	public Document() {
	}

	public Document(String key, Object value) {
		put(key, value);
	}

	public Document append(String key, Object value) {
		put(key, value);
		return this;
	}

	public String getString(Object key) {
		return (String) get(key);
	}

	public String getString(Object key, String defaultValue) {
		Object value = get(key);
		return value == null ? defaultValue : (String) value;
	}

	/**
	 * A deterministic checksum of a value's text, so that the same value always gives the same
	 * checksum, whatever its number class.
	 */
	public static long generateCheckSum(Object value) {
		CRC32 crc = new CRC32();
		crc.update(String.valueOf(value).getBytes(StandardCharsets.UTF_8));
		return crc.getValue();
	}
}
