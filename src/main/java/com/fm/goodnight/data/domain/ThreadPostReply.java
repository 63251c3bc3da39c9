/*
 * Models one reply to a thread post with its author, content, flags, pictures, nested sub-replies
 * and mentioned users. assembly fills these from a map, building a Pic for each pics entry and a
 * TopicSubReply for each subReplies entry, and keeps the atUsers list as raw maps. isAt and
 * getAtUid search that list by display name. title, acceptReason, replyType, threadPostId and
 * threadPostReplyId are not read by assembly and change only through their setters.
 */
package com.fm.goodnight.data.domain;

import com.fm.goodnight.util.ErrorCodeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 说明：帖子回复
 */
public class ThreadPostReply extends BasicDomain {
	private String id;
	private String avatar;
	private long updateAt;
	private long createAt;
	private String provider;
	private String providerName;
	private String content;
	private String title;
	private String acceptReason;
	private String rank;
	private String replyType;
	private boolean isCounselor;
	private boolean isVolunteer;
	private boolean isGoodAnswer;
	private List<Pic> pics;
	private long praiseCount;
	private String threadPostId;
	private String threadPostReplyId;
	private List<TopicSubReply> subReplies;
	/**
	 * Each entry is a map that is read through its name and uid keys. The list object from the
	 * input map is stored by reference, not copied.
	 */
	private List<Map> atUsers;

	/**
	 * A null map leaves the reply unchanged. If the pics or subReplies keys are absent, those
	 * lists keep their previous values.
	 */
	@Override
	public void assembly(Map data) {
		if (data != null) {

			id = ErrorCodeUtil.parseString(data.get("id"));
			avatar = ErrorCodeUtil.parseString(data.get("avatar"));
			praiseCount = ErrorCodeUtil.parseLong(data.get("praiseCount"));
			provider = ErrorCodeUtil.parseString(data.get("provider"));
			providerName = ErrorCodeUtil.parseString(data.get("providerName"));
			content = ErrorCodeUtil.parseString(data.get("content"));
			updateAt = ErrorCodeUtil.parseLong(data.get("updateAt"));
			createAt = ErrorCodeUtil.parseLong(data.get("createAt"));
			isCounselor = ErrorCodeUtil.parseBoolean(data.get("isCounselor"));
			isVolunteer = ErrorCodeUtil.parseBoolean(data.get("isVolunteer"));
			rank = ErrorCodeUtil.parseString(data.get("rank"));
			isGoodAnswer = ErrorCodeUtil.parseBoolean(data.get("isGoodAnswer"));

			List<Map> picsDataList = (List<Map>) data.get("pics");
			if (picsDataList != null) {
				pics = new ArrayList<Pic>();
				for (Map picData : picsDataList) {
					Pic pic = new Pic();
					pic.assembly(picData);
					pics.add(pic);
				}
			}

			// Each sub-reply map is passed to TopicSubReply.assembly, which has no null guard, so
			// a null element in this list throws NullPointerException.
			List<Map> subRepliesDataList = (List<Map>) data.get("subReplies");
			if (subRepliesDataList != null) {
				subReplies = new ArrayList<TopicSubReply>();
				for (Map subReplyData : subRepliesDataList) {
					TopicSubReply subReply = new TopicSubReply();
					subReply.assembly(subReplyData);
					subReplies.add(subReply);
				}
			}
			// This is an unchecked cast: a missing key sets the field to null, which isAt and
			// getAtUid handle by finding nothing, and a non-List value throws ClassCastException.
			atUsers = (List<Map>) data.get("atUsers");
		}
	}

	public String getAcceptReason() {
		return acceptReason;
	}

	/**
	 * Returns the uid of the first mentioned user whose name equals userName, or null when nothing
	 * matches or atUsers is null. For example, atUsers [{name: "a", uid: 7}] with userName "a"
	 * returns parseString(7), while userName "b" returns null.
	 */
	public String getAtUid(String userName) {
		if (atUsers != null) {
			for (Map atUser : atUsers) {
				Object name = atUser.get("name");
				// equals is called on userName, so a null argument throws NullPointerException; an
				// entry whose name is null or not a String never matches.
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

	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}

	public long getCreateAt() {
		return createAt;
	}

	public String getId() {
		return id;
	}

	public List<Pic> getPics() {
		return pics;
	}

	public long getPraiseCount() {
		return praiseCount;
	}

	public String getProvider() {
		return provider;
	}

	public String getProviderName() {
		return providerName;
	}

	public String getRank() {
		return rank;
	}

	public String getReplyType() {
		return replyType;
	}

	public List<TopicSubReply> getSubReplies() {
		return subReplies;
	}

	public String getThreadPostId() {
		return threadPostId;
	}

	public String getThreadPostReplyId() {
		return threadPostReplyId;
	}

	public String getTitle() {
		return title;
	}

	public long getUpdateAt() {
		return updateAt;
	}

	/**
	 * Runs the same search as getAtUid but only reports whether a match exists.
	 */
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

	public boolean isCounselor() {
		return isCounselor;
	}

	public boolean isGoodAnswer() {
		return isGoodAnswer;
	}

	public boolean isVolunteer() {
		return isVolunteer;
	}

	public void setAcceptReason(String acceptReason) {
		this.acceptReason = acceptReason;
	}

	public void setAtUsers(List<Map> atUsers) {
		this.atUsers = atUsers;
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

	public void setCreateAt(long createAt) {
		this.createAt = createAt;
	}

	public void setGoodAnswer(boolean isGoodAnswer) {
		this.isGoodAnswer = isGoodAnswer;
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

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public void setReplyType(String replyType) {
		this.replyType = replyType;
	}

	public void setSubReplies(List<TopicSubReply> subReplies) {
		this.subReplies = subReplies;
	}

	public void setThreadPostId(String threadPostId) {
		this.threadPostId = threadPostId;
	}

	public void setThreadPostReplyId(String threadPostReplyId) {
		this.threadPostReplyId = threadPostReplyId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUpdateAt(long updateAt) {
		this.updateAt = updateAt;
	}

	public void setVolunteer(boolean isVolunteer) {
		this.isVolunteer = isVolunteer;
	}

}
