/*
 * Dialog callback that takes the tapped row of an account list, uses its index to pick the
 * matching Account, and hands it to LoginAndroidAccount to save and fetch a token.
 */
package com.RalsaRio.main;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.DialogInterface;

class AccountPickerListener implements android.content.DialogInterface.OnClickListener {
	final LoginAndroidAccount account;
	final AccountManager manager;
	/**
	 * Must line up with the dialog's rows, because the row index is used directly as an array
	 * index.
	 */
	final Account accounts[];

	AccountPickerListener(LoginAndroidAccount loginandroidaccount, AccountManager accountmanager, Account aaccount[]) {
		account = loginandroidaccount;
		manager = accountmanager;
		accounts = aaccount;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		account.saveAccountAndFetchToken(manager, accounts[i]);
	}
}
