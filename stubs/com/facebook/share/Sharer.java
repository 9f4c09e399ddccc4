// Stand-in for the Facebook SDK: the share result type.
package com.facebook.share;

public interface Sharer {
	/**
	 * Empty here; the SDK's result also gives the post id.
	 */
	final class Result {
	}
}
