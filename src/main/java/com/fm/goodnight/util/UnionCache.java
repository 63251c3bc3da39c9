/*
 * Keeps the logged-in user's joined unions in a static map keyed by union id. The map is seeded
 * from preferences and refreshed from the server. loading stops overlapping list requests and
 * loaded marks that a list reply arrived; both are set by UnionListCallback, which also rewrites
 * the map. Bind replies go to UnionAddCallback. The map is persisted as JSON under "OrderUnion_"
 * plus the user id.
 */
package com.fm.goodnight.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.fm.goodnight.account.UserSession;
import com.fm.goodnight.data.domain.HelpUnion;
import com.fm.goodnight.request.BindUnionRequest;
import com.fm.goodnight.request.UserListRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UnionCache {
	static boolean loaded = false;
	static boolean loading = false;
	static HashMap<String, HelpUnion> unions = new HashMap<String, HelpUnion>();

	public static void load(Context context) {
		if (!UserSession.getInstance(context).isLoggedIn()) {
			loaded = false;
		} else {
			// Stored JSON replaces the map at once, null if nothing is stored, before the server
			// list merges into it.
			unions = readStored(UserSession.getInstance(context).getUser().getId());
			fetchUnions(UserSession.getInstance(context).getUser().getId());
		}
	}

	public static void clearCache(String userId) {
		if (unions != null) {
			unions.clear();
			unions = null;
		}
		// The key prefix must match saveMap and readStored.
		SharedPrefs.remove("OrderUnion_" + userId);
	}

	public static void addUnion(final String userId, final HelpUnion union) {
		// The union id is both the bind parameter and the map key, and the user id becomes the
		// storage key.
		final String key = union.getId();

		new BindUnionRequest().bindUnion(userId, key,
				new UnionAddCallback(key, union, userId));
	}

	public static boolean containsUnion(String bid, Context context) {
		if (!UserSession.getInstance(context).isLoggedIn())
			return false;
		ensureFetched(context);
		// A fetch may start here, but the answer uses the current contents, so a first call can
		// return false before the list arrives.
		return unions != null && !unions.isEmpty() && unions.containsKey(bid);
	}

	public static List<HelpUnion> getUnions(Context context) {
		List<HelpUnion> _unions = null;
		if (unions != null && !unions.isEmpty()) {
			_unions = new ArrayList<HelpUnion>();
			_unions.addAll(unions.values());
		} else
			load(context);
		return _unions;
	}

	static void saveMap(String key, HashMap<String, HelpUnion> map) {
		// An empty map is never written, so a previously stored list stays in preferences.
		if (!map.isEmpty()) {
			SharedPrefs.putString("OrderUnion_" + key, JSON.toJSONString(map));
		}
	}

	private static void ensureFetched(Context context) {
		if (!loaded)
			fetchUnions(UserSession.getInstance(context).getUser().getId());
	}

	private static void fetchUnions(final String key) {
		// A call made while a request is in flight is dropped.
		if (!loading) {
			loading = true;
			new UserListRequest().requestJoinedUnions(key,
					new UnionListCallback(key));
		}
	}

	static HashMap<String, HelpUnion> readStored(String key) {
		String json = SharedPrefs.getString("OrderUnion_" + key);
		if (StringUtils.isEmpty(json))
			return null;
		// The type reference keeps the generic value type, so values parse as HelpUnion.
		return JSON.parseObject(json, new UnionMapTypeRef());
	}
}
