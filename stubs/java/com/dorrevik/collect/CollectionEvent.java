// Stands in for the Dangle (当乐) SDK's error-collection event codes.
package com.dorrevik.collect;

public final class CollectionEvent {
	public static final int CC_HTTP = 1;
	public static final int CC_HTTPS = 2;
}
