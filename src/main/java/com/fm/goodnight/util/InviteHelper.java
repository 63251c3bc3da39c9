package com.fm.goodnight.util;

import com.alibaba.fastjson.JSON;
import com.fm.goodnight.request.SendReplyRequest;

import java.util.HashMap;

/**
 * Per-topic set of invited users, stored in SharedPrefs under "InviteHelper_" plus the topic id.
 */
public class InviteHelper {

	private static String topicId;
	static HashMap<String, Integer> invitedMap = new HashMap<String, Integer>();
	/**
	 * Reloads the map for the new topic. The map becomes null when nothing is stored.
	 */
	public static void  setTopicId(String topicId) {
		InviteHelper.topicId = topicId;
		invitedMap = loadInvited();
	}
	
	/**
	 * A null or empty map always gives false.
	 */
	public static boolean isInvited(String uid) {
		return (invitedMap != null && !invitedMap.isEmpty()) ? invitedMap.containsKey(uid) : false;
	}
	
	public static void sendInvite(String fromUid, String fromName, String target) {
		SendReplyRequest sendReplyRequest = new SendReplyRequest();
		sendReplyRequest.sendInvite(topicId, fromUid, fromName, target, new InviteCallback(target));
	}
	private static HashMap<String, Integer> loadInvited() {
		String string = SharedPrefs.getString("InviteHelper_" + topicId);
		if(StringUtils.isEmpty(string)){
			return null;
		}else{
			return JSON.parseObject(string, HashMap.class);
		}
		
	}
	
	 
	 /**
	  * An empty map is never written, so any earlier stored value stays.
	  */
	 static void saveInvited(HashMap<String, Integer> map) {
		 if(!map.isEmpty()){
			 SharedPrefs.putString("InviteHelper_" + topicId, JSON.toJSONString(map));
		 }
	}
	 
	 /**
	  * Clears memory only. The stored prefs entry is kept and comes back on the next setTopicId.
	  */
	 public static void clearInvited(){
		 if(invitedMap != null){
			 invitedMap.clear();
			 invitedMap = null;
		 }
		 
	 }
}
