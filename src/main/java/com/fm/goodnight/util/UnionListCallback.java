package com.fm.goodnight.util;

import com.fm.goodnight.common.Logger;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.data.domain.HelpUnion;
import com.fm.goodnight.request.JsonResponseListener;
import com.fm.goodnight.ui.UnionsLoadedCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Merges the server list into UnionCache, persists it under the user id, then notifies
 * UnionsLoadedCallback listeners.
 */
final class UnionListCallback extends JsonResponseListener {
	final String key;

	UnionListCallback(String key) {
		this.key = key;
	}

	@Override
	protected void assembly(Object object) {
		onLoaded((List<Map>) object);
	}

	protected void onLoaded(List<Map> maps) {
		UnionCache.loaded = true;
		UnionCache.loading = false;
		// the cache may have been cleared or never restored from storage
		if (UnionCache.unions == null)
			UnionCache.unions = new HashMap<String, HelpUnion>();
		HelpUnion union;
		// Entries with an empty id are skipped. Server entries overwrite matching ids, and nothing
		// already cached is removed.
		for (Map map : maps) {
			union = new HelpUnion();
			union.assembly(map);
			final String key = union.getId();
			if (!StringUtils.isEmpty(key))
				UnionCache.unions.put(key, union);
		}
		UnionCache.saveMap(key, UnionCache.unions);

		for (Iterator iterator = MyApplication.getInstance()
				.getListeners(UnionsLoadedCallback.class).iterator(); iterator.hasNext();) {
			UnionsLoadedCallback loader = (UnionsLoadedCallback) iterator.next();
			loader.onUnionsLoaded();
		}
	}

	@Override
	protected void fail(int code, String msg) {
		Logger.logErrorCode("OrderUnionHelper", msg, code);
		// Code 106 counts as loaded, so ensureFetched makes no further requests; a later load
		// can still fetch.
		if (code == NO_DATA) {
			UnionCache.loaded = true;
			UnionCache.loading = false;
		} else {
			// Other failures allow a retry and fall back to the stored copy when one exists.
			UnionCache.loaded = false;
			UnionCache.loading = false;

			HashMap<String, HelpUnion> map = UnionCache.readStored(key);
			if (map != null)
				UnionCache.unions = map;
		}

	}
}
