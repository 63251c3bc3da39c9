package com.fm.goodnight.util;

import com.alibaba.fastjson.JSON;
import com.fm.goodnight.request.SendReplyRequest;

import java.util.HashMap;

/**
 * Per-user set of invited targets, stored in SharedPrefs under "InviteHelper_" plus the user id.
 */
public class InviteHelper {

	private static String userId;
	static HashMap<String, Integer> invitedMap = new HashMap<String, Integer>();
	/**
	 * Reloads the map for the new user. The map becomes null when nothing is stored.
	 */
	public static void  setUserId(String usrId) {
		InviteHelper.userId = usrId;
		invitedMap = loadInvited();
	}
	
	/**
	 * A null or empty map always gives false.
	 */
	public static boolean isInvited(String voiceId) {
		return (invitedMap != null && !invitedMap.isEmpty()) ? invitedMap.containsKey(voiceId) : false;
	}
	
	public static void sendInvite(String type, String extra, String target) {
		SendReplyRequest sendReplyRequest = new SendReplyRequest();
		sendReplyRequest.sendReply(userId, type, extra, target, new InviteCallback(target));
	}
	private static HashMap<String, Integer> loadInvited() {
		String string = SharedPrefs.getString("InviteHelper_" + userId);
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
			 String data = JSON.toJSONString(map);
			 SharedPrefs.putString("InviteHelper_" + userId, data);
		 }
	}
	 
	 /**
	  * Clears memory only. The stored prefs entry is kept and comes back on the next setUserId.
	  */
	 public static void clearInvited(){
		 if(invitedMap != null){
			 invitedMap.clear();
			 invitedMap = null;
		 }
		 
	 }
}
