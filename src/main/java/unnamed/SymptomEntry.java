/*
 * Models one symptom definition, which can be paired with a tracked record's values, and converts
 * it between database rows, ContentValues and display summaries. Each entry carries five slots
 * each of labels, units and SymptomParameter objects. When no stored parameter JSON parses, or the
 * symptom has a definer, the slots come from built-in JSON templates chosen by data type. The
 * static readers build an entry from a symptom row, or from a record row plus its symptom, and
 * copy the record's four stored values into parameter slots 1 to 4. The summary builders then turn
 * those parameters into text, a number and a unit for display.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SymptomEntry implements Serializable {
	public void setSymptomId(long symptomId) {
		this.symptomId = symptomId;
	}

	public long getSymptomId() {
		return(symptomId);
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public long getDate() {
		return(date);
	}

	public boolean isUploaded() {
		return(uploaded);
	}

	public void setLabels(String[] labels) {
		this.labels = labels;
	}

	public String[] getLabels() {
		return(labels);
	}

	public void setUnits(String[] units) {
		this.units = units;
	}

	public String[] getUnits() {
		return(units);
	}

	/**
	 * A null argument installs the defaults for the current dataType, so setDataType must run
	 * first; e.g. with dataType 16, setParameters(null) leaves a yes/no list in slot 1 and nulls
	 * elsewhere.
	 */
	public void setParameters(SymptomParameter[] parameters) {
		if (parameters == null) {
			this.parameters = defaultParameters(dataType);
		} else {
			this.parameters = parameters;
		}
	}

	public int getDataType() {
		return(dataType);
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public void setDisorderId(int disorderId) {
		this.disorderId = disorderId;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return(description);
	}

	public void setUploaded(boolean uploaded) {
		this.uploaded = uploaded;
	}

	/**
	 * Also derives hasDefiner: any nonzero id counts as having a definer, and fromCursor reads
	 * that flag to decide whether to parse stored parameter JSON.
	 */
	public void setDefinerId(long definerId) {
		this.definerId = definerId;
		setHasDefiner(definerId != 0);
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public int getUploadAction() {
		return(uploadAction);
	}

	public void setUploadAction(int uploadAction) {
		this.uploadAction = uploadAction;
	}

	public void setRecordId(long recordId) {
		this.recordId = recordId;
	}

	public long getRecordId() {
		return(recordId);
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getNotes() {
		return(notes);
	}

	public void setComments(List comments) {
		this.comments = comments;
	}

	public List getComments() {
		return(comments);
	}

	public long getRevision() {
		return(revision);
	}

	public boolean hasDefiner() {
		return(hasDefiner);
	}

  /**
   * JSON templates that defaultParameters turns into SymptomParameter objects. Type 0 entries
   * carry items addressed by a 1-based choice, while types 1 and 2 hold the typed value as is,
   * matching the cases in resolveAnswer and the summary builders.
   */
  private static String yesNoTemplate = "{\"type\":0,\"items\":[\"YES\",\"NO\"],\"label\":\"Select from list\"}";
  private static String numberTemplate = "{\"type\":1,\"label\":\"Enter number\"}";
  private static String textTemplate = "{\"type\":2,\"label\":\"Enter text\"}";
  private static String dayPartTemplate = "{\"type\":0,\"items\":[\"Not at all\",\"For a few hours\",\"About half the day\",\"Most of the day\",\"All day\"],\"label\":\"Select from list\"}";
  private static String amountTemplate = "{\"type\":0,\"items\":[\"Not at all\",\"Some\",\"A lot\"],\"label\":\"Select from list\"}";
  private static String levelTemplate = "{\"type\":0,\"items\":[\"Low\",\"Average\",\"High\"],\"label\":\"Select from list\"}";
  private static String severityTemplate = "{\"type\":0,\"items\":[\"Mild\",\"Moderate\",\"Severe\"],\"label\":\"Select from list\"}";
  private static String riskTemplate = "{\"type\":0,\"items\":[\"Low\",\"Moderate\",\"High\"],\"label\":\"Select from list\"}";
  private static String alcoholTemplate = "{\"type\":0,\"items\":[\"Beer\",\"Wine\",\"Liquor\"],\"label\":\"Select from list\"}";
  private static String moodTemplate = "{\"type\":0,\"items\":[\"Anxious\",\"Calm\",\"Irritable\",\"Depressed\",\"Happy\",\"Good\",\"Bad\",\"High\",\"Angry\"],\"label\":\"Select from list\"}";

	/**
	 * Maps every persisted field to its symptoms-table column. It can change the entry it is
	 * given: missing parameters are replaced with the data-type defaults before writing.
	 */
	public static ContentValues toContentValues(SymptomEntry entry) {
		ContentValues cv = new ContentValues();
		cv.put("symp_disorder_id", entry.getDisorderId());
		cv.put("symp_id", entry.getSymptomId());
		cv.put("symp_name", entry.getName());
		cv.put("symp_description", entry.getDescription());
		cv.put("symp_definer_id", entry.getDefinerId());
		cv.put("symp_was_uploaded", entry.isUploaded() ? 1 : 0);
		cv.put("symp_update_time", entry.getUpdateTime());
		cv.put("symp_datatype", entry.getDataType());
		cv.put("symp_upload_action", entry.getUploadAction());
		cv.put("symp_revision", entry.getRevision());
		if (entry.getParameters() == null) {
		  entry.setParameters(defaultParameters(entry.getDataType()));
		}
		// Writes the five numbered label, unit and parameter columns, so non-null label or unit
		// arrays need at least five elements.
		for (int i = 0; i < 5; ++i) {
			cv.put("symp_label" + String.valueOf(i), entry.getLabels() == null ? null : entry.getLabels()[i]);
			cv.put("symp_unit" + String.valueOf(i), entry.getUnits() == null ? null : entry.getUnits()[i]);
			JSONObject jo = null;
			// The assignment inside the condition keeps the toJson result for the else branch; a
			// null slot or null JSON is stored as SQL null, otherwise as JSON text.
			if ((entry.getParameters() == null) || (entry.getParameters()[i] == null) || ((jo = entry.getParameters()[i].toJson()) == null)) {
				cv.put("symp_parameter" + String.valueOf(i), (String) null);
			} else {
				cv.put("symp_parameter" + String.valueOf(i), jo.toString());
			}
		}
		return(cv);
	}

	public static SymptomEntry fromCursor(Cursor cur, boolean fullResult) {
		// fullResult selects a joined row whose symptom columns begin 15 positions in; e.g. with
		// fullResult the name is read from column 16 and the data type from column 38.
		int offset = fullResult ? 15 : 0;
		SymptomEntry result = new SymptomEntry();
		String[] labels, units;
		SymptomParameter[] params;

		// Column layout relative to offset: 0 id, 1 name, 2 disorder, 3 description, 4 definer,
		// 5-9 labels, 10-14 units, 15-19 parameter JSON, 20 uploaded flag, 21 upload action, 22
		// update time, 23 data type.
		result.setDisorderId(cur.getInt(2 + offset));
		result.setSymptomId(cur.getLong(0 + offset));
		result.setName(cur.getString(1 + offset));
		result.setDescription(cur.getString(3 + offset));
		// Must run before the loop, because setDefinerId sets the hasDefiner flag that the loop
		// reads.
		result.setDefinerId(cur.getInt(4 + offset));
		result.setUploaded(cur.getInt(20 + offset) == 1);
		result.setUpdateTime(cur.getLong(22 + offset));
		result.setDataType(cur.getInt(23 + offset));
		result.setUploadAction(cur.getInt(21 + offset));
		labels = new String[5];
		units = new String[5];
		params = new SymptomParameter[5];
		boolean default_params = true;
		for (int i = 0; i < 5; ++i) {
			labels[i] = cur.getString(5 + offset + i);
			units[i] = cur.getString(10 + offset + i);
			// Symptoms with a definer skip the stored parameter JSON and end up with the defaults
			// for their data type.
			if (!result.hasDefiner()) {
				params[i] = SymptomParameter.fromJson(cur.getString(15 + offset + i));
				if (params[i] != null) {
					default_params = false;
				}
			}
		}
		// If no slot parsed to a parameter, the whole array is replaced by the data-type defaults;
		// if even one slot parsed, the other slots stay null.
		if (default_params) {
			params = defaultParameters(result.getDataType());
		}
		result.setLabels(labels);
		result.setUnits(units);
		// params is never null here, so setParameters stores it as is and callers can index slots
		// 0 to 4 of the result.
		result.setParameters(params);
		return(result);
	}

	/**
	 * Record row layout as read here: 0 record id, 2 symptom id, 3 date, 4-7 values for parameter
	 * slots 1-4, 9 notes. Returns null for a negative symptom id or when symptoms_table has no
	 * matching row; the record cursor stays open for the caller.
	 */
	public static SymptomEntry fromRecordCursor(DatabaseManager dm, Cursor cur) {
		SymptomEntry entry = null;
		long symptomId = cur.getLong(2);

		if (symptomId < 0) {
			return(entry);
		}
		// The selection is built by concatenating the numeric id, and the symptom cursor is closed
		// on every return path below.
		Cursor sc = dm.query("symptoms_table", "symp_id == " + symptomId);
		if ((sc == null) || !sc.moveToFirst()) {
			if (sc != null) {
				sc.close();
			}
			return(entry);
		}
		// The symptoms_table row is read without an offset, so its columns must follow the layout
		// documented in fromCursor.
		entry = SymptomEntry.fromCursor(sc, false);
		entry.setRecordId(cur.getLong(0));
		entry.setDate(DateUtils.convertDate(cur.getLong(3)));
		if (!cur.isNull(9)) {
			entry.setNotes(cur.getString(9));
		}
		// Slot 0 never receives a record value. A slot is left untouched when it has no parameter
		// or its column is SQL null.
		if ((entry.getParameters()[1] != null) && !cur.isNull(4)) {
			entry.getParameters()[1].setValue(cur.getString(4));
		}
		if ((entry.getParameters()[2] != null) && !cur.isNull(5)) {
			entry.getParameters()[2].setValue(cur.getString(5));
		}
		if ((entry.getParameters()[3] != null) && !cur.isNull(6)) {
			entry.getParameters()[3].setValue(cur.getString(6));
		}
		if ((entry.getParameters()[4] != null) && !cur.isNull(7)) {
			entry.getParameters()[4].setValue(cur.getString(7));
		}
		if (sc != null) {
			sc.close();
		}
		return(entry);
	}

	/**
	 * Turns a parameter into display text. Types 1 and 2 share the raw value through fall-through.
	 * Type 0 treats the value as a 1-based item index, so "2" over items Low, Average, High gives
	 * Average. An unparsable or out-of-range choice, or any other type, yields null.
	 */
	private static String resolveAnswer(SymptomParameter p) {
		String dat = null;

		switch (p.getType()) {
			case 1 : {}
			case 2 : {
				dat = p.getValue();
				break;
			}
			case 0 : {
				try {
					int choice = Integer.parseInt(p.getValue());
					dat = p.getItems()[choice - 1];
				} catch (Exception e) {
				}
				break;
			}
		}
		return(dat);
	}

	/**
	 * Collects the doc comments stored for one record into DocComment objects, ordered by doc_date
	 * descending as text. A null cursor or no rows gives an empty list, and the cursor is closed
	 * before returning.
	 */
	public static List loadDocComments(DatabaseManager dm, long recordId) {
		String table = "doc_comments_table";
		String[] fields = new String[] {"tr_id", "doc_name", "doc_comment", "doc_date"};
		List comments = new ArrayList();
		Cursor docCursor = dm.queryTable(table, fields, "tr_id = " + recordId, null, null, null, "doc_date DESC ");
		if ((docCursor != null) && docCursor.moveToFirst()) {
			do {
				DocComment docComment = new DocComment();
				String docName = docCursor.getString(docCursor.getColumnIndex("doc_name"));
				String docCom = docCursor.getString(docCursor.getColumnIndex("doc_comment"));
				String docDate = docCursor.getString(docCursor.getColumnIndex("doc_date"));
				docComment.setName(docName);
				docComment.setComment(docCom);
				docComment.setDate(docDate);
				comments.add(docComment);
			} while (docCursor.moveToNext());
		}
		if (docCursor != null) {
			docCursor.close();
		}
		return(comments);
	}

	/**
	 * Reads a joined tracking row that holds both the named tr_ columns and, from index 15 on, the
	 * full symptom columns. Returns null for a negative tr_symp_id; otherwise it copies tr_symp_p1
	 * to p4 into parameter slots 1 to 4 where both exist. The cursor is neither closed nor moved.
	 */
	public static SymptomEntry fromTrackingCursor(DatabaseManager dm, Cursor cur) {
		SymptomEntry entry = null;

		long symptomId = cur.getLong(cur.getColumnIndex("tr_symp_id"));
		if (symptomId < 0) {
			return(entry);
		} else {
		  entry = SymptomEntry.fromCursor(cur, true);
		  entry.setRecordId(cur.getLong(cur.getColumnIndex("tr_id")));
		  entry.setDate(DateUtils.convertDate(cur.getLong(cur.getColumnIndex("tr_symp_date"))));
		}
		if (!cur.isNull(cur.getColumnIndex("tr_notes"))) {
			entry.setNotes(cur.getString(cur.getColumnIndex("tr_notes")));
		}
		if ((entry.getParameters()[1] != null) && !cur.isNull(cur.getColumnIndex("tr_symp_p1"))) {
			entry.getParameters()[1].setValue(cur.getString(cur.getColumnIndex("tr_symp_p1")));
		}
		if ((entry.getParameters()[2] != null) && !cur.isNull(cur.getColumnIndex("tr_symp_p2"))) {
			entry.getParameters()[2].setValue(cur.getString(cur.getColumnIndex("tr_symp_p2")));
		}
		if ((entry.getParameters()[3] != null) && !cur.isNull(cur.getColumnIndex("tr_symp_p3"))) {
			entry.getParameters()[3].setValue(cur.getString(cur.getColumnIndex("tr_symp_p3")));
		}
		if ((entry.getParameters()[4] != null) && !cur.isNull(cur.getColumnIndex("tr_symp_p4"))) {
			entry.getParameters()[4].setValue(cur.getString(cur.getColumnIndex("tr_symp_p4")));
		}
		return(entry);
	}

	/*
	 * Build SymptomSummary object from SymptomEntry.
	 * Format of the summary text - each parameter's text is separated by a comma.
	 */
	public static SymptomSummary toSummary(SymptomEntry entry) {
		// Returns null only when the entry has no parameter array. Otherwise the resolved answers
		// are joined with a comma and a space, skipping empty slots and unresolvable answers, and
		// then nonempty notes are appended.
		SymptomSummary summary = null;
		int highlightStart = -1, highlightEnd = -1;
		SymptomParameter[] params = entry.getParameters();
		if (params == null) {
			return(summary);
		}

		summary = new SymptomSummary();
		summary.recordId = entry.getRecordId();
		summary.symptomId = entry.getSymptomId();
		summary.unit = "";
		String formatText = "";
		for (int i = 0; i < params.length; ++i) {
			if (params[i] == null) {
				continue;
			}
			String data = resolveAnswer(params[i]);
			if (data == null) {
				continue;
			}
			if (formatText.length() != 0) {
				formatText += ", ";
			}
			// Only the last number-type answer stays highlighted, since later ones overwrite the
			// range; e.g. list answer Average then number 5 gives "Average, 5" with the span from
			// 9 to 10.
			if (params[i].getType() == 1) {
				highlightStart = formatText.length();
				highlightEnd = data.length() + highlightStart;
			}
			formatText += data;
		}
		if ((entry.getNotes() != null) && (entry.getNotes().length() > 0)) {
		  if (formatText.length() == 0) {
		    formatText += entry.getNotes();
		  } else {
		    formatText += ", " + entry.getNotes();
		  }
		}
		summary.formatted = new SpannableString(formatText);
		if (highlightStart >= 0) {
		  // Notes are appended after the range is recorded, so they never fall inside the colored
		  // span.
		  summary.formatted.setSpan(new ForegroundColorSpan(Color.parseColor("#B6C622")), highlightStart, highlightEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return(summary);
	}

	private void setHasDefiner(boolean hasDefiner) {
		this.hasDefiner = hasDefiner;
	}

	public long getDefinerId() {
		return(definerId);
	}

	public String getName() {
		return(name);
	}

	public int getDisorderId() {
		return(disorderId);
	}

	public long getUpdateTime() {
		return(updateTime);
	}

	public SymptomParameter[] getParameters() {
		return(parameters);
	}

	/*
	 * Create SymptomSummary object whose value comes from the first list,
	 * number or text parameter, in that order of preference.
	 */
	public static SymptomSummary toNumericSummary(SymptomEntry entry) {
		SymptomSummary summary = null;
		SymptomParameter[] params = entry.getParameters();
		if (params == null) {
			return(summary);
		}

		// Records the first slot index of each parameter type; later parameters of the same type
		// are ignored.
		int list = -1, number = -1, text = -1;
		for (int i = 0; i < params.length; ++i) {
			if (params[i] == null) {
				continue;
			}
			switch (params[i].getType()) {
				case 0 : {
					if (list < 0) {
						list = i;
					}
					break;
				}
				case 1 : {
					if (number < 0) {
						number = i;
					}
					break;
				}
				case 2 : {
					if (text < 0) {
						text = i;
					}
					break;
				}
			}
		}

		summary = new SymptomSummary();
		summary.recordId = entry.getRecordId();
		summary.symptomId = entry.getSymptomId();
		// With no list, number or text parameter, the summary counts a bare occurrence: empty
		// text, unit time(s), value left at 0.0 and numeric at 0.
		if ((list < 0) && (text < 0) && (number < 0)) {
			summary.valueText = "";
			summary.unit = "time(s)";
			return(summary);
		}
		// Branches are tried in the order list, number, text. An exception in one is swallowed,
		// and the next branch runs on the same summary, keeping any fields already set.
		if (list >= 0) {
			try {
				// An unparsable list value falls back to the first item. A choice outside 1 to
				// items.length throws and hands over to the number branch.
				int choice = 1;
				try {
					choice = Integer.parseInt(params[list].getValue());
				} catch (Exception e) {
				}
				summary.valueText = params[list].getItems()[choice - 1];
				// A nonempty text answer replaces the chosen item as valueText.
				if (text >= 0) {
					String t = params[text].getValue();
					if ((t != null) && (t.length() > 0)) {
						summary.valueText = t;
					}
				}
				// With a number parameter the value is numeric. An empty value counts as 0.0,
				// while an unparsable one throws and moves on to the next branch.
				if (number >= 0) {
					if ((params[number] == null) || (params[number].getValue() == null) || (params[number].getValue().length() == 0)) {
						summary.value = 0.0;
					} else {
						summary.value = Double.parseDouble(params[number].getValue());
					}
					summary.numeric = 1;
					// When the number slot has no unit, the first nonempty unit of any slot is
					// used; e.g. units null, "", "mg" gives mg.
					if ((entry.getUnits()[number] == null) || (entry.getUnits()[number].length() == 0)) {
						for (String u : entry.getUnits()) {
							if ((u != null) && (u.length() > 0)) {
								summary.unit = u;
								break;
							}
						}
					} else {
						summary.unit = entry.getUnits()[number];
					}
				} else {
					// Without a number, a list answer counts as one occurrence in time(s).
					summary.value = 1.0;
					summary.unit = "time(s)";
				}
				// A missing unit, or the literal text null, becomes time(s).
				if ((summary.unit == null) || summary.unit.equalsIgnoreCase("null")) {
					summary.unit = "time(s)";
				}
				if (summary.valueText == null) {
					summary.valueText = "";
				}
				return(summary);
			} catch (Exception e) {
			}
		}

		if (number >= 0) {
			try {
				// valueText comes from the text parameter, or "0" when its value is null. Without
				// a text parameter, valueText keeps whatever an earlier branch left.
				if (text >= 0) {
				  if (params[text].getValue() != null) {
					  summary.valueText = params[text].getValue();
				  } else {
					  summary.valueText = "0";
				  }
				}
				// If the number does not parse, value stays as it was, and the raw string becomes
				// valueText when that text is empty.
				if (params[number].getValue() != null) {
					try {
						summary.value = Double.parseDouble(params[number].getValue());
					} catch (Exception e) {
						if (summary.valueText.length() <= 0) {
							summary.valueText = params[number].getValue();
						}
					}
				}
				summary.numeric = 1;
				if ((entry.getUnits()[number] == null) || (entry.getUnits()[number].length() <= 0)) {
					for (String u : entry.getUnits()) {
						if ((u != null) && (u.length() > 0)) {
							summary.unit = u;
							break;
						}
					}
				} else {
					summary.unit = entry.getUnits()[number];
				}
				if ((summary.unit == null) || summary.unit.equalsIgnoreCase("null")) {
					summary.unit = "time(s)";
				}
				if ((summary.valueText == null) || summary.valueText.equalsIgnoreCase("null")) {
					summary.valueText = "";
				}
				return(summary);
			} catch (Exception e) {
			}
		}

		// A text-only summary counts one occurrence, with the text as valueText.
		if (text >= 0) {
			try {
			  summary.valueText = (params[text].getValue() == null) ? "" : params[text].getValue();
				summary.value = 1.0;
				if ((entry.getUnits()[text] == null) || (entry.getUnits()[text].length() <= 0)) {
					for (String u : entry.getUnits()) {
						if ((u != null) && (u.length() > 0)) {
							summary.unit = u;
							break;
						}
					}
				} else {
					// number is -1 here unless the number branch threw, so units[number] usually
					// throws and the text slot's own unit is used instead.
					try {
						summary.unit = entry.getUnits()[number];
					} catch (Exception e) {
						summary.unit = entry.getUnits()[text];
					}
				}
				if ((summary.unit == null) || summary.unit.equalsIgnoreCase("null") || (summary.unit.length() == 0)) {
					summary.unit = "time(s)";
				}
				if (summary.valueText == null) {
					summary.valueText = "";
				}
				return(summary);
			} catch (Exception e) {
			}
		}

		// Reached only when every applicable branch threw.
		return(null);
	}

	/*
	 * Create SymptomSummary object like toNumericSummary, but the first and
	 * second text parameters are joined with the list choice into valueText.
	 */
	public static SymptomSummary toListSummary(SymptomEntry entry) {
		SymptomSummary summary = null;
		SymptomParameter[] params = entry.getParameters();
		if (params == null) {
			return(summary);
		}

		// Works like toNumericSummary but keeps the first two text parameters: text1 goes before
		// the list choice and text2 is appended after it.
		int list = -1, number = -1, text1 = -1, text2 = -1;
		for (int i = 0; i < params.length; ++i) {
			if (params[i] == null) {
				continue;
			}
			switch (params[i].getType()) {
				case 0 : {
					if (list < 0) {
						list = i;
					}
					break;
				}
				case 1 : {
					if (number < 0) {
						number = i;
					}
					break;
				}
				case 2 : {
					if (text1 < 0) {
						text1 = i;
					} else if (text2 < 0) {
						text2 = i;
					}
					break;
				}
			}
		}

		summary = new SymptomSummary();
		summary.recordId = entry.getRecordId();
		summary.symptomId = entry.getSymptomId();
		// text2 is only set once text1 is, so checking text1 covers both.
		if ((list < 0) && (text1 < 0) && (number < 0)) {
			summary.valueText = "";
			summary.unit = "time(s)";
			return(summary);
		}
		if (list >= 0) {
			try {
				int choice = 1;
				try {
					choice = Integer.parseInt(params[list].getValue());
				} catch (Exception e) {
				}
				summary.valueText = params[list].getItems()[choice - 1];
				// e.g. text1 "left knee" with choice Severe gives "left knee, Severe"; an empty
				// choice leaves just the text.
				if (text1 >= 0) {
					String t = params[text1].getValue();
					if ((t != null) && (t.length() > 0)) {
						summary.valueText = (summary.valueText.length() > 0) ? t + ", " + summary.valueText : t;
					}
				}
				if (number >= 0) {
					if ((params[number] == null) || (params[number].getValue() == null) || (params[number].getValue().length() == 0)) {
						summary.value = 0.0;
					} else {
						summary.value = Double.parseDouble(params[number].getValue());
					}
					summary.numeric = 1;
					if ((entry.getUnits()[number] == null) || (entry.getUnits()[number].length() == 0)) {
						for (String u : entry.getUnits()) {
							if ((u != null) && (u.length() > 0)) {
								summary.unit = u;
								break;
							}
						}
					} else {
						summary.unit = entry.getUnits()[number];
					}
				} else {
					summary.value = 1.0;
					summary.unit = "time(s)";
				}
				// Appended after a comma; e.g. "left knee, Severe" plus text2 "after running"
				// gives "left knee, Severe, after running".
				if (text2 >= 0) {
					summary.valueText += ", " + params[text2].getValue();
				}
				if ((summary.unit == null) || summary.unit.equalsIgnoreCase("null")) {
					summary.unit = "time(s)";
				}
				if (summary.valueText == null) {
					summary.valueText = "";
				}
				return(summary);
			} catch (Exception e) {
			}
		}

		// The number and text fallbacks match toNumericSummary and ignore text2.
		if (number >= 0) {
			try {
				if (text1 >= 0) {
				  if (params[text1].getValue() != null) {
					  summary.valueText = params[text1].getValue();
				  } else {
					  summary.valueText = "0";
				  }
				}
				if (params[number].getValue() != null) {
					try {
						summary.value = Double.parseDouble(params[number].getValue());
					} catch (Exception e) {
						if (summary.valueText.length() <= 0) {
							summary.valueText = params[number].getValue();
						}
					}
				}
				summary.numeric = 1;
				if ((entry.getUnits()[number] == null) || (entry.getUnits()[number].length() <= 0)) {
					for (String u : entry.getUnits()) {
						if ((u != null) && (u.length() > 0)) {
							summary.unit = u;
							break;
						}
					}
				} else {
					summary.unit = entry.getUnits()[number];
				}
				if ((summary.unit == null) || summary.unit.equalsIgnoreCase("null")) {
					summary.unit = "time(s)";
				}
				if ((summary.valueText == null) || summary.valueText.equalsIgnoreCase("null")) {
					summary.valueText = "";
				}
				return(summary);
			} catch (Exception e) {
			}
		}

		if (text1 >= 0) {
			try {
			  summary.valueText = (params[text1].getValue() == null) ? "" : params[text1].getValue();
				summary.value = 1.0;
				if ((entry.getUnits()[text1] == null) || (entry.getUnits()[text1].length() <= 0)) {
					for (String u : entry.getUnits()) {
						if ((u != null) && (u.length() > 0)) {
							summary.unit = u;
							break;
						}
					}
				} else {
					try {
						summary.unit = entry.getUnits()[number];
					} catch (Exception e) {
						summary.unit = entry.getUnits()[text1];
					}
				}
				if ((summary.unit == null) || summary.unit.equalsIgnoreCase("null") || (summary.unit.length() == 0)) {
					summary.unit = "time(s)";
				}
				if (summary.valueText == null) {
					summary.valueText = "";
				}
				return(summary);
			} catch (Exception e) {
			}
		}

		return(null);
	}

	/*
	 * Default parameter set for each data type.
	 */
	private static SymptomParameter[] defaultParameters(int dataType) {
		// Slot 0 is always left null, and unlisted data types such as 0 or 5 return five nulls.
		SymptomParameter[] params = new SymptomParameter[5];
		// Slot 1 gets the main template. Types 11, 14 and 15 add a number in slot 2, and type 20
		// fills slots 1 to 4 with text, number, yes/no and text.
		switch (dataType) {
			case 1 : {
				params[1] = SymptomParameter.fromJson(numberTemplate);
				break;
			}
			case 2 : {
				params[1] = SymptomParameter.fromJson(textTemplate);
				break;
			}
			case 3 : {
				params[1] = SymptomParameter.fromJson(dayPartTemplate);
				break;
			}
			case 4 : {
				params[1] = SymptomParameter.fromJson(amountTemplate);
				break;
			}
			case 6 : {
				params[1] = SymptomParameter.fromJson(levelTemplate);
				break;
			}
			case 7 : {
				params[1] = SymptomParameter.fromJson(severityTemplate);
				break;
			}
			case 8 : {
				params[1] = SymptomParameter.fromJson(riskTemplate);
				break;
			}
			case 11 : {
				params[1] = SymptomParameter.fromJson(alcoholTemplate);
				params[2] = SymptomParameter.fromJson(numberTemplate);
				break;
			}
			case 14 : {
				params[1] = SymptomParameter.fromJson(riskTemplate);
				params[2] = SymptomParameter.fromJson(numberTemplate);
				break;
			}
			case 15 : {
				params[1] = SymptomParameter.fromJson(textTemplate);
				params[2] = SymptomParameter.fromJson(numberTemplate);
				break;
			}
			case 16 : {
				params[1] = SymptomParameter.fromJson(yesNoTemplate);
				break;
			}
			case 17 : {
				params[1] = SymptomParameter.fromJson(moodTemplate);
				break;
			}
			case 20 : {
				params[1] = SymptomParameter.fromJson(textTemplate);
				params[2] = SymptomParameter.fromJson(numberTemplate);
				params[3] = SymptomParameter.fromJson(yesNoTemplate);
				params[4] = SymptomParameter.fromJson(textTemplate);
				break;
			}
	  }
	  return(params);
  }

	@Override
	public String toString() {
		// Returns the name, which is null until setName runs.
		return(getName());
	}

	private String name;
	private long symptomId;
	private String description;
	private List comments;
	/**
	 * Zero means no definer; setDefinerId keeps hasDefiner in step with it.
	 */
	private long definerId = 0;
	private boolean hasDefiner;
	private String notes;
	/**
	 * Stays -1 until a record or tracking cursor supplies the record id.
	 */
	private long recordId = -1;
	private int disorderId;
	private int dataType;
	private long date;
	/**
	 * Five slots indexed alongside labels and units; slot 0 is never filled from record values.
	 */
	private SymptomParameter[] parameters;
	/**
	 * Five slots each, matching the numbered label and unit columns written by toContentValues.
	 */
	private String[] labels = new String[5];
	private String[] units = new String[5];
	private boolean uploaded = false;
	private long updateTime;
	private int uploadAction = 0;
	private long revision = 0;
}
