/*
 * Runs a two-way sync of symptoms, records and doctor comments. doInBackground loads the last sync
 * time and revision from SessionPrefs, and buildUploadJson turns local rows not yet uploaded into
 * create, update and delete actions sent through syncSymptoms. The reply is then applied:
 * collectDeletedIds and the insert*Row methods queue id clauses in the shared where builders, each
 * apply*Where deletes those rows, the batched inserts are flushed, and the server's deleted ids
 * are removed last. symptomUpdates and recordUpdates carry state from the upload step to
 * collectDeletedIds, so buildUploadJson has to run first. onPostExecute saves the new timestamp
 * and revision only when the result is true.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.renrivex.antianxietylight.api.SymptomSyncService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimedSyncTask extends BackgroundTask<Void, Void, Boolean> {
    final SymptomSyncService syncService;

    private NotificationHelper progress;

    private String[] symptomColumns = {
            "symp_id", "symp_name", "symp_disorder_id", "symp_description", "symp_definer_id",
            "symp_label0", "symp_label1", "symp_label2", "symp_label3", "symp_label4",
            "symp_unit0", "symp_unit1", "symp_unit2", "symp_unit3", "symp_unit4",
            "symp_parameter0", "symp_parameter1", "symp_parameter2", "symp_parameter3", "symp_parameter4",
            "symp_was_uploaded", "symp_upload_action", "symp_update_time", "symp_datatype", "symp_in_process", "symp_revision"
    };

    /*
    * The definition of the records
    */
    private String[] recordColumns = {
            "tr_id", "tr_account_id", "tr_symp_id", "tr_symp_date", "tr_symp_p1", "tr_symp_p2",
            "tr_symp_p3", "tr_symp_p4", "tr_symp_p5", "tr_notes",
            "tr_modified", "tr_record_uploaded", "tr_record_upload_action", "tr_record_in_process", "tr_record_revision"
    };

    /*
    * The doctor comment definition
    */
    private String[] docColumns = {
            "tr_id", "doc_name", "doc_comment", "doc_date"
    };

    /**
     * The -1 sentinel stays in place when the reply's "timestamp" is missing or not numeric, and
     * onPostExecute then keeps the stored "lastsync".
     */
    private long lastSyncTimestamp = -1;
    /**
     * Loaded from prefs, sent with the request, then replaced by the reply's "revision". optLong
     * gives 0 when that key is absent.
     */
    private long lastRevisionSync;

    /**
     * Parses the combined "tr_symp_date tr_symp_time" text in the device's default time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Each counter pairs with the where builder below it. A nonzero count means a clause is
     * already present and the next needs an " OR " before it, and the apply*Where methods reset
     * both.
     */
    private int symptomClauseCount;
    private int recordClauseCount;
    private int docClauseCount;
    private StringBuilder symptomWhere = new StringBuilder();
    private StringBuilder recordWhere = new StringBuilder();
    private StringBuilder docWhere = new StringBuilder();


    private Context context;

    /**
     * The progress notification is created only while the service reports a connection.
     */
    public TimedSyncTask(SymptomSyncService service, Context context) {
        syncService = service;
        if (SymptomSyncService.isConnected(service)) {
            progress = new NotificationHelper(context);
        }
        this.context = context;
    }


    /**
     * Converts the same way as SymptomsSyncTask.parameterToJson: list gives 0 plus the items
     * array, number gives 1, any other type gives 2, and the label is kept. It returns "" if the
     * key is absent or parsing fails.
     */
    private String parameterToJson(String parameter, JSONObject params) {
        String result = "";
        if (params.has(parameter)) {
            try {
                JSONObject definition = params.getJSONObject(parameter);
                JSONObject par = new JSONObject();

                String type = definition.optString("type");
                if (type.equals("list")) {
                    par.put("type", 0);
                    JSONObject items = definition.getJSONObject("items");
                    JSONArray ar = new JSONArray();
                    for (int i = 1; i <= items.length(); i++) {
                        ar.put(i - 1, items.optString(String.valueOf(i)));
                    }
                    par.put("items", ar);
                } else if (type.equals("number")) {
                    par.put("type", 1);
                } else {
                    par.put("type", 2);
                }

                par.put("label", definition.optString("label"));
                result = par.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Maps both a JSON null, which optString renders as "null", and a literal "null" string to "",
     * so record columns never store that text.
     */
    private String optStringOrEmpty(JSONObject obj, String key) {
        String val = obj.optString(key);
        if (val.equals("null")) {
            val = "";
        }
        return val;
    }

    /**
     * Passes updateAction false, so the nested record carries no "id".
     */
    private JSONObject createRecordJson(Report report) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("action", "create");
        return fillRecordJson(obj, report, false);
    }

    /**
     * Produces an "update" action that includes symp_id. buildUploadJson uses it for upload action
     * 2.
     */
    private JSONObject createSymptomJson(SymptomEntry symptom) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("action", "update");
        return fillSymptomJson(obj, symptom, true);
    }

    /**
     * Produces a "create" action without symp_id and nests the details of every pending report
     * whose symptom id matches under "records". The key is omitted when no report matches.
     * buildUploadJson then skips the standalone create for those reports.
     */
    private JSONObject createSymptomWithRecordsJson(SymptomEntry symptom, ArrayList<Report> reports) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("action", "create");
        obj = fillSymptomJson(obj, symptom, false);
        JSONArray array = null;
        for (Report report : reports) {
            if (report.getSymptomId() == symptom.getSymptomId()) {
                JSONObject detail = recordDetailJson(report);
                if (array == null) {
                    array = new JSONArray();
                }
                array.put(detail);
            }
        }
        if (array != null) {
            obj.put("records", array);
        }
        return obj;
    }

    private JSONObject fillRecordJson(JSONObject result, Report report, boolean updateAction) throws JSONException {
        // Converts milliseconds to whole seconds, so 5999 ms becomes 5.
        result.put("timestamp", report.getDate() / 1000);

        JSONObject record = new JSONObject();
        if (updateAction) {
            record.put("id", report.getId());
        }
        record.put("symp_date", report.formatDate("yyyy-MM-dd HH:mm:ss"));
        record.put("symp_id", report.getSymptomId());
        // getParameters must hold at least five entries, and indices 0..4 are sent as
        // symp_p1..symp_p5.
        record.put("symp_p1", report.getParameters()[0]);
        record.put("symp_p2", report.getParameters()[1]);
        record.put("symp_p3", report.getParameters()[2]);
        record.put("symp_p4", report.getParameters()[3]);
        record.put("symp_p5", report.getParameters()[4]);
        record.put("notes", report.getNotes());
        result.put("record", record);

        return result;
    }

    /**
     * Sends label and unit indices 1..4 as p1..p4, so index 0 is not sent. A null unit becomes "".
     * Data type and definer id go out as strings, and the timestamp is the update time in seconds.
     */
    private JSONObject fillSymptomJson(JSONObject result, SymptomEntry symp, boolean updateAction) throws JSONException {
        result.put("timestamp", symp.getUpdateTime() / 1000);

        JSONObject json = new JSONObject();
        if (updateAction) {
            json.put("symp_id", symp.getSymptomId());
        }

        json.put("symp_name", symp.getName());
        json.put("symp_description", symp.getDescription());
        json.put("symp_disorder", symp.getDisorderId());
        json.put("symp_datatypeid", String.valueOf(symp.getDataType()));
        json.put("symp_definerid", String.valueOf(symp.getDefinerId()));

        json.put("symp_label_p1", symp.getLabels()[1]);
        json.put("symp_label_p2", symp.getLabels()[2]);
        json.put("symp_label_p3", symp.getLabels()[3]);
        json.put("symp_label_p4", symp.getLabels()[4]);
        json.put("symp_label_p5", null);

        json.put("symp_unit_p1", (symp.getUnits()[1] == null) ? "" : symp.getUnits()[1]);
        json.put("symp_unit_p2", (symp.getUnits()[2] == null) ? "" : symp.getUnits()[2]);
        json.put("symp_unit_p3", (symp.getUnits()[3] == null) ? "" : symp.getUnits()[3]);
        json.put("symp_unit_p4", (symp.getUnits()[4] == null) ? "" : symp.getUnits()[4]);
        json.put("symp_unit_p5", "");

        result.put("symptom", json);
        return result;
    }

    /**
     * Ids 5 then 9 build "symp_id==5 OR symp_id==9".
     */
    private void addSymptomIdClause(long id) {
        if (symptomClauseCount != 0) {
            symptomWhere.append(" OR ");
        }
        symptomWhere.append("symp_id").append("==" + id);
        ++symptomClauseCount;
    }

    /**
     * Queues a delete clause for the incoming id so the flushed row replaces any local row with
     * that id. The update time stores "symp_modified" seconds as milliseconds, so 12 becomes
     * 12000, and the row is marked uploaded with no pending action.
     */
    private void insertSymptomRow(InsertStatementBuilder builder, JSONObject symptom) throws JSONException {
        int symptomDataType = symptom.getInt("symp_datatypeid");

        long symptomId = symptom.getLong("symp_id");
        JSONObject params = symptom.getJSONObject("symp_parameters");
        addSymptomIdClause(symptomId);
        builder.appendRow("symptoms_table",
                new Object[] {
                        symptomId,
                        symptom.optString("symp_name"),
                        symptom.getInt("symp_disorder"),
                        symptom.optString("symp_description"),
                        symptom.getInt("symp_definerid"),
                        symptom.optString("symp_label_p0"),
                        symptom.optString("symp_label_p1"),
                        symptom.optString("symp_label_p2"),
                        symptom.optString("symp_label_p3"),
                        symptom.optString("symp_label_p4"),
                        symptom.optString("symp_unit_p0"),
                        symptom.optString("symp_unit_p1"),
                        symptom.optString("symp_unit_p2"),
                        symptom.optString("symp_unit_p3"),
                        symptom.optString("symp_unit_p4"),
                        parameterToJson("0", params),
                        parameterToJson("1", params),
                        parameterToJson("2", params),
                        parameterToJson("3", params),
                        parameterToJson("4", params),
                        1,
                        0,
                        1000L * symptom.optLong("symp_modified"),
                        symptomDataType,
                        0,
                        symptom.optLong("revision")
                },
                symptomColumns);

    }

    /**
     * Deletes every queued id in one statement, then clears the clauses. It does nothing when none
     * are queued, so no delete runs with an empty condition.
     */
    private void applySymptomWhere(DatabaseManager db) {
        if (symptomClauseCount != 0) {
            db.delete("symptoms_table", symptomWhere.toString());

            symptomClauseCount = 0;
            symptomWhere = new StringBuilder();
        }
    }

    /**
     * All rows are built first so that every id is queued, then the old rows are deleted, then the
     * new ones flushed. This order makes the server copy replace the local one. A JSONException is
     * logged and rethrown so doInBackground returns false.
     */
    private void insertSymptoms(JSONArray symptoms) throws JSONException {
        try {
            InsertStatementBuilder builder = new InsertStatementBuilder();
            for (int i = 0; i < symptoms.length(); ++i) {
                insertSymptomRow(builder, symptoms.getJSONObject(i));
            }
            DatabaseManager db = DatabaseManager.getInstance(syncService.getApplicationContext());
            applySymptomWhere(db);
            builder.flush(db);
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }
    }


    /**
     * The flag picks the table and id column. Negative or non-numeric entries fall back to -1
     * through optLong and are skipped: [3,"x",7] with the flag false gives "tr_id==3 OR tr_id==7".
     * If nothing valid remains, no delete runs.
     */
    private void deleteByIds(JSONArray idArray, boolean symptoms) {
        if (idArray != null && idArray.length() > 0) {
            DatabaseManager db = DatabaseManager.getInstance(syncService.getApplicationContext());


            StringBuilder where = new StringBuilder();
            for (int i = 0; i < idArray.length(); ++i) {
                long id = idArray.optLong(i, -1);
                if (id < 0) {
                    continue;
                }

                if (where.length() != 0) {
                    where.append(" OR ");
                }
                where.append(symptoms ? "symp_id" : "tr_id").append("==" + id);
            }
            if (where.length() != 0) {
                db.delete(symptoms ? "symptoms_table" : "records_table", where.toString());
            }
        }
    }

    private boolean containsId(ArrayList<Long> ids, long value) {
        for (Long el : ids) {
            // The Long element is unboxed, so the comparison is by numeric value rather than by
            // object identity.
            if (el == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Passes updateAction true, so the nested record includes its "id".
     */
    private JSONObject updateRecordJson(Report report) throws JSONException {
        JSONObject result = new JSONObject();
        result.put("action", "update");
        return fillRecordJson(result, report, true);
    }

    private JSONObject deleteSymptomJson(SymptomEntry symp) throws JSONException {
        JSONObject result = new JSONObject();
        result.put("action", "delete");
        // Here the seconds value is sent as a string, while the fill*Json methods put a number.
        result.put("timestamp", String.valueOf(symp.getUpdateTime() / 1000));
        JSONObject symptom = new JSONObject();
        symptom.put("symp_id", symp.getSymptomId());
        result.put("symptom", symptom);
        return result;
    }

    /**
     * Builds clauses of the form "tr_id==N", joined by OR, for records_table.
     */
    private void addRecordIdClause(long id) {
        if (recordClauseCount != 0) {
            recordWhere.append(" OR ");
        }
        recordWhere.append("tr_id").append("==" + id);
        ++recordClauseCount;
    }

    private void insertRecordRow(InsertStatementBuilder builder, JSONObject record) throws JSONException {
        // Queues the id so the existing local record row is deleted before this row is flushed.
        long recordId = record.getLong("tr_id");
        addRecordIdClause(recordId);

        Date date = new Date();
        // When parsing fails, date keeps the time at which this method ran.
        try {
            date = dateFormat.parse(record.optString("tr_symp_date", "0000-00-00") + " " + record.optString("tr_symp_time", "00:00:00"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long symptomDate = date.getTime();


        builder.appendRow("records_table",
                new Object[] {
                        recordId,
                        record.getLong("tr_account_id"),
                        record.getLong("tr_symp_id"),
                        symptomDate,
                        optStringOrEmpty(record, "tr_symp_p1"),
                        optStringOrEmpty(record, "tr_symp_p2"),
                        optStringOrEmpty(record, "tr_symp_p3"),
                        optStringOrEmpty(record, "tr_symp_p4"),
                        optStringOrEmpty(record, "tr_symp_p5"),
                        optStringOrEmpty(record, "tr_notes"),
                        1000L * record.optLong("tr_modified"),
                        1,
                        0,
                        0,
                        record.optLong("revision")
                },
                recordColumns);
    }

    /**
     * Removes all queued record ids in one delete, then resets the clause state. It does nothing
     * when no ids are queued.
     */
    private void applyRecordWhere(DatabaseManager db) {
        if (recordClauseCount != 0) {
            db.delete("records_table", recordWhere.toString());
            recordClauseCount = 0;
            recordWhere = new StringBuilder();
        }
    }

    /**
     * Follows the same build, delete, flush order as insertSymptoms. The record clauses also
     * include the local pending ids that collectDeletedIds queued.
     */
    private void insertRecords(JSONArray records) throws JSONException {
        try {
            InsertStatementBuilder builder = new InsertStatementBuilder();
            for (int i = 0; i < records.length(); ++i) {
                insertRecordRow(builder, records.getJSONObject(i));
            }
            DatabaseManager db = DatabaseManager.getInstance(syncService.getApplicationContext());
            applyRecordWhere(db);
            builder.flush(db);
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Sends only the record id, plus its date in seconds as a string under "timestamp".
     */
    private JSONObject deleteRecordJson(Report report) throws JSONException {
        JSONObject result = new JSONObject();
        result.put("action", "delete");
        result.put("timestamp", String.valueOf(report.getDate() / 1000));
        JSONObject record = new JSONObject();
        record.put("id", report.getId());
        result.put("record", record);
        return result;
    }

    /**
     * Doctor comments are keyed by the record's tr_id, so a clause removes every comment of that
     * record.
     */
    private void addDocIdClause(long id) {
        if (docClauseCount != 0) {
            docWhere.append(" OR ");
        }
        docWhere.append("tr_id").append("==" + id);
        ++docClauseCount;
    }

    /**
     * Queues a delete of every doctor comment for the record before adding the new ones. A record
     * with an empty or no "notes" array therefore ends up with no comments.
     */
    private void insertDocRow(InsertStatementBuilder builder, JSONObject record) throws JSONException {
        long recordId = record.getLong("tr_id");
        addDocIdClause(recordId);

        // optJSONArray gives null when "notes" is missing or not an array. The delete clause is
        // queued either way.
        JSONArray notes = record.optJSONArray("notes");
        if (notes != null) {
            for (int i = 0; i < notes.length(); ++i) {
                JSONObject note = notes.getJSONObject(i);
                builder.appendRow("doc_comments_table",
                        new Object[] {
                                recordId,
                                note.optString("doctor_name"),
                                note.optString("note"),
                                note.optString("created")
                        },
                        docColumns);
            }
        }
    }

    /**
     * Deletes the comments of every queued record in one statement, then resets the state.
     */
    private void applyDocWhere(DatabaseManager db) {
        if (docClauseCount != 0) {
            db.delete("doc_comments_table", docWhere.toString());
            docClauseCount = 0;
            docWhere = new StringBuilder();
        }
    }

    /**
     * Receives the same "records" array as insertRecords and rebuilds each record's comments from
     * its "notes".
     */
    private void insertDocs(JSONArray records) throws JSONException {
        try {
            InsertStatementBuilder builder = new InsertStatementBuilder();
            for (int i = 0; i < records.length(); ++i) {
                insertDocRow(builder, records.getJSONObject(i));
            }
            DatabaseManager db = DatabaseManager.getInstance(syncService.getApplicationContext());
            applyDocWhere(db);
            builder.flush(db);
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Same fields as fillRecordJson's record but without "id" or "symp_id", because it is nested
     * under its symptom.
     */
    private JSONObject recordDetailJson(Report report) throws JSONException {
        JSONObject detail = new JSONObject();
        detail.put("symp_date", report.formatDate("yyyy-MM-dd HH:mm:ss"));
        detail.put("symp_p1", report.getParameters()[0]);
        detail.put("symp_p2", report.getParameters()[1]);
        detail.put("symp_p3", report.getParameters()[2]);
        detail.put("symp_p4", report.getParameters()[3]);
        detail.put("symp_p5", report.getParameters()[4]);
        detail.put("notes", report.getNotes());
        return detail;
    }

    /**
     * Raw lists filled by buildUploadJson with SymptomEntry and Report objects, then read by
     * collectDeletedIds. They are null until buildUploadJson runs.
     */
    ArrayList symptomUpdates;
    ArrayList recordUpdates;

    /*
    * Queues the ids of the locally pending entries so their rows are removed before the server data is inserted
    */
    private void collectDeletedIds() {
        if (symptomUpdates != null && !symptomUpdates.isEmpty()) {
            for (SymptomEntry symptom : (ArrayList<SymptomEntry>) symptomUpdates) {
                long id = symptom.getSymptomId();
                // Only positive ids are queued. These clauses are applied together with those from
                // the server rows, so the pending local rows are deleted even when the reply does
                // not contain them.
                if (id > 0) {
                    addSymptomIdClause(id);
                }
            }
        }

        if (recordUpdates != null && !recordUpdates.isEmpty()) {
            for (Report report : (ArrayList<Report>) recordUpdates) {
                long id = report.getId();
                if (id > 0) {
                    addRecordIdClause(id);
                }
            }
        }
    }

    /**
     * Selects only rows that are not uploaded and not in process. Symptom actions come before
     * record actions in the returned array. Upload action 1 means create, 2 update and 3 delete,
     * and any other value adds nothing. A JSONException drops just that one entry.
     */
    private JSONArray buildUploadJson() {
        symptomUpdates = new ArrayList<SymptomEntry>();
        JSONArray updates = new JSONArray();
        ArrayList<Long> updatedSymptoms = new ArrayList<Long>();
        DatabaseManager db = DatabaseManager.getInstance(syncService.getApplicationContext());
        Cursor cursor = db.query("symptoms_table", "symp_was_uploaded==0 AND symp_in_process==0");
        if (cursor != null && cursor.moveToFirst()) {
            do {
                SymptomEntry symptom = SymptomEntry.fromCursor(cursor, false);
                Log.i("TAG", "Activity update time: " + symptom.getUpdateTime());
                symptomUpdates.add(symptom);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        recordUpdates = new ArrayList<Report>();
        cursor = db.query("records_table", "tr_record_uploaded==0 AND tr_record_in_process==0");
        if (cursor != null && cursor.moveToFirst()) {
            do {
                Report report = Report.fromCursor(cursor);
                Log.i("TAG", "Record update time: " + report.getDate());
                recordUpdates.add(report);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        for (SymptomEntry symptom : (ArrayList<SymptomEntry>) symptomUpdates) {
            JSONObject upd = null;
            try {
                switch (symptom.getUploadAction()) {
                    case 1:
                        // Remembered so that this symptom's new records, already nested by
                        // createSymptomWithRecordsJson, are not also sent as separate creates.
                        updatedSymptoms.add(symptom.getSymptomId());
                        upd = createSymptomWithRecordsJson(symptom, recordUpdates);
                        break;
                    case 2:
                        upd = createSymptomJson(symptom);
                        break;
                    case 3:
                        upd = deleteSymptomJson(symptom);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (upd != null) {
                updates.put(upd);
            }
        }

        for (Report report : (ArrayList<Report>) recordUpdates) {
            JSONObject upd = null;
            try {
                switch (report.getUploadAction()) {
                    case 1:
                        // A report under a symptom created in this batch is skipped, since it
                        // already travels inside that symptom's "records".
                        if (!containsId(updatedSymptoms, report.getSymptomId())) {
                            upd = createRecordJson(report);
                        }
                        break;
                    case 2:
                        upd = updateRecordJson(report);
                        break;
                    case 3:
                        upd = deleteRecordJson(report);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (upd != null) {
                updates.put(upd);
            }
        }
        return updates;
    }


    @Override
    protected Boolean doInBackground(Void... params) {
        SessionPrefs prefs = new SessionPrefs(syncService.getApplicationContext());
        long savedSync = prefs.getLong("lastsync");
        lastRevisionSync = prefs.getLong("lastrevisionsync");
        // Must run before collectDeletedIds, because it fills symptomUpdates and recordUpdates.
        JSONArray updates = buildUploadJson();

        SymptomApiClient api = SymptomApiClient.getInstance();
        ApiResult res = api.syncSymptoms(context,savedSync, lastRevisionSync, updates);

        String errorString = res.getError();
        if (errorString != null && errorString.contains("auth error")) {
            return null;
        }
        if (res.getData() == null) {
            return false;
        }

        try {
            JSONObject obj = new JSONObject(res.getData());
            // Stored in the field and saved by onPostExecute only if the whole reply is applied.
            lastRevisionSync = obj.optLong("revision");
            try {
                // On failure the value stays -1, so "lastsync" is not overwritten.
                lastSyncTimestamp = Long.parseLong(obj.getString("timestamp"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // collectDeletedIds runs first so that its clauses are applied by insertSymptoms and
            // insertRecords. Server deletions run after the inserts, so an id both returned and
            // deleted ends up removed. A missing array key throws partway through, and the steps
            // already done stay applied.
            collectDeletedIds();
            insertSymptoms(obj.getJSONArray("symptoms"));
            deleteByIds(obj.getJSONArray("deleted_symptoms"), true);
            insertRecords(obj.getJSONArray("records"));
            insertDocs(obj.getJSONArray("records"));
            deleteByIds(obj.getJSONArray("deleted_records"), false);

        } catch (JSONException e) {
            // Returning false leaves both prefs values unchanged, so the next run asks again from
            // the old timestamp and revision.
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (progress != null) {
            progress.cancelNotification();
        }
        if (result != null && result) {
            syncService.sendWhat(9);
            SessionPrefs prefs = new SessionPrefs(context);
            // Skipped when the timestamp could not be read, keeping the previous value.
            if (lastSyncTimestamp >= 0) {
                prefs.setLong("lastsync", lastSyncTimestamp);
                Log.i("TAG", "last sync updated to: " + lastSyncTimestamp);
            }
            // Saved on every success, including 0 when the reply had no "revision".
            prefs.setLong("lastrevisionsync", lastRevisionSync);
            prefs.setLong("details_last", System.currentTimeMillis());
        }

        // Only removes itself and, unlike SymptomsSyncTask, adds no follow-up task.
        SymptomSyncService.removeTaskFrom(syncService, this);
    }
}
