package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One row of records_table: a record of a symptom on a date with its answer values and notes.
 * The upload tasks add the upload flags, the modified time and the revision to the values
 * themselves.
 */
public class Report {
	/**
	 * -1 until the record has a row.
	 */
	private long recordId = -1;
	private long symptomId;
	private String symptomName;
	/**
	 * Milliseconds, as tr_symp_date stores it.
	 */
	private long date;
	/**
	 * Index i holds tr_symp_p(i+1), the value of parameter slot i+1 of the symptom.
	 */
	private String[] parameters = new String[5];
	private String notes;
	private int uploadState;
	private int uploadAction;
	private long revision;

	/**
	 * Reads the record columns by name, so a joined row works as well as a plain one.
	 */
	public static Report fromCursor(Cursor cursor) {
		Report result = new Report();
		result.setRecordId(cursor.getLong(cursor.getColumnIndex("tr_id")));
		result.setSymptomId(cursor.getLong(cursor.getColumnIndex("tr_symp_id")));
		result.setDate(cursor.getLong(cursor.getColumnIndex("tr_symp_date")));
		for (int i = 0; i < 5; ++i) {
			result.parameters[i] = cursor.getString(cursor.getColumnIndex("tr_symp_p" + (i + 1)));
		}
		result.setNotes(cursor.getString(cursor.getColumnIndex("tr_notes")));
		result.setUploaded(cursor.getInt(cursor.getColumnIndex("tr_record_uploaded")));
		result.setUploadAction(cursor.getInt(cursor.getColumnIndex("tr_record_upload_action")));
		result.revision = cursor.getLong(cursor.getColumnIndex("tr_record_revision"));
		return(result);
	}

	/**
	 * The record's own columns: symptom id, date, the five values and the notes. tr_id and the
	 * upload columns are put by the tasks that write the row.
	 */
	public ContentValues toContentValues() {
		ContentValues cv = new ContentValues();
		cv.put("tr_symp_id", symptomId);
		cv.put("tr_symp_date", date);
		for (int i = 0; i < 5; ++i) {
			cv.put("tr_symp_p" + (i + 1), parameters[i]);
		}
		cv.put("tr_notes", notes);
		return(cv);
	}

	public void setRecordId(long recordId) {
		this.recordId = recordId;
	}

	public long getRecordId() {
		return(recordId);
	}

	/**
	 * The same id as getRecordId.
	 */
	public long getId() {
		return(recordId);
	}

	public void setSymptomId(long symptomId) {
		this.symptomId = symptomId;
	}

	public long getSymptomId() {
		return(symptomId);
	}

	public void setSymptomName(String symptomName) {
		this.symptomName = symptomName;
	}

	/**
	 * Not a column of records_table: set by whoever builds the report, null after fromCursor.
	 */
	public String getSymptomName() {
		return(symptomName);
	}

	public void setDate(long date) {
		this.date = date;
	}

	public long getDate() {
		return(date);
	}

	/**
	 * The date in the device's time zone, for example "yyyy-MM-dd" gives "2024-03-05".
	 */
	public String formatDate(String pattern) {
		return(new SimpleDateFormat(pattern).format(new Date(date)));
	}

	/**
	 * Needs 5 elements, one per tr_symp_p column.
	 */
	public void setParameters(String[] parameters) {
		this.parameters = parameters;
	}

	public String[] getParameters() {
		return(parameters);
	}

	/**
	 * The same array as getParameters.
	 */
	public String[] getParameterValues() {
		return(parameters);
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getNotes() {
		return(notes);
	}

	public long getRevision() {
		return(revision);
	}

	/**
	 * 1 create, 2 update, 3 delete, 0 nothing pending.
	 */
	public void setUploadAction(int uploadAction) {
		this.uploadAction = uploadAction;
	}

	public int getUploadAction() {
		return(uploadAction);
	}

	/**
	 * 1 once the server has the record.
	 */
	public void setUploaded(int uploadState) {
		this.uploadState = uploadState;
	}

	public int getUploadState() {
		return(uploadState);
	}
}
