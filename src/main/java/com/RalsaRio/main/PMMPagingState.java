package com.RalsaRio.main;

/**
 * Holds a name and an id tied to its PMMList; no logic.
 */
class PMMPagingState {
	final PMMList list;
	String name;
	Integer id;
	PMMPagingState(PMMList paramPMMList) {
		this.list = paramPMMList;
	}
}
