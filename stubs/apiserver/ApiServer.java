// A stand-in for the app's API server (JSON posted to /app/api.php), written for this project.
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps users, sessions, disorders, symptoms, records and device tokens in memory, seeded from a
 * JSON file, and answers the commands SymptomApiClient sends. Symptoms are kept in the form the
 * client reads (symp_*), records in the form sync2s sends (tr_*); each change bumps one global
 * revision and a deleted item stays as a tombstone so sync2s can report it.
 */
public class ApiServer implements HttpHandler {

	private final HttpServer server;
	private final List<JSONObject> users = new ArrayList<JSONObject>();
	private final Map<String, Long> sessions = new HashMap<String, Long>();
	private final TreeMap<Long, JSONObject> symptoms = new TreeMap<Long, JSONObject>();
	private final TreeMap<Long, JSONObject> records = new TreeMap<Long, JSONObject>();
	private final Map<String, JSONObject> tokens = new HashMap<String, JSONObject>();
	private final List<JSONObject> requests = new ArrayList<JSONObject>();
	private JSONObject disorders;
	private long revision = 1;

	private ApiServer(int port, String seedPath) throws IOException, JSONException {
		JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
		JSONArray list = seed.getJSONArray("users");
		for (int i = 0; i < list.length(); i++)
			users.add(list.getJSONObject(i));
		disorders = seed.getJSONObject("disorders");
		list = seed.getJSONArray("symptoms");
		for (int i = 0; i < list.length(); i++) {
			JSONObject s = list.getJSONObject(i);
			if (!s.has("symp_parameters"))
				s.put("symp_parameters", new JSONObject());
			s.put("revision", revision).put("symp_modified", now());
			symptoms.put(s.getLong("symp_id"), s);
		}
		list = seed.getJSONArray("records");
		for (int i = 0; i < list.length(); i++) {
			JSONObject r = list.getJSONObject(i);
			if (!r.has("notes"))
				r.put("notes", new JSONArray());
			r.put("revision", revision).put("tr_modified", now());
			records.put(r.getLong("tr_id"), r);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/app/api.php", this);
		server.start();
	}

	/**
	 * Starts a server on 127.0.0.1; port 0 picks a free port.
	 */
	public static ApiServer start(int port, String seedPath) throws IOException, JSONException {
		return new ApiServer(port, seedPath);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * Forgets every session, so the next request answers "no auth".
	 */
	public synchronized void dropSessions() {
		sessions.clear();
	}

	/**
	 * Copies of the stored records by tr_id, deleted ones included (with "deleted": true).
	 */
	public synchronized Map<Long, JSONObject> getRecords() throws JSONException {
		return copy(records);
	}

	/**
	 * Copies of the stored symptoms by symp_id, deleted ones included.
	 */
	public synchronized Map<Long, JSONObject> getSymptoms() throws JSONException {
		return copy(symptoms);
	}

	/**
	 * Copies of the device tokens by device_id: {user_id, device_id, token, type}.
	 */
	public synchronized Map<String, JSONObject> getTokens() throws JSONException {
		Map<String, JSONObject> result = new HashMap<String, JSONObject>();
		for (Map.Entry<String, JSONObject> e : tokens.entrySet())
			result.put(e.getKey(), new JSONObject(e.getValue().toString()));
		return result;
	}

	/**
	 * Copies of the requests received so far, oldest first.
	 */
	public synchronized List<JSONObject> getRequests() throws JSONException {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject r : requests)
			result.add(new JSONObject(r.toString()));
		return result;
	}

	public static void main(String[] args) throws Exception {
		ApiServer s = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/apiserver/seed.json");
		System.out.println("ApiServer listening on http://127.0.0.1:" + s.getPort() + "/app/api.php");
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		JSONObject reply;
		try {
			byte[] body = exchange.getRequestBody().readAllBytes();
			reply = answer(new JSONObject(new String(body, StandardCharsets.UTF_8)));
		} catch (JSONException e) {
			reply = error("bad request");
		}
		byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	private synchronized JSONObject answer(JSONObject req) throws JSONException {
		requests.add(new JSONObject(req.toString()));
		String command = req.optString("command");
		if (command.equals("auths"))
			return login(req);
		if (command.equals("forgot_logins") || command.equals("reset_passwords"))
			return forgot(req, command);

		Long user = sessions.get(req.optString("sess_id"));
		if (user == null)
			return error("no auth");

		if (command.equals("list_disorderss"))
			return ok().put("disorders", disorders);
		if (command.equals("list_symptoms_fulls"))
			return listSymptoms(req.optJSONArray("disorders"), user);
		if (command.equals("list_recordss"))
			return listRecords(req.optString("date_start"), req.optString("date_end"), user);
		if (command.equals("save_custom_symptoms"))
			return saveSymptom(req, user);
		if (command.equals("delete_custom_symptoms"))
			return delete(own(symptoms.get(req.optLong("id")), user), "symp_modified");
		if (command.equals("save_records"))
			return saveRecord(req, user);
		if (command.equals("delete_records"))
			return delete(mine(records.get(req.optLong("id")), user), "tr_modified");
		if (command.equals("add_device_tokens")) {
			tokens.put(req.optString("device_id"), new JSONObject().put("user_id", user)
					.put("device_id", req.optString("device_id")).put("token", req.optString("token"))
					.put("type", req.optString("type")));
			return ok();
		}
		if (command.equals("sync2s"))
			return sync(req, user);
		return error("unknown command");
	}

	private JSONObject login(JSONObject req) throws JSONException {
		for (JSONObject u : users) {
			if (u.optString("login").equals(req.optString("login"))
					&& u.optString("password").equals(req.optString("password"))) {
				String sessId = UUID.randomUUID().toString().replace("-", "");
				sessions.put(sessId, u.getLong("id"));
				return ok().put("user_id", u.getLong("id")).put("sess_id", sessId);
			}
		}
		return error("auth error");
	}

	/**
	 * A known email is answered with its user_id (the client parses it); the mail itself is only
	 * logged. No session is handed out for an email.
	 */
	private JSONObject forgot(JSONObject req, String command) throws JSONException {
		for (JSONObject u : users) {
			if (u.optString("email").equalsIgnoreCase(req.optString("email"))) {
				System.out.println(command + ": mail to " + u.optString("email") + " for login " + u.optString("login"));
				return ok().put("user_id", u.getLong("id"));
			}
		}
		return error("email not found");
	}

	private JSONObject listSymptoms(JSONArray ids, long user) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject s : symptoms.values()) {
			if (!visible(s, user) || s.optBoolean("deleted"))
				continue;
			boolean wanted = ids == null;
			for (int i = 0; ids != null && i < ids.length(); i++)
				wanted |= ids.optInt(i) == s.optInt("symp_disorder");
			if (wanted)
				out.put(symptomJson(s));
		}
		return ok().put("symptoms", out);
	}

	/**
	 * The user's records changed (tr_modified) on a day from date_start to date_end, both
	 * inclusive, in the list_recordss form.
	 */
	private JSONObject listRecords(String start, String end, long user) throws JSONException {
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		try {
			start = day.format(day.parse(start));
			end = day.format(day.parse(end));
		} catch (ParseException e) {
			return error("bad date");
		}
		JSONArray out = new JSONArray();
		for (JSONObject r : records.values()) {
			String changed = day.format(new Date(1000L * r.getLong("tr_modified")));
			if (mine(r, user) != null && changed.compareTo(start) >= 0 && changed.compareTo(end) <= 0) {
				JSONObject o = new JSONObject().put("id", r.getLong("tr_id"))
						.put("symp_id", r.getLong("tr_symp_id")).put("symp_date", r.optString("tr_symp_date"));
				for (int k = 1; k <= 5; k++)
					o.put("symp_p" + k, r.optString("tr_symp_p" + k));
				out.put(o.put("notes", r.optString("tr_notes")).put("revision", r.getLong("revision"))
						.put("doc_notes", r.getJSONArray("notes")));
			}
		}
		return ok().put("records", out);
	}

	private JSONObject saveSymptom(JSONObject req, long user) throws JSONException {
		JSONObject s = req.has("id") ? own(symptoms.get(req.optLong("id")), user) : newSymptom(user);
		if (s == null)
			return error("not found");
		s.put("symp_name", req.optString("name")).put("symp_datatypeid", req.optInt("datatypeid"))
				.put("symp_disorder", req.optInt("disorder"));
		touch(s, "symp_modified");
		return ok().put("id", s.getLong("symp_id"));
	}

	private JSONObject saveRecord(JSONObject req, long user) throws JSONException {
		JSONObject r = req.has("id") ? mine(records.get(req.optLong("id")), user) : newRecord(user);
		if (r == null)
			return error("not found");
		fillRecord(r, req.optString("date"), req);
		return ok().put("id", r.getLong("tr_id"));
	}

	private JSONObject delete(JSONObject item, String modifiedKey) throws JSONException {
		if (item == null)
			return error("not found");
		touch(item.put("deleted", true), modifiedKey);
		return ok();
	}

	/**
	 * Applies the uploaded changes, then answers every change after the client's revision: the
	 * symptoms and records (with their doctor notes) and the ids deleted since.
	 */
	private JSONObject sync(JSONObject req, long user) throws JSONException {
		long since = req.optLong("revision");
		JSONArray data = req.optJSONArray("data");
		for (int i = 0; data != null && i < data.length(); i++) {
			JSONObject item = data.getJSONObject(i);
			String action = item.optString("action");
			JSONObject in = item.optJSONObject("symptom");
			if (in != null) {
				JSONObject s = action.equals("create") ? newSymptom(user) : own(symptoms.get(in.optLong("symp_id")), user);
				if (s == null)
					continue;
				if (action.equals("delete")) {
					touch(s.put("deleted", true), "symp_modified");
					continue;
				}
				String[] keys = { "symp_name", "symp_description", "symp_label_p0", "symp_label_p1", "symp_label_p2",
						"symp_label_p3", "symp_label_p4", "symp_unit_p0", "symp_unit_p1", "symp_unit_p2", "symp_unit_p3",
						"symp_unit_p4" };
				for (String key : keys)
					if (in.has(key))
						s.put(key, in.optString(key));
				s.put("symp_disorder", in.optInt("symp_disorder", s.optInt("symp_disorder")));
				s.put("symp_datatypeid", in.optInt("symp_datatypeid", s.optInt("symp_datatypeid")));
				touch(s, "symp_modified");
				JSONArray nested = item.optJSONArray("records");
				for (int k = 0; nested != null && k < nested.length(); k++) {
					JSONObject rec = nested.getJSONObject(k).put("symp_id", s.getLong("symp_id"));
					fillRecord(newRecord(user), rec.optString("symp_date"), rec);
				}
			} else if ((in = item.optJSONObject("record")) != null) {
				JSONObject r = action.equals("create") ? newRecord(user) : mine(records.get(in.optLong("id")), user);
				if (r == null)
					continue;
				if (action.equals("delete"))
					touch(r.put("deleted", true), "tr_modified");
				else
					fillRecord(r, in.optString("symp_date"), in);
			}
		}

		JSONArray changedSymptoms = new JSONArray(), deletedSymptoms = new JSONArray();
		for (JSONObject s : symptoms.values()) {
			if (visible(s, user) && s.getLong("revision") > since) {
				if (s.optBoolean("deleted"))
					deletedSymptoms.put(s.getLong("symp_id"));
				else
					changedSymptoms.put(symptomJson(s));
			}
		}
		JSONArray changedRecords = new JSONArray(), deletedRecords = new JSONArray();
		for (JSONObject r : records.values()) {
			if (r.getLong("tr_account_id") == user && r.getLong("revision") > since) {
				if (r.optBoolean("deleted"))
					deletedRecords.put(r.getLong("tr_id"));
				else
					changedRecords.put(new JSONObject(r.toString()));
			}
		}
		return ok().put("revision", revision).put("timestamp", String.valueOf(now()))
				.put("symptoms", changedSymptoms).put("deleted_symptoms", deletedSymptoms)
				.put("records", changedRecords).put("deleted_records", deletedRecords);
	}

	/**
	 * date is "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss"; a missing time is midnight. Values the
	 * request leaves out are cleared.
	 */
	private void fillRecord(JSONObject r, String date, JSONObject in) throws JSONException {
		String[] parts = (date + " 00:00:00").split(" ");
		r.put("tr_symp_date", parts[0]).put("tr_symp_time", parts[1]);
		if (in.has("symp_id"))
			r.put("tr_symp_id", in.optLong("symp_id"));
		for (int k = 1; k <= 5; k++)
			r.put("tr_symp_p" + k, in.opt("symp_p" + k));
		r.put("tr_notes", in.opt("notes"));
		touch(r, "tr_modified");
	}

	private JSONObject newSymptom(long user) throws JSONException {
		long id = symptoms.isEmpty() ? 1 : symptoms.lastKey() + 1;
		JSONObject s = new JSONObject().put("symp_id", id).put("symp_description", "")
				.put("symp_definerid", user).put("symp_parameters", new JSONObject());
		symptoms.put(id, s);
		return s;
	}

	private JSONObject newRecord(long user) throws JSONException {
		long id = records.isEmpty() ? 1 : records.lastKey() + 1;
		JSONObject r = new JSONObject().put("tr_id", id).put("tr_account_id", user).put("notes", new JSONArray());
		records.put(id, r);
		return r;
	}

	private void touch(JSONObject item, String modifiedKey) throws JSONException {
		item.put("revision", ++revision).put(modifiedKey, now());
	}

	/** A catalogue symptom (definer 0) or one of the user's own. */
	private static boolean visible(JSONObject s, long user) {
		long definer = s.optLong("symp_definerid");
		return definer == 0 || definer == user;
	}

	/** The symptom when it is the user's own custom one and not deleted, else null. */
	private static JSONObject own(JSONObject s, long user) {
		return s != null && !s.optBoolean("deleted") && s.optLong("symp_definerid") == user ? s : null;
	}

	/** The record when it is the user's and not deleted, else null. */
	private static JSONObject mine(JSONObject r, long user) {
		return r != null && !r.optBoolean("deleted") && r.optLong("tr_account_id") == user ? r : null;
	}

	private static JSONObject symptomJson(JSONObject s) throws JSONException {
		JSONObject o = new JSONObject(s.toString());
		o.remove("deleted");
		return o;
	}

	private static Map<Long, JSONObject> copy(Map<Long, JSONObject> map) throws JSONException {
		Map<Long, JSONObject> result = new TreeMap<Long, JSONObject>();
		for (Map.Entry<Long, JSONObject> e : map.entrySet())
			result.put(e.getKey(), new JSONObject(e.getValue().toString()));
		return result;
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("status", "ok");
	}

	private static JSONObject error(String text) {
		try {
			return new JSONObject().put("status", "error").put("error", text);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
