/*
 * Holds one answer entry, with its author's id, name and avatar, its text, a tid and a creation
 * time, filled from a key-value map through assembly or set field by field. Each field is read
 * from the map key of the same name, and the getters and setters only read and write those fields.
 */
package com.fm.goodnight.data.domain;

import com.fm.goodnight.util.ErrorCodeUtil;

import java.util.Map;

public class InviteAnswerLog extends BasicDomain {

	private String tid;
	private String id;
	private String content;
	private String fromUid;
	private String fromName;
	private String avatar;
	private Long createAt;


	/**
	 * A null map leaves every field unchanged. Otherwise all seven fields are overwritten, each
	 * with whatever the parse helper returns for its key, including for keys that are absent.
	 */
	@Override
	public void assembly(Map data) {
		if (data != null) {
			id = ErrorCodeUtil.parseString(data.get("id"));
			tid = ErrorCodeUtil.parseString(data.get("tid"));
			content = ErrorCodeUtil.parseString(data.get("content"));
			fromUid = ErrorCodeUtil.parseString(data.get("fromUid"));
			fromName = ErrorCodeUtil.parseString(data.get("fromName"));
			avatar = ErrorCodeUtil.parseString(data.get("avatar"));
			createAt = ErrorCodeUtil.parseLong(data.get("createAt"));
		}
	}


	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}

	public Long getCreateAt() {
		return createAt;
	}

	public String getFromName() {
		return fromName;
	}

	public String getFromUid() {
		return fromUid;
	}
	
	public String getId() {
		return id;
	}

	public String getTid() {
		return tid;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateAt(Long createAt) {
		this.createAt = createAt;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public void setFromUid(String fromUid) {
		this.fromUid = fromUid;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

}
