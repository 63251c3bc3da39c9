/*
 * Models one sub-reply under a reply: tid and rid, sender and recipient ids and names, content and
 * mentioned users. ThreadPostReply builds one for each entry of its subReplies list through
 * assembly. isAt and getAtUid search the atUsers maps by name in the same way as in
 * ThreadPostReply.
 */
package com.fm.goodnight.data.domain;

import com.fm.goodnight.util.ErrorCodeUtil;

import java.util.List;
import java.util.Map;

public class TopicSubReply extends BasicDomain {
	private String tid;
	private String rid;
	private String fromUid;
	private String fromName;
	private String toUid;
	private String toName;
	private String content;
	private List<Map> atUsers;
	

	/**
	 * There is no null guard, so the map must be non-null. atUsers is taken by unchecked cast and
	 * stored without copying, so a missing key leaves it null.
	 */
	@Override
	public void assembly(Map data) {
		tid = ErrorCodeUtil.parseString(data.get("tid"));
		rid = ErrorCodeUtil.parseString(data.get("rid"));
		fromUid = ErrorCodeUtil.parseString(data.get("fromUid"));
		fromName = ErrorCodeUtil.parseString(data.get("fromName"));
		toUid = ErrorCodeUtil.parseString(data.get("toUid"));
		toName = ErrorCodeUtil.parseString(data.get("toName"));
		content = ErrorCodeUtil.parseString(data.get("content"));
		atUsers = (List<Map>) data.get("atUsers");
	}

	/**
	 * Returns the uid of the first entry whose name equals userName, or null. userName must be
	 * non-null, because equals is called on it.
	 */
	public String getAtUid(String userName) {
		if (atUsers != null) {
			for (Map atUser : atUsers) {
				Object name = atUser.get("name");
				if (userName.equals(name)) {
					return ErrorCodeUtil.parseString(atUser.get("uid"));
				}
			}
		}
		return null;
	}


	public List<Map> getAtUsers() {
		return atUsers;
	}


	public String getContent() {
		return content;
	}


	public String getFromName() {
		return fromName;
	}


	public String getFromUid() {
		return fromUid;
	}


	public String getRid() {
		return rid;
	}


	public String getTid() {
		return tid;
	}


	public String getToName() {
		return toName;
	}


	public String getToUid() {
		return toUid;
	}


	public boolean isAt(String userName) {
		if (atUsers != null) {
			for (Map atUser : atUsers) {
				Object name = atUser.get("name");
				if (userName.equals(name)) {
					return true;
				}
			}
		}
		return false;
	}


	public void setAtUsers(List<Map> atUsers) {
		this.atUsers = atUsers;
	}


	public void setContent(String content) {
		this.content = content;
	}


	public void setFromName(String fromName) {
		this.fromName = fromName;
	}


	public void setFromUid(String fromUid) {
		this.fromUid = fromUid;
	}


	public void setRid(String rid) {
		this.rid = rid;
	}


	public void setTid(String tid) {
		this.tid = tid;
	}


	public void setToName(String toName) {
		this.toName = toName;
	}


	public void setToUid(String toUid) {
		this.toUid = toUid;
	}

}
