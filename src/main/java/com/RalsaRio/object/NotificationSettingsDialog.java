/*
 * Static helpers that build and show Android settings dialogs for notifications, popups, daily
 * reminders and photo chat permission. Each one shows a dialog only when FFMApp reports a
 * logged-in user. It seeds the row states from the account's UserSettings and hands clicks to a
 * dedicated listener that writes through FFMApp setters. Photo chat works in two steps: its choice
 * listener stores the picked label in the shared static field, and only the Apply listener saves
 * it. Any exception while building a dialog is logged at verbose level, and no dialog is shown.
 */
package com.RalsaRio.object;

import android.app.AlertDialog;
import android.content.Context;

import com.RalsaRio.main.FFMApp;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.TextFormatter;

public class NotificationSettingsDialog
{
	/**
	 * Pending photo chat choice shared by PhotoChatChoiceListener and PhotoChatApplyListener.
	 * Because it is static, Apply saves whatever was last stored here, including a choice tapped
	 * in an earlier dialog.
	 */
	static String photoChatPermission = "";

		/**
		 * Pushes the pending value through FFMApp.setPicChat; PhotoChatApplyListener calls it when
		 * Apply is pressed.
		 */
		public static void savePhotoChatPermission()
		{
			FFMApp.getApp().setPicChat(photoChatPermission);
		}
		
		public static void setPhotoChatPermission(String permission)
		{
			photoChatPermission = permission;
		}
		
		public static void showPopupAndNotificationDialog(Context context) {
			try {
				if (FFMApp.isLoggedIn()) {
					UserSettings userSettings = FFMApp.getAccount() ;
					// The label order must match the index cases in
					// PopupAndNotificationChoiceListener and the status entries below, because the
					// listener reacts to row positions.
					CharSequence[] items = { "New Talk Popup?",
							"New Talk Notification?", "New PM Notification?",
							"New PMM Notification?",
							"Like/Comment Notification?",
							"Friend Request Notification?",
							"Visitor Notification?",
							"Sound for Notification?",
							"Vibrate for Notification?" };
					// status has one slot per label, and the getter assigned to each index sets
					// that row's initial checked state.
					boolean[] status = new boolean[items.length];
					status[0] = userSettings.isReady();
					status[1] = userSettings.getAllowComments();
					status[2] = userSettings.getAllowTalk();
					status[3] = userSettings.getAllowGroup();
					status[4] = userSettings.getFriendsOnly();
					status[5] = userSettings.getEnabled();
					status[6] = userSettings.getChatEnabled();
					status[7] = userSettings.getNotify();
					status[8] = userSettings.getHidden();

					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("Notification and Popup Setting");
					builder.setMultiChoiceItems(items, status,
							new PopupAndNotificationChoiceListener(context, items))
							.setCancelable(true);

					AlertDialog alert = builder.create();
					alert.show();
				}
			} catch (Exception e) {
				AppLog.logVerbose("Exception", e.toString());
			}
		}

		public static void showNotificationDialog(Context context) {
			try {
				if (FFMApp.isLoggedIn()) {
					UserSettings userSettings = FFMApp.getAccount();
					// Six labels; their order must match the index cases in
					// NotificationOnlyChoiceListener.
					CharSequence[] items = { "New Talk Notification?",
							"New PM Notification?", "New PMM Notification?",
							"New Photo Chat Notification?",
							"Sound for Notification?",
							"Vibrate for Notification?" };
					boolean[] status = new boolean[items.length];
					status[0] = userSettings.getAllowComments();
					status[1] = userSettings.getAllowTalk();
					status[2] = userSettings.getAllowGroup();
					status[3] = userSettings.getVisible();
					status[4] = userSettings.getNotify();
					status[5] = userSettings.getHidden();

					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("Notification Setting");
					builder.setMultiChoiceItems(items, status,
							new NotificationOnlyChoiceListener(context, items))
							.setPositiveButton("Close", new NotificationCloseListener());

					AlertDialog alert = builder.create();
					alert.show();
				}
			} catch (Exception e) {
				AppLog.logVerbose("Exception", e.toString());
			}
		}

		public static void showDailyReminderDialog(Context context) {
			try {
				if (FFMApp.isLoggedIn()) {
					UserSettings userSettings = FFMApp.getAccount() ;
					// Six labels; their order must match the index cases in
					// DailyReminderChoiceListener.
					CharSequence[] items = { "Like and Comment Notification?",
							"Friend Request Notification?", "Visitor Notification?",
							"New Photo Chat Notification?",
							"Sound for Notification?",
							"Vibrate for Notification?" };
					boolean[] status = new boolean[items.length];
					status[0] = userSettings.getFriendsOnly();
					status[1] = userSettings.getEnabled();
					status[2] = userSettings.getChatEnabled();
					status[3] = userSettings.getVisible();
					status[4] = userSettings.getNotify();
					status[5] = userSettings.getHidden();

					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("Daily Reminder Setting");
					builder.setMultiChoiceItems(items, status,
							new DailyReminderChoiceListener(context, items)).setPositiveButton("Close",
							new DailyReminderCloseListener());

					AlertDialog alert = builder.create();
					alert.show();
				}
			} catch (Exception e) {
				AppLog.logVerbose("Exception", e.toString());
			}
		}

		public static void showPopupDialog(Context context) {
			try {
				if (FFMApp.isLoggedIn()) {
					UserSettings account = FFMApp.getAccount() ;
					CharSequence[] items = { "New Talk Popup?" };
					// A single row, because PopupChoiceListener acts only on index 0.
					boolean[] status = { account.isReady() };

					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("Popup Setting");
					builder.setMultiChoiceItems(items, status,
							new PopupChoiceListener(context, items)).setPositiveButton(
									"Close", new PopupCloseListener());

					AlertDialog alert = builder.create();
					alert.show();
				}
			} catch (Exception e) {
				AppLog.logVerbose("Exception", e.toString());
			}
		}

		public static void showPhotoChatDialog(Context context) {
			try {
				if (FFMApp.isLoggedIn()) {
					UserSettings userSettings = FFMApp.getAccount();
					String[] items = { "Public", "Friend", "No" };
					// Preselects the row whose label equals the stored getTitle() value. Android
					// treats -1 as no selection.
					int checkedAt = TextFormatter.indexInArray(items,
							userSettings.getTitle());

					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("Allow Photo Chat?");

					// Tapping a row only records the label; nothing is saved until Apply is
					// pressed.
					builder.setSingleChoiceItems(items, checkedAt, new PhotoChatChoiceListener(items));
					builder.setPositiveButton("Apply", new PhotoChatApplyListener(context));
					// Cancel closes the dialog without calling savePhotoChatPermission, but the
					// static pending value keeps the tapped label.
					builder.setNegativeButton("Cancel", new PhotoChatCancelListener());

					AlertDialog alert = builder.create();
					alert.show();
				}
			} catch (Exception e) {
				AppLog.logVerbose("Exception", e.toString());
			}
		}
		
		public static void showAllowNotificationDialog(Context context) {
			try {
				if (FFMApp.isLoggedIn()) {
					UserSettings userSettings = FFMApp.getAccount();
					CharSequence[] items = { "Allow Notification?" };
					// One checkbox; SingleNotificationChoiceListener handles index 0 only.
					boolean[] status = { userSettings.getVisible() };

					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("Notification Setting");

					builder.setMultiChoiceItems(items, status, new SingleNotificationChoiceListener(context)).setPositiveButton("Done", new DoneClickListener());

					AlertDialog alert = builder.create();
					alert.show();
				}
			} catch (Exception e) {
				AppLog.logVerbose("Exception", e.toString());
			}
		}

}
