/*
 * Models one forum thread post: its author, title and content, counters, timestamps, status flags,
 * a visibility type and the attached pictures. assembly reads these from a map and builds a Pic
 * for each map in the pics list; SkillTopic extends it by reading one more key. threadPostType is
 * not read by assembly and changes only through its setter. isPrivate derives privacy from
 * queryType rather than from a stored flag.
 */
package com.fm.goodnight.data.domain;

import com.fm.goodnight.util.ErrorCodeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ThreadPost extends BasicDomain {

	private String id;
	private String avatar;
	/**
	 * The timestamps and counters are primitives, so they default to 0 and never hold null, unlike
	 * the boxed fields in ResourceInfo.
	 */
	private long createAt;
	private long updateAt;
	private List<Pic> pics;
	private long praiseCount;
	private long countAt;
	private String rank;
	private boolean isDigestPost;
	private boolean isVolunteer;
	private boolean isCounselor;
	private boolean isTop;
	private String threadPostType;
	private String createBy;
	private String createByName;

	private String title;
	private String content;

	/**
	 * Compared by isPrivate against the exact, case-sensitive string PRIVATE.
	 */
	private String queryType;

	public ThreadPost() {
	}

	/**
	 * A null map leaves the object untouched. A non-null map overwrites every field except
	 * threadPostType, and isDigestPost is read from the key isDigest.
	 */
	@Override
	public void assembly(Map data) {
		if (data != null) {
			id = ErrorCodeUtil.parseString(data.get("id"));
			avatar = ErrorCodeUtil.parseString(data.get("avatar"));
			countAt = ErrorCodeUtil.parseLong(data.get("avatar"));
			praiseCount = ErrorCodeUtil.parseLong(data.get("praiseCount"));
			createBy = ErrorCodeUtil.parseString(data.get("createBy"));
			createByName = ErrorCodeUtil.parseString(data.get("createByName"));
			rank = ErrorCodeUtil.parseString(data.get("rank"));
			title = ErrorCodeUtil.parseString(data.get("title"));
			content = ErrorCodeUtil.parseString(data.get("content"));
			queryType = ErrorCodeUtil.parseString(data.get("queryType"));
			isCounselor = ErrorCodeUtil.parseBoolean(data.get("isCounselor"));
			isVolunteer = ErrorCodeUtil.parseBoolean(data.get("isVolunteer"));
			updateAt = ErrorCodeUtil.parseLong(data.get("updateAt"));
			createAt = ErrorCodeUtil.parseLong(data.get("createAt"));
			isTop = ErrorCodeUtil.parseBoolean(data.get("isTop"));
			isDigestPost = ErrorCodeUtil.parseBoolean(data.get("isDigest"));
			// This assignment, from the countAt key, is the value countAt keeps after assembly.
			countAt = ErrorCodeUtil.parseLong(data.get("countAt"));

			// This is an unchecked cast: a non-List value throws ClassCastException here, and
			// non-Map elements throw inside the loop. If the key is missing, pics keeps its
			// previous value; an empty list gives an empty pics list.
			List<Map> picsDataList = (List<Map>) data.get("pics");
			if (picsDataList != null) {
				pics = new ArrayList<Pic>();
				for (Map picData : picsDataList) {
					Pic pic = new Pic();
					pic.assembly(picData);
					pics.add(pic);
				}
			}
		}
	}

	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}

	public long getCountAt() {
		return countAt;
	}

	public long getCreateAt() {
		return createAt;
	}

	public String getCreateBy() {
		return createBy;
	}

	public String getCreateByName() {
		return createByName;
	}

	public String getId() {
		return id;
	}

	public boolean isCounselor() {
		return isCounselor;
	}

	public boolean isDigestPost() {
		return isDigestPost;
	}

	/**
	 * True only when queryType equals PRIVATE exactly. A null queryType gives false without
	 * throwing, because the literal is the receiver of equals.
	 */
	public boolean isPrivate() {
		return "PRIVATE".equals(queryType);
	}

	public boolean isTop() {
		return isTop;
	}

	public boolean isVolunteer() {
		return isVolunteer;
	}

	public List<Pic> getPics() {
		return pics;
	}

	public long getPraiseCount() {
		return praiseCount;
	}

	public String getQueryType() {
		return queryType;
	}

	public String getRank() {
		return rank;
	}

	public String getThreadPostType() {
		return threadPostType;
	}

	public String getTitle() {
		return title;
	}

	public long getUpdateAt() {
		return updateAt;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCounselor(boolean isCounselor) {
		this.isCounselor = isCounselor;
	}

	public void setCountAt(long countAt) {
		this.countAt = countAt;
	}

	public void setCreateAt(long createAt) {
		this.createAt = createAt;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public void setCreateByName(String createByName) {
		this.createByName = createByName;
	}

	public void setDigestPost(boolean isDigestPost) {
		this.isDigestPost = isDigestPost;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPics(List<Pic> pics) {
		this.pics = pics;
	}

	public void setPraiseCount(long praiseCount) {
		this.praiseCount = praiseCount;
	}

	public void setQueryType(String queryType) {
		this.queryType = queryType;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public void setThreadPostType(String threadPostType) {
		this.threadPostType = threadPostType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTop(boolean isTop) {
		this.isTop = isTop;
	}

	public void setUpdateAt(long updateAt) {
		this.updateAt = updateAt;
	}

	public void setVolunteer(boolean isVolunteer) {
		this.isVolunteer = isVolunteer;
	}

}
