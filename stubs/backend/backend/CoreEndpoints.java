/*
 * Backend stand-in, core part: the home screen's session check, version record, badge counts and sign-out.
 */
package backend;

import org.json.JSONObject;

final class CoreEndpoints implements Endpoints.Part {

	public void register(Endpoints table) {
		table.put("/iui/checkAppLogin.php", this::checkAppLogin);
		table.put("/iui/getAppVersion.php", this::appVersion);
		table.put("/api/getnotifycntApp.php", this::notifyCount);
		table.put("/api/signOutApp.php", this::signOut);
	}

	/** The Cookie session's account, or status "Not signed in.". */
	private Object checkAppLogin(Request request) throws Exception {
		if (request.account == null)
			return new JSONObject().put("status", "Not signed in.");
		return Store.loginReply(request.account);
	}

	/** The app version record of data.json. */
	private Object appVersion(Request request) {
		return request.store().data("appVersion");
	}

	/**
	 * The signed-in user's counts: unread talk, PM and PMM messages and pending friend requests (inbox), likes, friend
	 * requests, visitors and snaps since lastTime (daily notices).
	 */
	private Object notifyCount(Request request) throws Exception {
		return counts(request.store(), request.uid(), parseTime(request.param("lastTime")));
	}

	/** Ends the Cookie session: its hash is no longer taken. The reply is a guest's counts. */
	private Object signOut(Request request) throws Exception {
		if (request.account != null)
			request.account.put("h", Long.toHexString(Double.doubleToLongBits(Math.random())));
		return counts(request.store(), "", 0);
	}

	private static long parseTime(String text) {
		try {
			return Long.parseLong(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static JSONObject counts(Store store, String uid, long since) throws Exception {
		int talk = count(store, "talk", uid, 0, true), pm = count(store, "pm", uid, 0, true);
		int pmm = count(store, "pmm", uid, 0, true), friend = count(store, "friendRequests", uid, 0, false);
		int like = count(store, "likes", uid, since, false), frq = count(store, "friendRequests", uid, since, false);
		int visitor = count(store, "visits", uid, since, false), snap = count(store, "snaps", uid, since, false);
		JSONObject reply = new JSONObject();
		reply.put("sts", "OK");
		reply.put("newtalk", String.valueOf(talk));
		reply.put("newpm", String.valueOf(pm));
		reply.put("newpmm", String.valueOf(pmm));
		reply.put("newfriend", String.valueOf(friend));
		reply.put("newtotal", String.valueOf(talk + pm + pmm + friend));
		reply.put("newlike", String.valueOf(like));
		reply.put("newfrq", String.valueOf(frq));
		reply.put("newvisitor", String.valueOf(visitor));
		reply.put("newsnap", String.valueOf(snap));
		reply.put("newnotifytotal", String.valueOf(like + frq + visitor));
		reply.put("thisTime", String.valueOf(Store.now()));
		return reply;
	}

	/** Records of a table addressed "to" the user, newer than a time, and where asked only those not "read". */
	private static int count(Store store, String table, String uid, long since, boolean unreadOnly) {
		int n = 0;
		for (JSONObject row : store.where(table, "to", uid))
			if (row.optLong("time") > since && !(unreadOnly && row.optBoolean("read")))
				n++;
		return n;
	}
}
