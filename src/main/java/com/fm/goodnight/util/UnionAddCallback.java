/*
 * Handles the reply to a bind request. On success it records the union in the UnionCache map,
 * persists the map and posts a success notifier; on failure it posts a failure notifier. id is the
 * map key, and key names the storage entry.
 */
package com.fm.goodnight.util;

import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.data.domain.HelpUnion;
import com.fm.goodnight.request.JsonResponseListener;

import java.util.HashMap;
import java.util.Map;

final class UnionAddCallback extends JsonResponseListener {
	final String id;
	final HelpUnion union;
	final String key;
	
	UnionAddCallback(final String id, final HelpUnion union, final String key) {
		this.id = id;
		this.union = union;
		this.key = key;
	}

	@Override
	protected void assembly(Object object) {
		// onJoined never reads the reply map; a successful reply alone counts as joined.
		onJoined((Map) object);
	}

	protected void onJoined(Map result) {
		// After clearCache the map is null, so it is rebuilt before the insert.
		if (UnionCache.unions == null)
			UnionCache.unions = new HashMap<String, HelpUnion>();
		UnionCache.unions.put(id, union);
		UnionCache.saveMap(key, UnionCache.unions);
		MyApplication.getInstance().post(new AddSucceededNotifier(this));
	}

	@Override
	protected void fail(int code, String msg) {
		MyApplication.getInstance().post(new AddFailedNotifier(this));
	}
}
