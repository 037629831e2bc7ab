package com.facebook;

/**
 * Stand-in for the Facebook SDK's login and dialog callback: told of cancel, error or success.
 */
public interface FacebookCallback<RESULT> {

	void onCancel();

	void onError(FacebookException error);

	void onSuccess(RESULT result);
}
