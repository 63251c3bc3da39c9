/*
 * Handles broadcasts from the JPush SDK by branching on the intent action. Registration, custom
 * messages, rich-push callbacks and connection changes are only logged. For a received
 * notification, the JSON extra is parsed and its "type" field decides which method is called on
 * every PushNoticeCallback registered with the application. For an opened notification, the same
 * extra instead chooses an activity to start, and the incoming extras are copied into it. Types
 * other than reply, album, invite and at do nothing on either path.
 */
package com.fm.goodnight.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.common.Logger;
import com.fm.goodnight.ui.PushNoticeCallback;
import com.fm.goodnight.ui.activity.DetailActivity;
import com.fm.goodnight.ui.activity.MainActivity;
import com.fm.goodnight.ui.activity.QueryReplyActivity;
import com.fm.goodnight.ui.activity.SubReplyActivity;
import com.fm.goodnight.util.DownloadChecker;
import com.fm.goodnight.util.StringUtils;

import java.util.List;

public class JPushReceiver extends BroadcastReceiver {
    /**
     * Keys EXTRA_NOTIFICATION_ID and EXTRA_CONNECTION_CHANGE are read with the int and boolean
     * getters; every other key is read as a string. The bundle must not be null, because keySet()
     * is called on it directly.
     */
    private static String dumpExtras(Bundle bundle) {
        StringBuilder sb = new StringBuilder();

        for(String key:bundle.keySet()){
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" +
                        bundle.getInt(key));
            } else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
                sb.append("\nkey:" + key + ", value:" +
                        bundle.getBoolean(key));
            }else {
                sb.append("\nkey:" + key + ", value:" +
                        bundle.getString(key));
            }
        }
        return sb.toString();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Logger.logError("JPush", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + dumpExtras(bundle));
        // Each branch compares the action with equals, so an action not matched by any branch
        // falls to the final else and is only logged.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Logger.logError("JPush", "[MyReceiver] 接收Registration Id : " + regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Logger.logError("JPush","[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Logger.logError("JPush", "[MyReceiver] 接收到推送下来的通知");
            // The notification ID is read only so it can be logged.
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Logger.logError("JPush", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            // The extra holds the JSON routing data and the alert holds the shown text, which
            // callbacks receive as message. With no extra, nothing is dispatched.
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            String message = bundle.getString(JPushInterface.EXTRA_ALERT);
            if (!StringUtils.isEmpty(extra)) {
                JSONObject extraObj = JSON.parseObject(extra);
                String type = extraObj.getString("type");
                MyApplication instance = null;
                // If getInstance throws, instance stays null and no listener is told, even though
                // the notification was already logged.
                try {
                    instance = MyApplication.getInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(instance!=null){
                    if("reply".equals(type)){
                        // Each listener gets the id, the rid, the isSubReply flag and the alert
                        // text. fastjson's getBooleanValue gives false when the key is absent.
                        List<PushNoticeCallback> callbacks = instance.getListeners(PushNoticeCallback.class);
                        for(PushNoticeCallback callback:callbacks){
                            callback.onReplyNotice(extraObj.getString("id"),extraObj.getString("rid"),extraObj.getBooleanValue("isSubReply"),message);
                        }
                    }else if("album".equals(type)){
                        // The download check runs before the listeners are notified, so it happens
                        // even when no PushNoticeCallback is registered.
                        DownloadChecker.checkDownload(extraObj.getString("id"),extraObj.getString("resId"));
                        List<PushNoticeCallback> callbacks = instance.getListeners(PushNoticeCallback.class);
                        for(PushNoticeCallback callback:callbacks){
                            callback.onAlbumNotice(extraObj.getString("id"),extraObj.getString("resId"),message);
                        }
                    }else if("invite".equals(type)){
                        List<PushNoticeCallback> callbacks = instance.getListeners(PushNoticeCallback.class);
                        for(PushNoticeCallback callback:callbacks){
                            // Invite notices pass "fId" as their second value instead of a reply
                            // id.
                            callback.onInviteNotice(extraObj.getString("id"),extraObj.getString("fId"),message);
                        }
                    }else if("at".equals(type)){
                        List<PushNoticeCallback> callbacks = instance.getListeners(PushNoticeCallback.class);
                        for(PushNoticeCallback callback:callbacks){
                            callback.onAtNotice(extraObj.getString("id"),extraObj.getString("rid"),extraObj.getBooleanValue("isSubReply"),message);
                        }
                    }
                }

            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Logger.logError("JPush", "[MyReceiver] 用户点击打开了通知");
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            if(!StringUtils.isEmpty(extra)){
                JSONObject extraObj = JSON.parseObject(extra);
                String type = extraObj.getString("type");
                if("reply".equals(type)){
                    // The tid and rid are written into the received bundle, which is then copied
                    // into the new intent. For example,
                    // {"type":"reply","id":"7","rid":"9","isSubReply":true} starts
                    // SubReplyActivity with tid=7 and rid=9; when isSubReply is false or missing,
                    // QueryReplyActivity is started.
                    bundle.putString("tid", extraObj.getString("id"));
                    bundle.putString("rid",extraObj.getString("rid"));
                    Intent i = new Intent(context, extraObj.getBooleanValue("isSubReply")?SubReplyActivity.class:QueryReplyActivity.class);
                    i.putExtras(bundle);
                    // NEW_TASK is required because a receiver's context is not an Activity.
                    // CLEAR_TOP reuses an existing instance and removes any activities stacked
                    // above it.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }else if("album".equals(type)){
                    // Album notices open MainActivity with only the original extras; no tid or rid
                    // is added.
                    Intent i = new Intent(context, MainActivity.class);
                    i.putExtras(bundle);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }else if("invite".equals(type)){
                    // Invite notices add only tid and always go to DetailActivity.
                    bundle.putString("tid", extraObj.getString("id"));
                    Intent i = new Intent(context, DetailActivity.class);
                    i.putExtras(bundle);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }else if("at".equals(type)){
                    bundle.putString("tid", extraObj.getString("id"));
                    bundle.putString("rid",extraObj.getString("rid"));
                    Intent i = new Intent(context, extraObj.getBooleanValue("isSubReply")?SubReplyActivity.class:QueryReplyActivity.class);
                    i.putExtras(bundle);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            }
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Logger.logError("JPush", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // The state comes from the intent, defaulting to false when the extra is absent.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Logger.logDebug("JPush", "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
        } else {
            Logger.logError("JPush", "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

}
