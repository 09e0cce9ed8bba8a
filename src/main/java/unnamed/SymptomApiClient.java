/*
 * Single client for the symptom API. Each command method puts a "command" name and the stored
 * session id into a field map, posts it through JsonHttpClient, and turns the reply into an
 * ApiResult. A reply with status "ok" gives data, and any other status becomes the error. A
 * non-empty "error" field then overrides that, and a network failure gives "No internet
 * connection". Afterwards reauthenticate checks for a "no auth" error. When the stored account
 * logs in again, the method calls itself with the same arguments. All requests share one
 * cookie-holding HttpContext, and login also stores the session id and user id.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

import org.apache.http.client.CookieStore;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SymptomApiClient
{
	private static SymptomApiClient instance;
	private static HttpContext httpContext;
	private static CookieStore cookieStore;
	/**
	 * Stays -1 until a login or password request returns status "ok"; both then parse "user_id"
	 * into it.
	 */
	private static long userId = -1;
	
	private SymptomApiClient()
	{
		
	}
	
	public static SymptomApiClient getInstance()
	{
		if (instance == null)
			instance = new SymptomApiClient();
		
		return instance;
	}
	
	/**
	 * Acts only on the error "no auth", in any letter case, and then logs in with the saved
	 * account (login, password). A successful login returns null, which tells the caller to repeat
	 * its request. A failed login returns the login's own result, so the caller reports the login
	 * error rather than the original one. Any other result passes through unchanged.
	 */
	private ApiResult reauthenticate(Context context, ApiResult result)
	{
		if (result.error != null && result.error.equalsIgnoreCase("no auth")) {
			String[] auth = new SessionPrefs(context).getAccount();
			result = login(context, auth[0], auth[1]);
	
			if (result.data != null)
				result = null;
		}
		
		return result;
	}
	
	/**
	 * Shared by forgotLogins and resetPasswords. The flag picks the command name, forgot_logins or
	 * reset_passwords. On "ok" this records the user id and session id like login does. No
	 * reauthentication is tried here.
	 */
	private ApiResult sendPasswordRequest(Context context, String email, boolean forgotLogins)
	{
		ApiResult result = new ApiResult(this);
		HashMap<String, String> data = new HashMap<String, String>();
		String error;
		String req;
		
		if (forgotLogins)
			req = "forgot_logins";
		else
			req = "reset_passwords";
			
		data.put("command", req);
		data.put("email", email);
	
		try {
			JSONObject json = JsonHttpClient.post(data, getHttpContext());
	
			String status = getStringOrEmpty(json, "status");
			if (status.equalsIgnoreCase("ok")) {
				result.setData(getStringOrEmpty(json, "user_id"));
				
				userId = Long.parseLong(result.getData());
				
				String sessId = getStringOrEmpty(json, "sess_id");
				if (sessId != null)
					new SessionPrefs(context).setSessionId(sessId);
			}
			else {
				result.setError(status);
			}
			
			// A non-empty "error" field replaces the status-based error. When the status was "ok",
			// the result then holds both data and an error.
			error = getStringOrEmpty(json, "error");
			if (error.length() > 0)
				result.setError(error);
		}
		catch (final IOException e) {
			result.setError("No internet connection");
		}
		
		return result;
	}
	
	
	/**
	 * A null reply, such as the one sendRequest returns on a parse failure, reads as an empty
	 * string. So a failed parse shows up as an empty-status error instead of a
	 * NullPointerException.
	 */
	public static String getStringOrEmpty(JSONObject json, String name)
	{
	    return json == null ? "" : json.optString(name);
	}
	
	/**
	 * Lazily creates one HttpContext with one cookie store for every call. Cookies set by the
	 * server at login are then sent with later commands.
	 */
	private HttpContext getHttpContext()
	{
		if (httpContext == null) {
			cookieStore = new BasicCookieStore();

			httpContext = new BasicHttpContext();
			httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		}
		
		return httpContext;
	}

	public ApiResult deleteCustomSymptom(Context context, long symptomId)
	{
		ApiResult result = new ApiResult(this);
		HashMap<String, String> data = new HashMap<String, String>();
		String error;
	
		data.put("command", "delete_custom_symptoms");
		data.put("sess_id", getSessionId(context));
		data.put("id", String.valueOf(symptomId));
		
		// The update token is sent only when one exists.
		String token = DeviceTokens.getUpdateToken(context);
		if (token != null)
			data.put("update_token", token);
				
		try {
			JSONObject json = JsonHttpClient.post(data, getHttpContext());
	
			String status = getStringOrEmpty(json, "status");
			if (status.equalsIgnoreCase("ok"))
				result.setData(json.toString());
			else
				result.setError(status);
			
			error = getStringOrEmpty(json, "error");
			if (error.length() > 0)
				result.setError(error);
		}
		catch (final IOException e) {
			result.setError("No internet connection");
		}
	
		// A null result means re-login worked, so the same deletion is sent again by a recursive
		// call.
		result = reauthenticate(context, result);
		if (result == null) {
			result = deleteCustomSymptom(context, symptomId);
		}
				
		return result;
	}	
	
	
	/**
	 * Builds the JSONObject directly rather than a string map, so the data array and the numeric
	 * fields keep their JSON types.
	 */
	public ApiResult syncSymptoms(Context context, long timeStart, long revision, JSONArray data)
	{
		ApiResult result = new ApiResult(this);
		String error;
		JSONObject request;
	
		try {
			request = new JSONObject();
			request.put("command", "sync2s");
			request.put("sess_id", getSessionId(context));
			request.put("last_sync_timestamp", timeStart);
			// The server gets the current time in whole seconds, for example 1700000000123 ms
			// sends 1700000000.
			request.put("current_timestamp", System.currentTimeMillis()/1000);
			request.put("revision", revision);
			request.put("data", data);
			// JSONObject.put with a null value removes the key, so a missing update token simply
			// leaves this field out.
			request.put("update_token", DeviceTokens.getUpdateToken(context));
			request.put("update_type", 4);
		}
		catch (final JSONException e) {
			Log.i("TAG", "Request error: ", e);
			// If the request cannot be built, the result has neither data nor error and no network
			// call is made.
			return result;
		}
		
		try {
			JSONObject json = JsonHttpClient.sendRequest(request, getHttpContext());
	
			String status = getStringOrEmpty(json, "status");
			if (status.equalsIgnoreCase("ok"))
				result.setData(json.toString());
			else
				result.setError(status);
			
			error = getStringOrEmpty(json, "error");
			if (error.length() > 0)
				result.setError(error);
		}
		catch (final IOException e) {
			result.setError("No internet connection");
			e.printStackTrace();
		}
			
		result = reauthenticate(context, result);
		if (result == null) {
			result = syncSymptoms(context, timeStart, revision, data);
		}
			
		return result;
	}

	public ApiResult saveCustomSymptom(Context context, SymptomEntry symptom, boolean isNew)
	{
		ApiResult result = new ApiResult(this);
		HashMap<String, String> data = new HashMap<String, String>();
		String error;
	
		data.put("command", "save_custom_symptoms");
		data.put("sess_id", getSessionId(context));
		data.put("name", symptom.getName());
		data.put("datatypeid", String.valueOf(symptom.getDataType()));
		data.put("disorder", String.valueOf(symptom.getDisorderId()));
		
		String token = DeviceTokens.getUpdateToken(context);
		if (token != null)
			data.put("update_token", token);
		
		// Only an existing symptom sends its id; a new one leaves it out.
		if (!isNew)
			data.put("id", String.valueOf(symptom.getSymptomId()));
				
		try {
			JSONObject json = JsonHttpClient.post(data, getHttpContext());
	
			String status = getStringOrEmpty(json, "status");
			if (status.equalsIgnoreCase("ok"))
				result.setData(json.toString());
			else
				result.setError(status);
			
			error = getStringOrEmpty(json, "error");
			if (error.length() > 0)
				result.setError(error);
		}
		catch (final IOException e) {
			result.setError("No internet connection");
		}
	
		result = reauthenticate(context, result);
		if (result == null) {
			result = saveCustomSymptom(context, symptom, isNew);
		}
				
		return result;
		
	}

	public ApiResult resetPasswords(Context context, String email)
	{
		return sendPasswordRequest(context, email, false);
	}

	public ApiResult saveRecord(Context context, String date, long symptomId, String[] data, String comment, long recordId)
	{
		ApiResult result = new ApiResult(this);
		HashMap<String, String> request = new HashMap<String, String>();
		String error;
	
		request.put("command", "save_records");
		request.put("sess_id", getSessionId(context));
		request.put("date", date);
		request.put("symp_id", String.valueOf(symptomId));
		
		String token = DeviceTokens.getUpdateToken(context);
		if (token != null)
			request.put("update_token", token);
		
		// Only a positive record id is sent. Zero or a negative value sends no id.
		if (recordId > 0)
			request.put("id", String.valueOf(recordId));

		// Slots 0 to 4 of data become fields symp_p1 to symp_p5, and null slots are skipped. The
		// array must hold at least five elements. For example, {"3", null, "x", null, null} sends
		// symp_p1=3 and symp_p3=x.
		for (int a = 1; a < 6; a++) {
			if (data[a - 1] != null)
				request.put("symp_p" + a, data[a - 1]);
		}
		
		if (comment != null)
			request.put("notes", comment);
				
		try {
			JSONObject json = JsonHttpClient.post(request, getHttpContext());
	
			String status = getStringOrEmpty(json, "status");
			if (status.equalsIgnoreCase("ok")) {
				result.setData(json.toString());
			}
			else {
				result.setError(status);
			}
			
			error = getStringOrEmpty(json, "error");
			if (error.length() > 0)
				result.setError(error);
		}
		catch (final IOException e) {
			result.setError("No internet connection");
		}
	
		result = reauthenticate(context, result);
		if (result == null) {
			result = saveRecord(context, date, symptomId, data, comment, recordId);
		}
				
		return result;
		
	}


	/**
	 * Never calls reauthenticate, since reauthenticate itself calls login. A failed login is
	 * returned as it is.
	 */
	public ApiResult login(Context c, String login, String password) 
	{
		ApiResult result = new ApiResult(this);
		HashMap<String, String> data = new HashMap<String, String>();
	
		data.put("command", "auths");
		data.put("login", login);
		data.put("password", password);
	
		try {
			JSONObject json = JsonHttpClient.post(data, getHttpContext());
	
			String status = getStringOrEmpty(json, "status");
			if (status.equalsIgnoreCase("ok")) {
				result.setData(getStringOrEmpty(json, "user_id"));
				new SessionPrefs(c).setSessionId(getStringOrEmpty(json, "sess_id"));
				
				userId = Long.parseLong(result.getData());
			}
			else if (json != null && json.has("error")) {
				try {
					result.setError(json.getString("error"));
				}
				catch (JSONException e) {
					result.setError(status);
				}
			}
			else {
				result.setError(status);
			}
		}
		catch (final IOException e) {
			e.printStackTrace();
			result.setError("No internet connection");
		}
		
		return result;
	}

	public ApiResult listSymptoms(Context context, int[] disorderIds)
	{
		ApiResult result = new ApiResult(this);
		HashMap<String, String> data = new HashMap<String, String>();
		String error;
	
		data.put("command", "list_symptoms_fulls");
		data.put("sess_id", getSessionId(context));
				
		try {
			// Null disorderIds sends no "disorders" field. A null reply, including one caused by a
			// JSON build failure, ends as an empty-status error.
			JSONObject json = JsonHttpClient.postWithDisorders(data, disorderIds, getHttpContext());
	
			String status = getStringOrEmpty(json, "status");
			if (status.equalsIgnoreCase("ok"))
				result.setData(getStringOrEmpty(json, "symptoms"));
			else
				result.setError(status);
			
			error = getStringOrEmpty(json, "error");
			if (error.length() > 0)
				result.setError(error);
		}
		catch (final IOException e) {
			result.setError("No internet connection");
		}
	
		result = reauthenticate(context, result);
		if (result == null) {
			result = listSymptoms(context, disorderIds);
		}
				
		return result;
	}
	
	public String getSessionId(Context context)
	{
		return new SessionPrefs(context).getSessionId();
	}
	
	public long getUserId()
	{
		return userId;
	}
	
	public ApiResult listDisorders(Context context)
	{
		ApiResult result = new ApiResult(this);
		HashMap<String, String> data = new HashMap<String, String>();
		String error;
	
		data.put("command", "list_disorderss");
		data.put("sess_id", getSessionId(context));
				
		try {
			JSONObject json = JsonHttpClient.post(data, getHttpContext());
	
			String status = getStringOrEmpty(json, "status");
			if (status.equalsIgnoreCase("ok"))
				result.setData(getStringOrEmpty(json, "disorders"));
			else
				result.setError(status);
			
			error = getStringOrEmpty(json, "error");
			if (error.length() > 0)
				result.setError(error);
		}
		catch (final IOException e) {
			result.setError("No internet connection");
		}
	
		result = reauthenticate(context, result);
		if (result == null) {
			result = listDisorders(context);
		}
				
		return result;
	}
	

	public ApiResult deleteRecord(Context context, long recordId)
	{
		ApiResult result = new ApiResult(this);
		HashMap<String, String> data = new HashMap<String, String>();
		String error;
	
		data.put("command", "delete_records");
		data.put("sess_id", getSessionId(context));
		
		String token = DeviceTokens.getUpdateToken(context);
		if (token != null)
			data.put("update_token", token);
		
		if (recordId > 0)
			data.put("id", String.valueOf(recordId));
				
		try {
			JSONObject json = JsonHttpClient.post(data, getHttpContext());
			
			String status = getStringOrEmpty(json, "status");
			
			if (status.equalsIgnoreCase("ok"))
				result.setData(json.toString());
			else
				result.setError(status);
			
			error = getStringOrEmpty(json, "error");
			if (error.length() > 0)
				result.setError(error);
		}
		catch (final IOException e) {
			result.setError("No internet connection");
		}
	
		result = reauthenticate(context, result);
		if (result == null) {
			result = deleteRecord(context, recordId);
		}
				
		return result;
		
	}	


	public ApiResult forgotLogins(Context context, String email)
	{
		return sendPasswordRequest(context, email, true);
	}


	public ApiResult listRecords(Context context, String dateStart,
			String dateEnd)
	{
		ApiResult result = new ApiResult(this);
		HashMap<String, String> data = new HashMap<String, String>();
		String error;
	
		data.put("command", "list_recordss");
		data.put("sess_id", getSessionId(context));
		data.put("date_start", dateStart);
		data.put("date_end", dateEnd);
				
		try {
			JSONObject json = JsonHttpClient.post(data, getHttpContext());
	
			String status = getStringOrEmpty(json, "status");
			
			if (status.equalsIgnoreCase("ok"))
				result.setData(getStringOrEmpty(json, "records"));
			else
				result.setError(status);
			
			error = getStringOrEmpty(json, "error");
			if (error.length() > 0)
				result.setError(error);
		}
		catch (final IOException e) {
			result.setError("No internet connection");
		}
	
		result = reauthenticate(context, result);
		if (result == null) {
			result = listRecords(context, dateStart, dateEnd);
		}
				
		return result;
	}

	public ApiResult addDeviceToken(Context context, String tokenId)
	{
		ApiResult result = new ApiResult(this);
		HashMap<String, String> data = new HashMap<String, String>();
		String error;
	
		data.put("command", "add_device_tokens");
		data.put("sess_id", getSessionId(context));
		data.put("token", tokenId);
		data.put("type", "4");
		
	    // String concatenation turns a null ANDROID_ID into the text "null", so device_id is never
	    // a null entry.
	    final String androidId = "" + android.provider.Settings.Secure.getString(
	              context.getContentResolver(),
	              android.provider.Settings.Secure.ANDROID_ID);

		data.put("device_id", androidId);
		
				
		try {
			JSONObject json = JsonHttpClient.post(data, getHttpContext());
			
			String status = getStringOrEmpty(json, "status");
			
			if (status.equalsIgnoreCase("ok"))
				result.setData(json.toString());
			else
				result.setError(status);
			
			error = getStringOrEmpty(json, "error");
			if (error.length() > 0)
				result.setError(error);
		}
		catch (final IOException e) {
			result.setError("No internet connection");
		}
	
		result = reauthenticate(context, result);
		if (result == null) {
			result = addDeviceToken(context, tokenId);
		}
				
		return result;
	}


	
	
}
