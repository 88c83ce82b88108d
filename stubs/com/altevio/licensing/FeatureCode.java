package com.altevio.licensing;

/**
 * Stand-in for the maker's licensing library, which is not available here: a feature code this
 * replacement never grants.
 */
public class FeatureCode {
	public boolean getBooleanValue() {
		return false;
	}
}
