/*
 * Bucket descriptor identified by its integer id; the constructor stores a null name as an empty
 * string.
 */
package com.fm.goodnight.data.domain;

public class BucketEntry {
	public int bucketId;
	public String bucketName;
	public String bucketUrl = null;

    public BucketEntry(final int _bucketId, final String _bucketName, final String _bucketUrl) {
		bucketId = _bucketId;
		bucketName = ensureNotNull(_bucketName);
		bucketUrl = _bucketUrl;
	}

	public static String ensureNotNull(String value) {
		return value == null ? "" : value;
	}

	/**
	 * Equality and hash use only bucketId, so entries that differ just in name or URL count as
	 * duplicates.
	 */
	@Override
	public boolean equals(Object obj) {
		return obj instanceof BucketEntry && bucketId == ((BucketEntry) obj).bucketId;
    }

	@Override
	public int hashCode() {
		return bucketId;
	}
}
