// Stands in for the app's server: the services behind http://api.radio.example/service/do, with state in memory.
package com.fm.goodnight.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class StubServices {
	private static final int PAGE = 20;
	private static final String FILES_URL = "http://img.radio.example/files/";

	private final JSONObject db;
	private final Map<String, byte[]> uploads = new HashMap<>();
	private long seq = 1000, clock;

	private static final class Fail extends RuntimeException {
		final int code;

		Fail(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	StubServices(File data) throws IOException {
		db = JSON.parseObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
		for (String k : new String[]{"albums", "resources", "users", "unions", "threads", "replies", "atLogs", "invites",
				"dynamics", "reports", "applications", "userUploads", "testResults"})
			if (db.getJSONArray(k) == null)
				db.put(k, new JSONArray());
		if (db.getJSONObject("joins") == null)
			db.put("joins", new JSONObject());
	}

	synchronized byte[] upload(String name) {
		return uploads.get(name);
	}

	synchronized String call(String service, String data, Map<String, byte[]> files) {
		JSONObject answer = new JSONObject();
		try {
			JSONObject d = data == null || data.isEmpty() ? null : JSON.parseObject(data);
			JSONObject body = d == null ? null : d.getJSONObject("body");
			Object result = dispatch(service == null ? "" : service, body == null ? new JSONObject() : body, files);
			if (result instanceof List && ((List<?>) result).isEmpty())
				throw new Fail(106, "no data");
			answer.put("code", 100);
			answer.put("message", "ok");
			answer.put("body", result);
		} catch (Fail f) {
			answer.put("code", f.code);
			answer.put("message", f.getMessage());
		} catch (RuntimeException e) {
			answer.put("code", 101);
			answer.put("message", String.valueOf(e));
		}
		return JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect);
	}

	private Object dispatch(String service, JSONObject b, Map<String, byte[]> files) {
		String uid = str(b, "uid");
		switch (service) {
		case "album_list":
			return album(need("albums", "id", str(b, "albumId")));
		case "album_detail": {
			JSONObject a = need("albums", "id", str(b, "albumId"));
			a.put("playCount", num(a, "playCount") + 1);
			return new JSONObject();
		}
		case "detail_by_id":
			return need("resources", "id", str(b, "id"));
		case "by_date_tag":
			return albums(str(b, "tag"), num(b, "date"));
		case "director":
			for (JSONObject a : all("albums")) {
				JSONObject d = a.getJSONObject("director");
				if (d != null && str(b, "id").equals(str(d, "id")))
					return d;
			}
			throw new Fail(101, "director not found");
		case "legacy_paged":
			return page(sorted(where("dynamics", o -> uid.equals(str(o, "uid"))), "createAt", true), num(b, "page"));
		case "no_body_list":
			return page(sorted(all("users"), "rank", true), 1);
		case "search_by_name":
			return where("users", o -> str(o, "nickname").contains(str(b, "name")));
		case "fetch_by_id":
			return need("users", "id", uid);
		case "list_counselors": {
			boolean counselor = bool(b, "flag");
			return page(sorted(where("users", o -> counselor ? str(o, "role").contains("COUNSELOR")
					: "VOLUNTEER".equals(str(o, "role"))), "rank", true), num(b, "page"));
		}
		case "help_list":
			return page(all("unions"), num(b, "page"));
		case "user_list": {
			JSONArray joined = db.getJSONObject("joins").getJSONArray(uid);
			return where("unions", o -> joined != null && joined.contains(str(o, "id")));
		}
		case "bind_union": {
			JSONObject union = need("unions", "id", str(b, "unionId"));
			JSONArray joined = db.getJSONObject("joins").getJSONArray(uid);
			if (joined == null)
				db.getJSONObject("joins").put(uid, joined = new JSONArray());
			if (!joined.contains(str(union, "id"))) {
				joined.add(str(union, "id"));
				union.put("joinedNum", num(union, "joinedNum") + 1);
			}
			return new JSONObject();
		}
		case "union_by_date":
			return cursor(where("threads", o -> str(b, "unionId").equals(str(o, "unionId"))), "updateAt", num(b, "date"), true);
		case "thread_page":
			return cursor(all("threads"), "updateAt", num(b, "offset"), true);
		case "thread_by_id":
			return thread(str(b, "tid"));
		case "topic_posts": {
			JSONObject t = thread(str(b, "tid"));
			boolean only = bool(b, "onlyCreator");
			return cursor(where("replies", o -> str(t, "id").equals(str(o, "tid"))
					&& (!only || str(t, "createBy").equals(str(o, "provider")))), "createAt", num(b, "date"), bool(b, "descend"));
		}
		case "topic_reply": {
			JSONObject answer = new JSONObject();
			answer.put("topic", thread(str(b, "tid")));
			answer.put("reply", need("replies", "id", str(b, "rid")));
			return answer;
		}
		case "single_reply":
			need("replies", "id", str(b, "replyId")).put("isGoodAnswer", true);
			return new JSONObject();
		case "submit_reply": {
			JSONObject reply = need("replies", "id", str(b, "rid"));
			JSONObject sub = copy(b, "tid", "rid", "fromUid", "fromName", "toUid", "toName", "content");
			sub.put("atUsers", ats(str(b, "content")));
			reply.getJSONArray("subReplies").add(sub);
			return new JSONObject();
		}
		case "publish_reply": {
			JSONObject t = thread(str(b, "tid"));
			JSONObject user = find("users", "id", uid);
			JSONObject r = new JSONObject();
			r.put("id", "p" + (++seq));
			r.put("tid", str(t, "id"));
			r.put("avatar", str(b, "avatar"));
			r.put("provider", uid);
			r.put("providerName", str(b, "nickname"));
			r.put("content", str(b, "content"));
			r.put("rank", user == null ? "" : str(user, "rank"));
			r.put("isCounselor", user != null && str(user, "role").contains("COUNSELOR"));
			r.put("isVolunteer", user != null && "VOLUNTEER".equals(str(user, "role")));
			r.put("isGoodAnswer", false);
			r.put("praiseCount", 0);
			r.put("createAt", now());
			r.put("updateAt", clock);
			r.put("pics", pics(files));
			r.put("subReplies", new JSONArray());
			r.put("atUsers", ats(str(b, "content")));
			all("replies").add(r);
			return new JSONObject();
		}
		case "publish_post": {
			JSONObject user = find("users", "id", uid);
			JSONObject p = new JSONObject();
			p.put("id", "t" + (++seq));
			p.put("unionId", str(b, "unionId"));
			p.put("avatar", str(b, "avatar"));
			p.put("title", str(b, "title"));
			p.put("content", str(b, "content"));
			p.put("createBy", uid);
			p.put("createByName", str(b, "nickname"));
			p.put("rank", user == null ? "" : str(user, "rank"));
			String anonymous = str(b, "anonymous");
			p.put("queryType", "PRIVATE".equals(anonymous) || "true".equals(anonymous) ? "PRIVATE" : "PUBLIC");
			p.put("isCounselor", user != null && str(user, "role").contains("COUNSELOR"));
			p.put("isVolunteer", user != null && "VOLUNTEER".equals(str(user, "role")));
			p.put("isTop", false);
			p.put("isDigest", false);
			p.put("praiseCount", 0);
			p.put("countAt", 0);
			p.put("createAt", now());
			p.put("updateAt", clock);
			p.put("pics", pics(files));
			all("threads").add(p);
			JSONObject union = find("unions", "id", str(b, "unionId"));
			if (union != null)
				union.put("topicNum", num(union, "topicNum") + 1);
			JSONObject answer = new JSONObject();
			answer.put("id", p.getString("id"));
			return answer;
		}
		case "submit_report":
			return store("reports", copy(b, "uid", "targetId", "content", "type"));
		case "submit_profile":
			return store("applications", copy(b, "uid", "nickname", "title", "content"));
		case "upload_user_info": {
			JSONObject u = copy(b, "uid", "nickname", "desc");
			u.put("pics", pics(files));
			return store("userUploads", u);
		}
		case "send_reply": {
			JSONObject t = find("threads", "id", str(b, "tid"));
			JSONObject from = find("users", "id", str(b, "fromUid"));
			JSONObject log = copy(b, "tid", "fromUid", "fromName", "toUid");
			log.put("id", "i" + (++seq));
			log.put("content", t == null ? "" : str(t, "title"));
			log.put("avatar", from == null ? "" : str(from, "avatar"));
			log.put("createAt", now());
			all("invites").add(log);
			return new JSONObject();
		}
		case "user_posts":
			return page(sorted(where("invites", o -> uid.equals(str(o, "toUid"))), "createAt", true), num(b, "page"));
		case "user_messages": {
			boolean at = bool(b, "at");
			return page(sorted(where("atLogs", o -> uid.equals(str(o, "toUid")) && at == "at".equals(str(o, "type"))),
					"createAt", true), num(b, "page"));
		}
		case "user_target": {
			JSONObject t = thread(str(b, "targetId"));
			if (!uid.equals(str(t, "createBy")))
				throw new Fail(101, "only the author can delete this post");
			all("threads").remove(t);
			return new JSONObject();
		}
		case "update_nickname": {
			String nickname = str(b, "nickname").trim();
			if (nickname.isEmpty())
				throw new Fail(105, "昵称不能为空");
			if (!where("users", o -> nickname.equals(str(o, "nickname")) && !uid.equals(str(o, "id"))).isEmpty())
				throw new Fail(107, "昵称已被占用");
			JSONObject user = find("users", "id", uid);
			if (user == null) {
				user = new JSONObject();
				user.put("id", uid);
				user.put("role", "USER");
				user.put("createAt", now());
				all("users").add(user);
			}
			user.put("nickname", nickname);
			return new JSONObject();
		}
		case "query_messages":
			return cursor(where("dynamics", o -> uid.equals(str(o, "uid"))), "createAt", num(b, "date"), true);
		case "query_records":
			return cursor(where("threads", o -> uid.equals(str(o, "createBy"))
					&& (bool(b, "showAll") || !"PRIVATE".equals(str(o, "queryType")))), "createAt", num(b, "date"), true);
		case "test_save": {
			JSONObject r = copy(b, "uid", "score", "testName", "summary", "date");
			r.put("id", "s" + (++seq));
			all("testResults").add(r);
			JSONObject answer = new JSONObject();
			answer.put("resultId", r.getString("id"));
			return answer;
		}
		default:
			throw new Fail(500, "service not found: " + service);
		}
	}

	private JSONObject album(JSONObject a) {
		JSONObject out = a.clone();
		out.put("musics", where("resources", o -> str(a, "id").equals(str(o, "albumId"))));
		return out;
	}

	private List<JSONObject> albums(String tag, long cursor) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject a : cursor(where("albums", o -> tag.isEmpty() || tag.equals(str(o, "tag"))), "updateAt", cursor, true))
			out.add(album(a));
		return out;
	}

	private JSONObject thread(String tid) {
		JSONObject t = find("threads", "id", tid);
		if (t == null)
			throw new Fail(107, "thread deleted");
		return t;
	}

	/** The users a text names as "@nickname", as the app's atUsers entries. */
	private JSONArray ats(String content) {
		JSONArray ats = new JSONArray();
		for (JSONObject u : all("users"))
			if (!str(u, "nickname").isEmpty() && content.contains("@" + str(u, "nickname"))) {
				JSONObject at = new JSONObject();
				at.put("name", str(u, "nickname"));
				at.put("uid", str(u, "id"));
				ats.add(at);
			}
		return ats;
	}

	private JSONArray pics(Map<String, byte[]> files) {
		JSONArray pics = new JSONArray();
		for (Map.Entry<String, byte[]> f : files.entrySet()) {
			String name = "up" + (++seq) + "_" + f.getKey().replaceAll("[^A-Za-z0-9._-]", "_");
			uploads.put(name, f.getValue());
			JSONObject pic = new JSONObject();
			pic.put("hdUrl", FILES_URL + name);
			pic.put("sdUrl", FILES_URL + name);
			pic.put("smallUrl", FILES_URL + name);
			pic.put("width", 0);
			pic.put("height", 0);
			pics.add(pic);
		}
		return pics;
	}

	private JSONObject store(String list, JSONObject item) {
		item.put("id", "x" + (++seq));
		item.put("createAt", now());
		all(list).add(item);
		return new JSONObject();
	}

	private long now() {
		clock = Math.max(System.currentTimeMillis(), clock + 1);
		return clock;
	}

	@SuppressWarnings("unchecked")
	private List<JSONObject> all(String list) {
		return (List<JSONObject>) (List<?>) db.getJSONArray(list);
	}

	private List<JSONObject> where(String list, Predicate<JSONObject> test) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject o : all(list))
			if (test.test(o))
				out.add(o);
		return out;
	}

	private JSONObject find(String list, String field, String value) {
		for (JSONObject o : all(list))
			if (value.equals(str(o, field)))
				return o;
		return null;
	}

	private JSONObject need(String list, String field, String value) {
		JSONObject o = find(list, field, value);
		if (o == null)
			throw new Fail(101, "not found: " + value);
		return o;
	}

	private static JSONObject copy(JSONObject b, String... keys) {
		JSONObject out = new JSONObject();
		for (String k : keys)
			out.put(k, b.get(k));
		return out;
	}

	private static List<JSONObject> sorted(List<JSONObject> items, String field, boolean desc) {
		List<JSONObject> out = new ArrayList<>(items);
		Comparator<JSONObject> c = Comparator.comparingLong(o -> num(o, field));
		out.sort(desc ? c.reversed() : c);
		return out;
	}

	/** Pages count from 1; 0 and 1 both give the first page. */
	private static List<JSONObject> page(List<JSONObject> items, long page) {
		int from = (int) Math.max(0, page - 1) * PAGE;
		return from >= items.size() ? new ArrayList<>() : new ArrayList<>(items.subList(from, Math.min(items.size(), from + PAGE)));
	}

	/** Cursor 0 starts at the newest (or, ascending, the oldest); else items strictly past the cursor. */
	private static List<JSONObject> cursor(List<JSONObject> items, String field, long cursor, boolean desc) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject o : sorted(items, field, desc)) {
			long v = num(o, field);
			if (cursor == 0 || (desc ? v < cursor : v > cursor))
				out.add(o);
			if (out.size() == PAGE)
				break;
		}
		return out;
	}

	private static String str(JSONObject o, String key) {
		Object v = o.get(key);
		return v == null ? "" : String.valueOf(v);
	}

	private static long num(JSONObject o, String key) {
		Object v = o.get(key);
		if (v instanceof Number)
			return ((Number) v).longValue();
		try {
			return v == null ? 0 : Long.parseLong(String.valueOf(v).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static boolean bool(JSONObject o, String key) {
		return "true".equalsIgnoreCase(str(o, key));
	}
}
