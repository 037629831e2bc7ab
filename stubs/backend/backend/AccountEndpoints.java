/*
 * Backend stand-in, account part: sign-up and login by email, phone, Facebook, Twitter and Google, account edits,
 * the FFM id check, phone verification, the Facebook share's member check and Twitter's status update (twitter4j
 * reaches api.twitter.com through the same routing). (The user logo's upload and image,
 * /blog/userLogo_bApi.php and /logo.php, are the profiles part's: ProfilesEndpoints.)
 */
package backend;

import org.json.JSONObject;

final class AccountEndpoints implements Endpoints.Part {

	public void register(Endpoints table) {
		table.put("/api/SignUpEmail.php", this::signUpEmail);
		table.put("/api/checkAppLoginPhone.php", this::login);
		table.put("/api/LoginCheckPhone.php", this::checkPhone);
		table.put("/api/SignUpPhone.php", this::signUpPhone);
		table.put("/iui/LoginFacebook.php", this::loginFacebook);
		table.put("/iui/SignUpFacebook.php", request -> confirmSso(request, "fbid"));
		table.put("/iui/SignUpTwitterApp.php", request -> confirmSso(request, "twid"));
		table.put("/iui/wsignInGoogleApp.php", this::signInGoogle);
		table.put("/api/wAccountEditApp.php", this::editAccount);
		table.put("/api/checkValidFFMID.php", this::checkFfmId);
		table.put("/blog/confirmPhoneApp.php", this::confirmPhone);
		table.put("/iui/CheckIfFFMUser.php", this::checkSsoUser);
		table.put("api.twitter.com/1.1/statuses/update.json", this::tweet);
	}

	private static JSONObject status(String text) throws Exception {
		return new JSONObject().put("status", text);
	}

	/** email, passwd, name[, phone]: a new account, signed in. */
	private Object signUpEmail(Request request) throws Exception {
		Store store = request.store();
		String email = request.param("email").trim(), name = request.param("name").trim();
		if (email.isEmpty() || name.isEmpty() || request.param("passwd").isEmpty())
			return status("Please fill in email, password and name.");
		if (store.find("accounts", "email", email) != null)
			return status("This email is already registered.");
		JSONObject account = store.createAccount(name, email, request.param("phone"), request.param("passwd"));
		if (account == null)
			return status("This user name is taken.");
		return Store.loginReply(account);
	}

	/** email or phone with passwd; or, with neither, the Cookie session. */
	private Object login(Request request) throws Exception {
		Store store = request.store();
		JSONObject account;
		if (request.params.containsKey("email"))
			account = store.find("accounts", "email", request.param("email").trim());
		else if (request.params.containsKey("phone"))
			account = store.find("accounts", "phone", request.param("phone").trim());
		else
			return request.account == null ? status("Not signed in.") : Store.loginReply(request.account);
		if (account == null)
			return status("No account with this email or phone.");
		if (!account.optString("passwd").equals(request.param("passwd")))
			return status("Wrong password.");
		return Store.loginReply(account);
	}

	/** phone: the name registered with it (uname) and whether it has a password (passwd "1", "0" for none). */
	private Object checkPhone(Request request) throws Exception {
		String phone = request.param("phone").trim();
		JSONObject account = phone.isEmpty() ? null : request.store().find("accounts", "phone", phone);
		if (account == null)
			return status("This phone number is not registered.");
		return status("OK").put("uname", account.getString("n")).put("passwd",
				account.optString("passwd").isEmpty() ? "0" : "1");
	}

	/** phone, name: a new account with no password and no email, signed in. */
	private Object signUpPhone(Request request) throws Exception {
		Store store = request.store();
		String phone = request.param("phone").trim(), name = request.param("name").trim();
		if (phone.isEmpty())
			return status("No phone number was given.");
		if (store.find("accounts", "phone", phone) != null)
			return status("This phone number is already registered.");
		JSONObject account = store.createAccount(name, "", phone, "");
		if (account == null)
			return status("This user name is taken.");
		return Store.loginReply(account);
	}

	/**
	 * ssoID, email, name of a Facebook sign-in: an account linked to that Facebook id signs in (isConfirmed 1); an
	 * account with that email is to be linked (isConfirmed 0); else a new account is to be made (isNewAccount).
	 */
	private Object loginFacebook(Request request) throws Exception {
		Store store = request.store();
		String ssoId = request.param("ssoID").trim(), email = request.param("email").trim();
		if (ssoId.isEmpty() || email.isEmpty())
			return status("Facebook did not give an id and email.");
		JSONObject account = store.find("accounts", "fbid", ssoId);
		if (account != null)
			return Store.loginReply(account).put("isConfirmed", 1);
		if (store.find("accounts", "email", email) != null)
			return status("OK").put("isConfirmed", 0);
		return status("OK").put("isNewAccount", 1);
	}

	/**
	 * email, name, passwd, ssoID[, isNewAccount=1]: a new account linked to the sign-in service's id (field), or an
	 * existing account, whose password must match, linked to it. The reply always carries isConfirmed.
	 */
	private Object confirmSso(Request request, String field) throws Exception {
		Store store = request.store();
		String email = request.param("email").trim(), ssoId = request.param("ssoID").trim();
		if (email.isEmpty() || ssoId.isEmpty())
			return status("Please give an email address.").put("isConfirmed", 0);
		JSONObject account = store.find("accounts", "email", email);
		if ("1".equals(request.param("isNewAccount"))) {
			if (account != null)
				return status("This email is already registered.").put("isConfirmed", 0);
			account = store.createAccount(request.param("name").trim(), email, "", "");
			if (account == null)
				return status("This user name is taken.").put("isConfirmed", 0);
		} else {
			if (account == null)
				return status("No account with this email.").put("isConfirmed", 0);
			if (!account.optString("passwd").equals(request.param("passwd")))
				return status("Wrong password.").put("isConfirmed", 0).put("passNotMatch", 1);
		}
		account.put(field, ssoId);
		return Store.loginReply(account).put("isConfirmed", 1);
	}

	/**
	 * The page Google's sign-in redirects to, with the grant "code". Google can't be reached here: the stand-in's
	 * grant is the Google account's email. Its account (made on first sign-in) is signed in with the cookies sdir
	 * and h, and the page goes on to the site's index.
	 */
	private Object signInGoogle(Request request) throws Exception {
		Store store = request.store();
		String email = request.param("code").trim();
		if (email.indexOf('@') < 1)
			return "<html><body>Google sign-in failed.</body></html>";
		JSONObject account = store.find("accounts", "email", email);
		if (account == null)
			account = store.createAccount(email.substring(0, email.indexOf('@')), email, "", "");
		if (account == null)
			return "<html><body>This user name is taken.</body></html>";
		account.put("gid", email);
		request.setCookies.put("sdir", account.getString("uid"));
		request.setCookies.put("h", account.getString("h"));
		return "<html><head><meta http-equiv=\"refresh\" content=\"0;url=/iui/index.php?\"></head></html>";
	}

	/**
	 * The signed-in user's account edit, by action: 1 user name (uname), 2 email (email, oldpasswd), 3 password
	 * (passwd, verfpasswd, oldpasswd), 4 phone (acttype Enable/Update with phonenum, or Disable). The reply names
	 * the changed field with its new value; an email of another member names that member (ounm, ouid, oblog).
	 */
	private Object editAccount(Request request) throws Exception {
		JSONObject account = request.account;
		if (account == null)
			return status("Please log in first.");
		String action = request.param("action"), password = account.optString("passwd");
		boolean needsPassword = !password.isEmpty() && !"1".equals(action)
				&& !("4".equals(action) && "Enable".equals(request.param("acttype")));
		if (needsPassword && !password.equals(request.param("oldpasswd")))
			return status("Wrong password.").put("msg", "The existing password is wrong.");
		if ("1".equals(action)) {
			String name = request.param("uname").trim();
			JSONObject other = request.store().find("accounts", "n", name);
			if (name.length() < 4 || (other != null && other != account))
				return status("This user name is taken.").put("msg", "This user name is taken.");
			account.put("n", name);
			return status("OK").put("unm", name);
		}
		if ("2".equals(action)) {
			String email = request.param("email").trim();
			JSONObject other = request.store().find("accounts", "email", email);
			if (other != null && other != account)
				return status("OK").put("msg", "This email is already registered").put("ounm", other.getString("n"))
						.put("ouid", other.getString("uid")).put("oblog", other.optString("blog"));
			account.put("email", email);
			return status("OK").put("email", email);
		}
		if ("3".equals(action)) {
			String passwd = request.param("passwd");
			if (passwd.length() < 4 || !passwd.equals(request.param("verfpasswd")))
				return status("Passwords do not match.").put("msg", "Passwords do not match.");
			account.put("passwd", passwd);
			return status("OK").put("passwd", "1");
		}
		if ("4".equals(action)) {
			String phone = "Disable".equals(request.param("acttype")) ? "" : request.param("phonenum").trim();
			JSONObject other = phone.isEmpty() ? null : request.store().find("accounts", "phone", phone);
			if (other != null && other != account)
				return status("This phone number is already registered.").put("msg",
						"This phone number is already registered.");
			account.put("phone", phone);
			return status("OK").put("phone", phone);
		}
		return status("Unknown action.");
	}

	/** The signed-in user's name as an FFM id: "valid" where it is letters, digits and underscores only. */
	private Object checkFfmId(Request request) throws Exception {
		if (request.account == null)
			return new JSONObject().put("sts", "Please log in first.");
		JSONObject reply = new JSONObject().put("sts", "OK");
		if (request.account.optString("n").matches("[A-Za-z0-9_]{4,}"))
			reply.put("valid", "1");
		return reply;
	}

	/** post=1, t=2, phone_number, i_code (the user's id): the signed-in account's phone, now confirmed. */
	private Object confirmPhone(Request request) throws Exception {
		JSONObject account = request.account;
		if (account == null || !account.getString("uid").equals(request.param("i_code")))
			return status("Please log in first.");
		String phone = request.param("phone_number").trim();
		if (phone.isEmpty())
			return status("No phone number was given.");
		JSONObject other = request.store().find("accounts", "phone", phone);
		if (other != null && other != account)
			return status("This phone number is already registered.");
		account.put("phone", phone);
		account.put("confirmed", "1");
		return status("OK").put("confirmed", "1");
	}

	/** ssoID, email, ssoType (FB): whether a member has that sign-in linked or that email, and who. */
	private Object checkSsoUser(Request request) throws Exception {
		Store store = request.store();
		String field = "FB".equals(request.param("ssoType")) ? "fbid" : "twid";
		JSONObject account = store.find("accounts", field, request.param("ssoID").trim());
		if (account == null && !request.param("email").trim().isEmpty())
			account = store.find("accounts", "email", request.param("email").trim());
		if (account == null)
			return status("OK").put("isFFMUser", "0");
		return status("OK").put("isFFMUser", "1").put("uid", account.getString("uid")).put("n", account.getString("n"))
				.put("isLinked", account.has(field) ? "1" : "0");
	}

	/**
	 * Twitter's status update, as twitter4j posts it for a linked account (status): kept in "tweets" and answered
	 * as the posted status.
	 */
	private Object tweet(Request request) throws Exception {
		String text = request.param("status");
		if (text.trim().isEmpty())
			return new JSONObject().put("errors", new org.json.JSONArray().put(new JSONObject().put("code", 170)
					.put("message", "Missing required parameter: status.")));
		JSONObject row = request.store().add("tweets", new JSONObject().put("text", text));
		String when = new java.text.SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", java.util.Locale.US)
				.format(new java.util.Date(row.getLong("time") * 1000));
		return new JSONObject().put("id", Long.parseLong(row.getString("id"))).put("id_str", row.getString("id"))
				.put("text", text).put("created_at", when).put("source", "RalsaRio");
	}
}
