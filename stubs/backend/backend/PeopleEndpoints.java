/*
 * Backend stand-in, people part: finding people and friends (people online, friend lists, friend requests,
 * near me, by area and interest, phone contact matching, SMS invites, the flirt line, friends to send to and the
 * user's friend lists: "friendLists" rows uid, list_name, members (comma-separated uids), a member's info), the
 * Facebook friends to invite and the user's talk groups (the talk part's "talkGroups").
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

final class PeopleEndpoints implements Endpoints.Part {

	public void register(Endpoints table) {
		table.put("/api/fetchPeopleOnline.php", this::peopleOnline);
		table.put("/api/fetchFriendList.php", this::friendList);
		table.put("/api/fetchFriendListFB1.php", this::myFriends);
		table.put("/api/friendRequests.php", this::friendRequests);
		table.put("/api/fetchNearMeList.php", this::nearMe);
		table.put("/api/fetchpeopleByAREA.php", this::byArea);
		table.put("/api/fetchpeopleByInterests.php", this::byInterest);
		table.put("/api/matchPhone.php", this::matchPhone);
		table.put("/api/smsInvite.php", this::smsInvite);
		table.put("/api/fetchFlirtList.php", this::flirts);
		table.put("/api/friendListApp.php", this::pickFriends);
		table.put("/api/friendGroupListApp.php", this::friendLists);
		table.put("/api/friendLists.php", this::editFriendList);
		table.put("/api/add_delete_friendListMembers.php", this::friendListMembers);
		table.put("/api/getUserInfo.php", this::userInfo);
		table.put("mm3.sharesite.example/api/fetchFriendListFB.php", this::facebookFriends);
		table.put("/api/getGroups.php", this::talkGroups);
	}

	private static JSONObject refusal() throws Exception {
		return new JSONObject().put("sts", "Please sign in.");
	}

	/** A user's list row: ProfilesEndpoints.person's (id, nm, sx, ag in days, px, lg online), bg (blog name), st 0. */
	static JSONObject row(JSONObject account) throws Exception {
		JSONObject row = ProfilesEndpoints.person(account);
		row.put("bg", account.optString("bg", account.optString("n").toLowerCase(Locale.US)));
		row.put("st", 0);
		return row;
	}

	/** Online as ProfilesEndpoints.person tells it from the user's last visit. */
	static boolean online(JSONObject account) throws Exception {
		return ProfilesEndpoints.person(account).getInt("lg") == 1;
	}

	/** The user's age in whole years, from the days ProfilesEndpoints.person counts since the birthday; -1 without one. */
	static int years(JSONObject account) throws Exception {
		int days = Store.number(ProfilesEndpoints.person(account).getString("ag"), -1);
		return days < 0 ? -1 : days / 365;
	}

	/** years(account) as the replies that show an age send it: "" without a birthday. */
	static String age(JSONObject account) throws Exception {
		return years(account) < 0 ? "" : String.valueOf(years(account));
	}

	/** The interests the user saved in the interest editor (the i_* fields), comma-separated. */
	private static String interests(JSONObject account) {
		List<String> interests = new ArrayList<String>();
		for (String[] field : ProfilesEndpoints.INTERESTS)
			if (account.optString(field[0]).length() > 0)
				interests.add(account.optString(field[0]));
		return String.join(", ", interests);
	}

	/** The accounts of a list of uids, skipping unknown ones. */
	private static List<JSONObject> accounts(Store store, List<String> uids) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (String uid : uids) {
			JSONObject account = store.find("accounts", "uid", uid);
			if (account != null && !found.contains(account))
				found.add(account);
		}
		return found;
	}

	private static List<String> column(List<JSONObject> rows, String field) {
		List<String> values = new ArrayList<String>();
		for (JSONObject row : rows)
			values.add(row.optString(field));
		return values;
	}


	/** sts OK, num (all that match) and frnds: the page stt..stt+lmt of the users, as rows. */
	private static JSONObject page(Request request, List<JSONObject> users) throws Exception {
		int start = Store.number(request.param("stt"), 0), limit = Store.number(request.param("lmt"), 50);
		JSONArray rows = new JSONArray();
		for (int i = start; i < users.size() && i < start + limit; i++)
			rows.put(row(users.get(i)));
		return new JSONObject().put("sts", "OK").put("num", String.valueOf(users.size())).put("frnds", rows);
	}

	/** The uids of the user's friends (one "friends" row each way). */
	static List<String> friendIds(Store store, String uid) {
		return column(store.where("friends", "uid", uid), "fid");
	}

	/** type GOL (women) or BOL (men) online, other than the caller. */
	private Object peopleOnline(Request request) throws Exception {
		String sex = request.param("type").equals("GOL") ? "F" : "M";
		List<JSONObject> users = new ArrayList<JSONObject>();
		for (JSONObject account : request.store().table("accounts"))
			if (online(account) && sex.equals(account.optString("sex")) && !account.optString("uid").equals(request.uid()))
				users.add(account);
		return page(request, users);
	}

	/**
	 * uid's friends, followers or followings (type); with t (TOP, ALL, FIND and the key k) the friends, FIND keeping
	 * those whose name holds k; online=1 keeps those online.
	 */
	private Object friendList(Request request) throws Exception {
		Store store = request.store();
		String uid = request.param("uid").isEmpty() ? request.uid() : request.param("uid"), type = request.param("type");
		List<String> ids;
		if (type.equals("followers"))
			ids = column(store.where("follows", "to", uid), "from");
		else if (type.equals("followings"))
			ids = column(store.where("follows", "from", uid), "to");
		else
			ids = friendIds(store, uid);
		List<JSONObject> users = new ArrayList<JSONObject>();
		String key = request.param("k").toLowerCase(Locale.US);
		for (JSONObject account : accounts(store, ids))
			if ((!request.param("online").equals("1") || online(account))
					&& (!request.param("t").equals("FIND") || account.optString("n").toLowerCase(Locale.US).contains(key)))
				users.add(account);
		return page(request, users);
	}

	/** uid's friends; for the signed-in user's own list also count, the pending friend requests. */
	private Object myFriends(Request request) throws Exception {
		if (request.account == null)
			return refusal();
		String uid = request.param("uid").isEmpty() ? request.uid() : request.param("uid");
		JSONObject reply = page(request, accounts(request.store(), friendIds(request.store(), uid)));
		if (uid.equals(request.uid()))
			reply.put("count", String.valueOf(request.store().where("friendRequests", "to", uid).size()));
		return reply;
	}

	/** The friend requests sent to the signed-in user: data[{sender, sender_name, pm_text, pm_id, blog, logo}]. */
	private Object friendRequests(Request request) throws Exception {
		if (request.account == null)
			return refusal();
		JSONArray data = new JSONArray();
		for (JSONObject friendRequest : request.store().where("friendRequests", "to", request.uid())) {
			JSONObject sender = request.store().find("accounts", "uid", friendRequest.optString("from"));
			if (sender == null)
				continue;
			JSONObject row = new JSONObject();
			row.put("sender", sender.getString("uid"));
			row.put("sender_name", sender.optString("n"));
			row.put("pm_text", friendRequest.optString("text"));
			row.put("pm_id", friendRequest.optString("id"));
			row.put("blog", sender.optString("blog"));
			row.put("logo", "http://www.media-site.example/logo.php?s=1&i=" + sender.getString("uid"));
			data.put(row);
		}
		return new JSONObject().put("sts", "OK").put("data", data);
	}

	/** Keeps the caller's location (lati, longi) and lists the others who gave one, nearest first. */
	private Object nearMe(Request request) throws Exception {
		if (request.account == null)
			return refusal();
		final double lat = Double.parseDouble(request.param("lati")), lon = Double.parseDouble(request.param("longi"));
		request.account.put("lati", lat).put("longi", lon);
		List<JSONObject> users = new ArrayList<JSONObject>();
		for (JSONObject account : request.store().table("accounts"))
			if (account.has("lati") && account != request.account
					&& (!request.param("online").equals("1") || online(account)))
				users.add(account);
		Collections.sort(users, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return Double.compare(distance(a, lat, lon), distance(b, lat, lon));
			}
		});
		return page(request, users);
	}

	private static double distance(JSONObject account, double lat, double lon) {
		double dLat = account.optDouble("lati") - lat, dLon = account.optDouble("longi") - lon;
		return dLat * dLat + dLon * dLon;
	}

	/** Whether an account fits the gender (1 men, 2 women, 3 or none both) and the age range asked. */
	private static boolean fits(Request request, JSONObject account) throws Exception {
		String gender = request.param("gender");
		if (gender.equals("1") && !account.optString("sex").equals("M") || gender.equals("2")
				&& !account.optString("sex").equals("F"))
			return false;
		int age = years(account);
		int from = Store.number(request.param("age1"), -1), to = Store.number(request.param("age2"), -1);
		return (from < 0 || age >= from) && (to < 0 || (age >= 0 && age <= to));
	}

	/** The page of users with ag in years (as these lists show it), fcount (their friends) and where asked their interests. */
	private static JSONObject peoplePage(Request request, List<JSONObject> users, boolean interest) throws Exception {
		JSONObject reply = page(request, users);
		JSONArray rows = reply.getJSONArray("frnds");
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i), account = request.store().find("accounts", "uid", row.getString("id"));
			row.put("ag", age(account));
			row.put("fcount", friendIds(request.store(), row.getString("id")).size());
			if (interest)
				row.put("interest", interests(account));
		}
		return reply;
	}

	/** Users whose phone number starts with the area code. */
	private Object byArea(Request request) throws Exception {
		String area = request.param("area").trim();
		List<JSONObject> users = new ArrayList<JSONObject>();
		for (JSONObject account : request.store().table("accounts"))
			if (area.length() > 0 && account.optString("phone").replaceAll("\\D", "").startsWith(area)
					&& fits(request, account) && !account.optString("uid").equals(request.uid()))
				users.add(account);
		return peoplePage(request, users, false);
	}

	/** Users whose interests hold the interest asked. */
	private Object byInterest(Request request) throws Exception {
		String interest = request.param("interest").trim().toLowerCase(Locale.US);
		List<JSONObject> users = new ArrayList<JSONObject>();
		for (JSONObject account : request.store().table("accounts"))
			if (interest.length() > 0 && interests(account).toLowerCase(Locale.US).contains(interest)
					&& fits(request, account) && !account.optString("uid").equals(request.uid()))
				users.add(account);
		return peoplePage(request, users, true);
	}

	/**
	 * contacts: phone numbers; match lists the members with one of them (sso_user_id: the number, user_id, name, blog),
	 * friends those of them who are already the caller's friends.
	 */
	private Object matchPhone(Request request) throws Exception {
		if (request.account == null)
			return refusal();
		Store store = request.store();
		List<String> friends = friendIds(store, request.uid());
		JSONArray match = new JSONArray(), known = new JSONArray();
		for (String number : request.param("contacts").split(",")) {
			String digits = number.replaceAll("\\D", "");
			for (JSONObject account : store.table("accounts")) {
				String phone = account.optString("phone").replaceAll("\\D", "");
				if (digits.isEmpty() || phone.isEmpty() || !phone.equals(digits) || account == request.account)
					continue;
				JSONObject row = new JSONObject().put("sso_user_id", number).put("user_id", account.getString("uid"));
				if (friends.contains(account.getString("uid")))
					known.put(row);
				match.put(new JSONObject(row.toString()).put("name", account.optString("n")).put("blog",
						account.optString("blog")));
			}
		}
		return new JSONObject().put("sts", "OK").put("match", match).put("friends", known);
	}

	/** phones: comma-separated numbers; each gets an invite ("invites": from, phone) whose id the reply maps it to. */
	private Object smsInvite(Request request) throws Exception {
		JSONObject reply = new JSONObject().put("sts", "OK");
		for (String phone : request.param("phones").split(",")) {
			if (phone.trim().isEmpty())
				continue;
			JSONObject invite = request.store().add("invites",
					new JSONObject().put("from", request.uid()).put("phone", phone.trim()));
			reply.put(phone.trim(), invite.getString("id"));
		}
		return reply;
	}

	/** The page stt..stt+lmt of the flirt lines of data.json ("flirts"), num counting them all. */
	private Object flirts(Request request) throws Exception {
		List<JSONObject> lines = request.store().table("flirts");
		int start = Store.number(request.param("stt"), 0), limit = Store.number(request.param("lmt"), 20);
		JSONArray list = new JSONArray();
		for (int i = start; i < lines.size() && i < start + limit; i++)
			list.put(lines.get(i).optString("text"));
		return new JSONObject().put("sts", "OK").put("num", String.valueOf(lines.size())).put("list", list);
	}


	/**
	 * Friends to send to (type): recent, those the user last sent msg_type ("pmm") to, or all friends where there are
	 * none (type "all" in the reply); all; search, those whose name holds key; group, the members of friend list lst.
	 */
	private Object pickFriends(Request request) throws Exception {
		if (request.account == null)
			return refusal();
		Store store = request.store();
		String type = request.param("type"), key = request.param("key").toLowerCase(Locale.US);
		List<String> ids = new ArrayList<String>();
		if (type.equals("recent")) {
			List<JSONObject> sent = new ArrayList<JSONObject>(store.where(request.param("msg_type").isEmpty() ? "pmm"
					: request.param("msg_type"), "from", request.uid()));
			Collections.reverse(sent);
			for (JSONObject row : sent)
				if (!ids.contains(row.optString("to")))
					ids.add(row.optString("to"));
			if (ids.isEmpty())
				type = "all";
		}
		if (type.equals("group")) {
			JSONObject list = store.find("friendLists", "id", request.param("lst"));
			if (list != null && list.optString("uid").equals(request.uid()))
				ids = java.util.Arrays.asList(list.optString("members").split(","));
		} else if (!type.equals("recent")) {
			for (String fid : friendIds(store, request.uid()))
				if (!type.equals("search") || (!key.isEmpty()
						&& store.find("accounts", "uid", fid).optString("n").toLowerCase(Locale.US).contains(key)))
					ids.add(fid);
		}
		return page(request, accounts(store, ids)).put("type", type);
	}

	/** The user's friend lists: friendGroupList [{list_id, list_name, count}]. */
	private Object friendLists(Request request) throws Exception {
		if (request.account == null)
			return refusal();
		JSONArray lists = new JSONArray();
		for (JSONObject list : request.store().where("friendLists", "uid", request.uid()))
			lists.put(new JSONObject().put("list_id", list.getString("id")).put("list_name", list.optString("list_name"))
					.put("count", list.optString("members").isEmpty() ? 0 : list.optString("members").split(",").length));
		return new JSONObject().put("sts", "OK").put("friendGroupList", lists);
	}

	/**
	 * A friend list of the user's (list_id) with its members: del=del deletes it; uids (comma-separated) adds
	 * members, list_name names it; without a list_id a new list is made of the uids. Without list_id, uids and
	 * list_name: lists [{list_id, list_name, count}]. Otherwise sts, list_id, list_name, members, names, logos.
	 */
	private Object editFriendList(Request request) throws Exception {
		if (request.account == null)
			return refusal();
		Store store = request.store();
		JSONObject list = store.find("friendLists", "id", request.param("list_id"));
		if (list != null && !list.optString("uid").equals(request.uid()))
			list = null;
		if (request.param("del").equals("del")) {
			if (list == null)
				return new JSONObject().put("sts", "This friend list is not yours.");
			store.table("friendLists").remove(list);
			return new JSONObject().put("sts", "OK");
		}
		if (list == null && request.param("uids").isEmpty() && request.param("list_name").isEmpty()) {
			JSONArray lists = (JSONArray) ((JSONObject) friendLists(request)).get("friendGroupList");
			return new JSONObject().put("sts", "OK").put("lists", lists);
		}
		if (list == null)
			list = store.add("friendLists", new JSONObject().put("uid", request.uid()).put("members", ""));
		if (!request.param("list_name").isEmpty())
			list.put("list_name", request.param("list_name"));
		addMembers(list, request.param("uids"));
		return members(store, list);
	}

	/** uids, list_id, action add|del: the friend list's members then. */
	private Object friendListMembers(Request request) throws Exception {
		if (request.account == null)
			return refusal();
		JSONObject list = request.store().find("friendLists", "id", request.param("list_id"));
		if (list == null || !list.optString("uid").equals(request.uid()))
			return new JSONObject().put("sts", "This friend list is not yours.");
		if (request.param("action").equals("del")) {
			List<String> gone = java.util.Arrays.asList(request.param("uids").split(","));
			List<String> kept = new ArrayList<String>();
			for (String uid : list.optString("members").split(","))
				if (!uid.isEmpty() && !gone.contains(uid))
					kept.add(uid);
			list.put("members", String.join(",", kept));
		} else
			addMembers(list, request.param("uids"));
		return members(request.store(), list);
	}

	private static void addMembers(JSONObject list, String uids) throws Exception {
		List<String> members = new ArrayList<String>();
		for (String uid : (list.optString("members") + "," + uids).split(","))
			if (!uid.trim().isEmpty() && !members.contains(uid.trim()))
				members.add(uid.trim());
		list.put("members", String.join(",", members));
	}

	private static JSONObject members(Store store, JSONObject list) throws Exception {
		JSONArray ids = new JSONArray(), names = new JSONArray(), logos = new JSONArray();
		for (String uid : list.optString("members").split(",")) {
			JSONObject account = store.find("accounts", "uid", uid);
			if (account == null)
				continue;
			ids.put(uid);
			names.put(account.optString("n"));
			logos.put("http://www.media-site.example/logo.php?s=1&i=" + uid);
		}
		return new JSONObject().put("sts", "OK").put("list_id", list.getString("id"))
				.put("list_name", list.optString("list_name")).put("members", ids).put("names", names).put("logos", logos);
	}

	/** A member's name (unm), picture host (pic) and blog, by uid. */
	private Object userInfo(Request request) throws Exception {
		JSONObject account = request.store().find("accounts", "uid", request.param("uid"));
		if (account == null)
			return new JSONObject().put("sts", "No such user.");
		return new JSONObject().put("sts", "OK").put("unm", account.optString("n")).put("pic", account.optString("pix"))
				.put("blog", account.optString("blog"));
	}

	/** The signed-in user's Facebook friends (facebookInvites), with type=fbInviteOnly those to invite only. */
	private Object facebookFriends(Request request) throws Exception {
		if (request.account == null)
			return refusal();
		return facebookInvites(request, request.param("type").equals("fbInviteOnly"));
	}

	/**
	 * The Facebook friends of the token's user (token; the Facebook stand-in's friend list "me/friends"), inviteOnly
	 * those whose Facebook id (fbid) no account has: fbnum counts them, fbinvites [{id, name}] is the page
	 * sttFB..sttFB+lmt.
	 */
	static JSONObject facebookInvites(Request request, boolean inviteOnly) throws Exception {
		JSONObject friends = com.facebook.GraphRequest.answerFor("me/friends");
		if (request.param("token").isEmpty() || friends == null)
			return new JSONObject().put("sts", "Please sign in to Facebook.");
		JSONArray data = friends.optJSONArray("data"), invites = new JSONArray();
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = 0; data != null && i < data.length(); i++)
			if (!inviteOnly || request.store().find("accounts", "fbid", data.getJSONObject(i).optString("id")) == null)
				found.add(data.getJSONObject(i));
		int start = Store.number(request.param("sttFB"), 0), limit = Store.number(request.param("lmt"), 20);
		for (int i = start; i < found.size() && i < start + limit; i++)
			invites.put(new JSONObject().put("id", found.get(i).optString("id")).put("name", found.get(i).optString("name")));
		return new JSONObject().put("sts", "OK").put("fbnum", String.valueOf(found.size())).put("fbinvites", invites);
	}

	/**
	 * The talk groups the signed-in user is in ("talkGroups" of the talk part: gid, owner, name, members, time):
	 * groups [{gid, usrid (owner), gname, cnt (messages), upd, newcnt (unread), logos}].
	 */
	private Object talkGroups(Request request) throws Exception {
		if (request.account == null)
			return refusal();
		Store store = request.store();
		JSONArray groups = new JSONArray();
		for (JSONObject group : store.table("talkGroups")) {
			List<String> members = java.util.Arrays.asList(group.optString("members").split(","));
			if (!members.contains(request.uid()))
				continue;
			List<String> messages = new ArrayList<String>();
			int unread = 0;
			long time = group.optLong("time");
			for (JSONObject row : store.where("talk", "tid", group.optString("gid"))) {
				if (!messages.contains(row.optString("mid")))
					messages.add(row.optString("mid"));
				if (row.optString("to").equals(request.uid()) && !row.optBoolean("read"))
					unread++;
				time = Math.max(time, row.optLong("time"));
			}
			JSONArray logos = new JSONArray();
			for (int i = 0; i < members.size() && i < 4; i++)
				logos.put("http://www.media-site.example/logo.php?s=1&i=" + members.get(i));
			groups.put(new JSONObject().put("gid", group.optString("gid")).put("usrid", group.optString("owner"))
					.put("gname", group.optString("name")).put("cnt", String.valueOf(messages.size()))
					.put("upd", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new java.util.Date(time * 1000)))
					.put("newcnt", String.valueOf(unread)).put("logos", logos));
		}
		return new JSONObject().put("sts", "OK").put("groups", groups);
	}
}
