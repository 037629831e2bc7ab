package com.RalsaRio.main;

/**
 * Holds an image url and a list position tied to its PMMList; no logic.
 */
class PMMPagingState {
	final PMMList list;
	String url;
	Integer id;
	PMMPagingState(PMMList pmmList) {
		this.list = pmmList;
	}
}
