/*
 * Unchecked wrapper that parseResponse throws when the response body can't be read.
 */
package com.velvolix.android.lunalunalite.update;

/**
 * 版本重指令解析的RUNTIME异常
 * 
 */
public final class VersionParseException extends RuntimeException {

	public VersionParseException() {

	}
	
	public VersionParseException(String message,
			Throwable cause) {
		super(message, cause);
	}
}
