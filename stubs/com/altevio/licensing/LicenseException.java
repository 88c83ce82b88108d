package com.altevio.licensing;

/**
 * Stand-in for the maker's licensing library, which is not available here: an unchecked
 * exception for a licence that can't be read.
 */
public class LicenseException extends RuntimeException {
	public LicenseException(String message, Throwable cause) {
		super(message, cause);
	}
}
