/*
 * Receives push messages and routes them by msg_type. For a logged-in user, a talk message with
 * popups allowed opens GCMTalkActivity, posts a notification and broadcasts the thread id. picChat
 * and daily act only when uid is the logged-in user. Other messages for that user, or with no uid,
 * get a notification when the user's settings allow pm, pmm or talk. A receipt task starts
 * whenever msg_type and uid are both non-empty, whether or not anyone is logged in.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.RalsaRio.object.UserSettings;
import com.RalsaRio.object.TalkThread;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.DeviceHelper;
import com.RalsaRio.util.MessageNotifier;
import com.google.android.gms.gcm.GcmListenerService;

public class GCMIntentService extends GcmListenerService {

	public static String TAG = "GCMIntentService";
	private static int sCount = 0;
	
	public GCMIntentService() {}

	public GCMIntentService(String senderId) {
		AppLog.logDebug(FFMApp.logTag, TAG + ", GCMIntentService, senderId=" + senderId);
	}
	
	@Override
	public void onMessageReceived(String from, Bundle bundle) {
		AppLog.logDebug(FFMApp.logTag,TAG + ", onMessage, arg1=" + bundle);
		String msgType = "";
		String id = "";
		String pid = "";
		String uid = "";
		String gid = "";
		String tid = "";
		String userId = "";
		// A null bundle does nothing, not even a receipt.
		if(bundle != null) {
			msgType = bundle.getString("msg_type", "");
			id = bundle.getString("id");
			pid = bundle.getString("pid");
			uid = bundle.getString("uid");
			gid = bundle.getString("gid");
			tid = bundle.getString("tid");
			// userId prefixes per-user preference keys, and tid wins over gid: tid "42" with gid
			// "7" reads "42isUserAllowTalkPopup". With neither present, userId stays empty and the
			// bare key is read.
			if(tid != null && !tid.equals(""))
				userId = tid;
			else if(gid != null && !gid.equals(""))
				userId = gid;
			if(FFMApp.isLoggedIn()) {
				UserSettings settings = FFMApp.getAccount();
				String loginUserId = FFMApp.getAccount().getTitle2();
				boolean isReady = settings.isReady();
				// With no stored value, the popup flag falls back to isReady().
				boolean chk = FFMApp.getBoolean(userId + "isUserAllowTalkPopup", isReady);
				// A talk message with popups off falls through to the last branch, where it can
				// still get a notification.
				if(msgType.equalsIgnoreCase("talk") && chk) {
					Intent intent = new Intent(this, GCMTalkActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtras(bundle);
					this.startActivity(intent);
					MessageNotifier.showTalkNotification(this, bundle);
					Intent broadCastIntent;
					// A one-to-one thread's id is built from pid and uid, while a group passes its
					// gid unchanged.
					if(!TextUtils.isEmpty(tid)) {
						String threadId = TalkThread.makeThreadId(pid, uid);
						broadCastIntent =
								new Intent(Intent.ACTION_MAIN).putExtra("gid", threadId);
					} else {
						broadCastIntent =
								new Intent(Intent.ACTION_MAIN).putExtra("gid", gid);
					}
					sendBroadcast(broadCastIntent);
				} else if(msgType.equalsIgnoreCase("picChat") && !settings.getTitle().equals("No")) {
					if(!TextUtils.isEmpty(uid) && uid.equals(loginUserId)) {
						DeviceHelper.incrementCounter();
						Intent intent = new Intent(this, SnapMsgList.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtras(bundle);
						this.startActivity(intent);
					} else {
						AppLog.logVerbose(FFMApp.logTag, "GCMIntentService, onMessage, receiver_id != loginUserID " + uid + "!=" + loginUserId);
					}
				} else if(msgType.equalsIgnoreCase("daily")){
					if(!TextUtils.isEmpty(uid) && uid.equals(loginUserId)) {
						MessageNotifier.showMessageNotification(this, bundle);
					}
				} else if(TextUtils.isEmpty(uid) || uid.equals(loginUserId)) {
					boolean talkNotif = settings.getAllowComments();
					talkNotif = FFMApp.getBoolean(userId + "isUserAllowTalkNotif", talkNotif);
					// && binds tighter than ||, so each type is paired with its own setting; any
					// other type gets no notification.
					if(msgType.equalsIgnoreCase("pm") && settings.getAllowTalk()
							|| msgType.equalsIgnoreCase("pmm") && settings.getAllowGroup()
							|| (msgType.equalsIgnoreCase("talk") && talkNotif)) {
						if(msgType.equalsIgnoreCase("talk"))
							MessageNotifier.showTalkNotification(this, bundle);
						else
							MessageNotifier.showMessageNotification(this, bundle);
					}
				}
			}
			if(!TextUtils.isEmpty(msgType) && !TextUtils.isEmpty(uid)) {
				new ReceiptTask(this).execute(
					new String[]{ msgType, id, pid, uid });
			}
		}
	}

}
