/*
 * Stores the session id, account login and arbitrary flags and numbers in one private
 * SharedPreferences file. Every setter commits synchronously. A null context leaves prefs null.
 * setSessionId and saveAccount check for that, while the other methods use prefs directly and need
 * a non-null context.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionPrefs {

	SharedPreferences prefs;
	private String sharedPrefsName 		= "con.rosberry.antianxietty";

	public SessionPrefs(Context c) {
		if (c != null) {
			prefs = c.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
		}
	}
	
	public void setSessionId(String sessId) {
		if (prefs != null) {			
			prefs.edit().putString("sess_id", sessId).commit();
		}
	}
	
	public void setLong(String key, long value) {
		prefs.edit().putLong(key, value).commit();
	}
	
	
	public void saveAccount(String login, String password) {
		if (prefs != null) {
			prefs.edit().putString("account_user", login)
						.putString("account_pass", password).commit();		
		}
		
	}

	public void setBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();		
	}
	
	/**
	 * Returns {login, password}, each null when never saved.
	 */
	public String[] getAccount() {
		String[] account = new String[2];
		account[0] = prefs.getString("account_user", null);
		account[1] = prefs.getString("account_pass", null);

		return account;
	}
	
	
	public long getLong(String key) {
		// Keys that were never set read as 0.
		return prefs.getLong(key, 0);
	}

	
	public String getSessionId() {
		return prefs.getString("sess_id", null);		
	}


	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);		
	}
	
	
}
