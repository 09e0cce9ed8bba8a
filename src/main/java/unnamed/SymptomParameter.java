package unnamed;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One answer slot of a symptom, stored as JSON like {"type":0,"items":["Low","High"],"label":"Select from list"}.
 * Type 0 is a list of items, 1 a number and 2 a text. The answer value is kept on the object only
 * and is not part of the JSON.
 */
public class SymptomParameter implements Serializable {
	private int type;
	private String[] items;
	private String label;
	private String value;

	/**
	 * Null, empty or unparsable text gives null. Items are read only when the JSON has them.
	 */
	public static SymptomParameter fromJson(String json) {
		if ((json == null) || (json.length() == 0)) {
			return(null);
		}
		try {
			JSONObject jo = new JSONObject(json);
			SymptomParameter result = new SymptomParameter();
			result.type = jo.getInt("type");
			result.label = jo.optString("label");
			JSONArray ar = jo.optJSONArray("items");
			if (ar != null) {
				result.items = new String[ar.length()];
				for (int i = 0; i < ar.length(); ++i) {
					result.items[i] = ar.optString(i);
				}
			}
			return(result);
		} catch (JSONException e) {
			return(null);
		}
	}

	/**
	 * The inverse of fromJson: type, items (when there are any) and label, without the value.
	 */
	public JSONObject toJson() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("type", type);
			if (items != null) {
				JSONArray ar = new JSONArray();
				for (String item : items) {
					ar.put(item);
				}
				jo.put("items", ar);
			}
			jo.put("label", label);
			return(jo);
		} catch (JSONException e) {
			return(null);
		}
	}

	public int getType() {
		return(type);
	}

	public String[] getItems() {
		return(items);
	}

	public String getValue() {
		return(value);
	}

	public void setValue(String value) {
		this.value = value;
	}
}
