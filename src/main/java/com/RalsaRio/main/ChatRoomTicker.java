/*
 * Runs as a timer task that, on each run, may post up to five kinds of messages to ChatRoom's
 * static handlers. Each kind is posted only while the room's matching message field is null, so no
 * second message of that kind is queued until that field is cleared again.
 */
package com.RalsaRio.main;

import android.os.Message;

import java.util.TimerTask;

import com.RalsaRio.util.DeviceHelper;

class ChatRoomTicker extends TimerTask {
	final ChatRoom room;

	ChatRoomTicker(ChatRoom room) {
		this.room = room;
	}
	
	@Override
	public void run() {
		if ((room.pendingItems.size() > 0 || room.hasPending) && room.listMessage == null ) {
			// The room counts as at the bottom when the last visible row is within three rows of
			// the end, e.g. last visible position 7 with 10 rows gives 7 + 3 >= 10.
			if (room.chatList.getLastVisiblePosition() + 3 >= room.chatList.getCount())
				room.atBottom = true;
			else
				room.atBottom = false;
			room.listMessage = Message.obtain(ChatRoom.updateHandler);
			room.listMessage.sendToTarget();
		}
		if (room.talkPending && room.pollMessage == null) {
			room.pollMessage = Message.obtain(ChatRoom.pollHandler);
			room.pollMessage.sendToTarget();
		}
		
		// A notify message goes out on runs where the countdown value is a multiple of 9,
		// including 0, which is about every ninth run while it counts down.
		if (room.tickCounter % 9 == 0 && room.notifyMessage == null) {
			room.notifyMessage = Message.obtain(ChatRoom.notifyHandler);
			room.notifyMessage.sendToTarget();
		}
		// count down ticks until the next refresh
		if (room.tickCounter <= 0 && room.refreshMessage == null) {
			room.refreshMessage = Message.obtain(ChatRoom.refreshHandler);
			room.refreshMessage.sendToTarget();
			// After posting a refresh the countdown restarts at 900 runs; if refreshMessage is
			// still set at zero, the counter keeps going negative and a refresh is posted on the
			// first run after the field clears.
			room.tickCounter = 900;
		}
		else
			room.tickCounter--;
		
		// A check message is posted whenever the stored session counter no longer matches the one
		// DeviceHelper reports.
		if (ChatRoom.sessionCounter != DeviceHelper.getCounter() && room.checkMessage == null) {
			room.checkMessage = Message.obtain(ChatRoom.checkHandler);
			room.checkMessage.sendToTarget();
		}
	}
}
