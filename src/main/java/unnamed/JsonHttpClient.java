/*
 * Sends JSON commands to the symptom API over HTTP POST and parses each JSON reply into a
 * JSONObject. Callers pass a map of string fields to post or postWithDisorders, or a ready
 * JSONObject to sendRequest. These build a fresh client with createHttpClient and execute the
 * request with the caller's HttpContext, so cookies kept in that context carry over between calls.
 * The reply body is read in full by readStream and parsed by parseResponse. Most failures other
 * than IOException end as a null result rather than an exception.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHttpClient
{
	/**
	 * Reads the whole stream as UTF-8 and joins the lines without their line breaks, then closes
	 * the stream. A multi-line JSON body therefore still parses as one object.
	 */
	private static String readStream(InputStream is)
	{
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} 
		StringBuilder sb = new StringBuilder();
		String line;
		
		try {
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * Builds a new client for each request. It uses HTTP/1.1 and UTF-8, and turns off
	 * expect-continue so the body is sent without waiting for a 100 reply. Plain http is routed on
	 * port 80 and https on port 443 with the browser-compatible hostname verifier.
	 */
	public static DefaultHttpClient createHttpClient()
	{
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "utf-8");
		params.setBooleanParameter("http.protocol.expect-continue", false);
	
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(
				new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
		sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		schemeRegistry.register(new Scheme("https", sf, 443));
	
		ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);
	
		return new DefaultHttpClient(ccm, params);
	}
	
	public static JSONObject toJson(HashMap<String, String> values)
	{
		return new JSONObject(values);
	}
	
	public static JSONObject post(HashMap<String, String> post, HttpContext context) throws IOException
	{
		return sendRequest(toJson(post), context);
	}

	/**
	 * Adds the disorder ids as a JSON array under "disorders". For example, a map with only a
	 * command and ids {3, 7} gives {"command":…, "disorders":[3,7]}. A null array leaves the key
	 * out, and an empty one sends [].
	 */
	private static JSONObject buildRequest(HashMap<String, String> post, int[] disorders) throws JSONException
	{
		JSONObject request = new JSONObject(post);
		if (disorders != null) {
			JSONArray array = new JSONArray();
			for (int id : disorders) {
				array.put(id);
			}
			request.put("disorders", array);
		}
		
		return request;
	}
	

	/**
	 * A JSONException while building the request makes this return null, the same result as an
	 * unparseable reply.
	 */
	public static JSONObject postWithDisorders(HashMap<String, String> post, int[] disorders, HttpContext context) throws IOException
	{
		JSONObject json = null;
		
		try {
			json = sendRequest(buildRequest(post, disorders), context);
		} catch (JSONException e) {
			
		}
		
		return json;
	}
	
	/**
	 * Returns null if the body cannot be read. A body that is not a JSON object throws
	 * JSONException, which sendRequest turns into a null result.
	 */
	private static JSONObject parseResponse(HttpEntity entity) throws JSONException
	{
		JSONObject json = null;
		
		try {
			json = new JSONObject(readStream(entity.getContent()));
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return json;
	}
	
	public static JSONObject sendRequest(JSONObject request, HttpContext context) throws IOException
	{
		JSONObject json = null;
		
		try {
			DefaultHttpClient httpclient = createHttpClient();
			// The endpoint comes from the symptom.api.url system property, with a built-in default
			// used when it is unset.
			HttpPost httppost = new HttpPost(System.getProperty("symptom.api.url", "https://api.service.example/app/api.php"));
			
			// Only login ("auths") requests get a 10-second connection timeout; other commands
			// keep the library default.
			if (request != null && request.optString("command").equals("auths"))
				HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 10000);
			
			// Set HTTP parameters 
			httppost.setEntity(new StringEntity(request.toString()));
			httppost.setHeader("Accept", "application/json");
			httppost.setHeader("Content-type", "application/json");
	
			HttpResponse response = httpclient.execute(httppost, context);
			if (response != null) {
				json = parseResponse(response.getEntity());
			}
		} catch (MalformedURLException e) {
			
		} catch (JSONException e) {
			
		}
		
		return json;
	}
}
