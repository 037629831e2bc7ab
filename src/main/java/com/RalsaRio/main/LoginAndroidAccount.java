/*
 * Lets the user pick a device account from a dialog. The pick saves the account name and starts
 * AuthTokenThread to fetch a token, which is kept through setAuthToken. On create,
 * selectSavedAccount first fetches a token for each com.google account whose name matches the
 * saved accountName, and then always shows picker dialog 0.
 */
package com.RalsaRio.main;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * An activity that lets the user pick an account and acquire an authentication
 * token for that account.
 * 
 * @see AccountManager
 */

public final class LoginAndroidAccount extends ListActivity {
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog;
		switch (id) {
		case 0:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Select a Google account");
			final AccountManager manager = AccountManager.get(this);
			// The picker lists every account from getAccounts, of any type, while
			// selectSavedAccount matches only com.google accounts.
			final Account[] accounts = manager.getAccounts();
			final int size = accounts.length;
			String[] names = new String[size];
			for (int i = 0; i < size; i++) {
				names[i] = accounts[i].name;
			}

			// names and accounts share indexes, so the tapped row lines up with the same entry in
			// the array given to the listener.
			builder.setItems(names, new AccountPickerListener(this, manager, accounts));
			dialog = builder.create();
			break;

		default:
			dialog = null;
		}
		return dialog;
	}

	private String authToken;

	/**
	 * commit writes the name synchronously before the token thread starts, so a later
	 * selectSavedAccount can find it.
	 */
	final void saveAccountAndFetchToken(AccountManager manager, Account account) {
		final SharedPreferences settings = getSharedPreferences("RalsaRio", MODE_PRIVATE);
		
		final SharedPreferences.Editor editor = settings.edit();
		editor.putString("accountName", account.name);
		editor.commit();	
		
		new AuthTokenThread(this, manager, account).start();
	}

	/**
	 * Kept so that selectSavedAccount can invalidate this token when asked to.
	 */
	void setAuthToken(String token) {
		this.authToken = token;
	}

	/**
	 * Requests a token for every Google account matching the account name saved
	 * in the settings, then shows the account picker dialog.
	 * 
	 * @param invalidateAuthToken
	 *            whether the current token is invalidated first
	 */
	private void selectSavedAccount(boolean invalidateAuthToken) {
		final SharedPreferences settings = getSharedPreferences("RalsaRio", MODE_PRIVATE);
		
		String accountName = settings.getString("accountName", null);
		if (accountName != null) {
			final AccountManager manager = AccountManager.get(this);
			final Account[] accounts = manager.getAccountsByType("com.google");
			for (Account account : accounts) {
				if (accountName.equals(account.name)) {
					if (invalidateAuthToken) {
						manager.invalidateAuthToken("com.google", this.authToken);
					}
					saveAccountAndFetchToken(manager, account);
				}
			}
		}
		showDialog(0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		case 0:
			// An OK result retries the saved account; any other result just shows the picker
			// again.
			if (resultCode == RESULT_OK) {
				selectSavedAccount(false);
			} else {
				showDialog(0);
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		selectSavedAccount(false);
	}

	protected static final String unusedTag = null;
}
