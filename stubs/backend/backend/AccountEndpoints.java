/*
 * Backend stand-in, account part: sign-up, login by email, phone or session cookie.
 */
package backend;

import org.json.JSONObject;

final class AccountEndpoints implements Endpoints.Part {

	public void register(Endpoints table) {
		table.put("/api/SignUpEmail.php", this::signUpEmail);
		table.put("/api/checkAppLoginPhone.php", this::login);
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
}
