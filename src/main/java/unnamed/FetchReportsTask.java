/*
 * Downloads records changed since the last sync and replaces their local copies. The
 * three-argument constructor reads the stored sync time and decides whether any time has passed.
 * doInBackground fetches the records between the two dates, then saveRecords and saveDocComments
 * each collect the ids of the batch, delete those rows and insert fresh ones. onPostExecute clears
 * the syncing flag and the notification. If not cancelled, it moves the stored sync time forward
 * on success, sends message 9 through the service messenger and removes the task from the service.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.renrivex.antianxietylight.api.SymptomSyncService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchReportsTask extends BackgroundTask<Void, Void, Boolean> {

  final SymptomSyncService service;
  private long newTimestamp;
  private long lastSyncTime;
  private Context context;
  private ApiResult response;
  
  private boolean hasUpdates = false;
  
  /**
   * Column order must match the value array built in insertRecord, position by position.
   */
  private String[] recordColumns = new String[] {
      "tr_id",
      "tr_account_id",
      "tr_symp_id",
      "tr_symp_date",
      "tr_symp_p1",
      "tr_symp_p2",
      "tr_symp_p3",
      "tr_symp_p4",
      "tr_symp_p5",
      "tr_notes",
      "tr_modified",
      "tr_record_uploaded",
      "tr_record_upload_action",
      "tr_record_in_process",
      "tr_record_revision"
  };
  
  /**
   * Column order must match the four values built in insertDocComment.
   */
  private String[] docColumns = new String[] {
      "tr_id",
      "doc_name",
      "doc_comment",
      "doc_date"
  };
  
  private String newDate;
  private String lastDate;
  private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
  
  /**
   * These builders grow as "tr_id==5 OR tr_id==9" while rows are added; the counts decide whether
   * the next id needs a leading " OR ".
   */
  private StringBuilder recordIdFilter = new StringBuilder();
  private StringBuilder docIdFilter = new StringBuilder();
  private int recordIdCount;
  private int docIdCount;
  private NotificationHelper progressHelper;
  private boolean cancelled;

  /**
   * This constructor also sets the service's syncing flag, which onPostExecute clears, and creates
   * a progress notification only while the service reports a connection.
   */
  public FetchReportsTask(SymptomSyncService _service, Context _context) {
    this(_service, _context, System.currentTimeMillis());
    
    if (SymptomSyncService.isConnected(service)) {
      progressHelper = new NotificationHelper(_context);
    }
    
    SymptomSyncService.setSyncing(service, true);
  }

  public FetchReportsTask(SymptomSyncService _service, Context _context, long now) {

    service = _service;
    context = _context;
    
    long lastRecordsSync = new SessionPrefs(context).getLong("details_last");
    // With no stored time the read value is compared as is; when it is not earlier than now,
    // hasUpdates is false and the dates stay unset, so doInBackground returns true without a
    // request.
    hasUpdates = lastRecordsSync < now;
    if (hasUpdates) {
     
     newTimestamp = now;
     lastSyncTime = lastRecordsSync; 
     
     newDate = DateUtils.formatDate(newTimestamp, "-");
     lastDate = DateUtils.formatDate(lastSyncTime, "-");
    }
  }
  
  private void appendDocId(long recordId) {
    
    if (docIdCount != 0)
      docIdFilter.append(" OR ");
    
    docIdFilter.append("tr_id").append("==" + recordId);
    docIdCount++;
  }

  
  private void insertRecord(InsertStatementBuilder insertRecords, JSONObject report) throws JSONException {
    
    long id = report.getLong("id");
    appendRecordId(id);
    
    Date date = new Date();
    try {
      // The default "0000-00-00" is parsed when the entry has no date. A parse failure keeps the
      // current time from new Date().
      date = dateFormat.parse(report.optString("symp_date", "0000-00-00"));
    } catch (ParseException e) {
      e.printStackTrace();
    }
    
    long timestamp = date.getTime();
    
    
    // Fetched rows are stored as uploaded with no pending action and not in process, so the upload
    // tasks treat them as in sync. The account id and modified time are written as 0.
    insertRecords.appendRow("records_table",
        new Object[] {
        id, // tr_id,
        0, // accountId,
        report.getLong("symp_id"),
        timestamp,
        report.optString("symp_p1"), // par1,
        report.optString("symp_p2"), // par2,
        report.optString("symp_p3"), // par3,
        report.optString("symp_p4"), // par4,
        report.optString("symp_p5"), // par5,
        report.optString("notes"), // notes,
        0, // modified,
        1, // uploaded,
        0, // upload action
        0, // in-process
        report.optLong("revision"), // revision
      }, recordColumns);
  }

  private void appendRecordId(long recordId) {
    
    if (recordIdCount != 0)
      recordIdFilter.append(" OR ");
    
    recordIdFilter.append("tr_id").append("==" + recordId);
    recordIdCount++;
  }
  
  private void insertDocComment(InsertStatementBuilder insertDocComments, JSONObject report) throws JSONException {

    long recordId = report.getLong("id");
    // The id is recorded even when the report has no doc_notes, so its old comments are deleted
    // and none are inserted.
    appendDocId(recordId);

    // A report without "doc_notes" has no comments to add.
    JSONArray docComments = report.optJSONArray("doc_notes");
    if (null != docComments) {
      
      for (int i = 0; i < docComments.length(); i++) {

        JSONObject docComment = docComments.getJSONObject(i);
        
        // One row is added per note, each keyed by the report's id.
        insertDocComments.appendRow("doc_comments_table",
            new Object[] {
            recordId, // tr_id,
            docComment.optString("doctor_name"), // doctorName,
            docComment.optString("note"),
            docComment.optString("created") // timestamp,
            }, docColumns);
      }
    }
  }

  
  private void deleteRecords(DatabaseManager database) {
    // With no ids collected, as for an empty array, nothing is deleted. The filter and count are
    // reset afterwards so the builder starts empty for the next batch.
    if (recordIdCount != 0) {
      database.delete("records_table", recordIdFilter.toString());
      recordIdCount = 0;
      recordIdFilter = new StringBuilder();
    }
  }

  
  private void deleteDocComments(DatabaseManager database) {
    if (docIdCount != 0) {
      database.delete("doc_comments_table", docIdFilter.toString());
      docIdCount = 0;
      docIdFilter = new StringBuilder();
    }
  }

  
  private void saveRecords(JSONArray data) throws JSONException {

    try {

      InsertStatementBuilder insertRecords = new InsertStatementBuilder();
      for (int i = 0; i < data.length(); i++) {

        JSONObject report = data.getJSONObject(i);

        insertRecord(insertRecords, report);
        
      }

      DatabaseManager database = DatabaseManager.getInstance(service.getApplicationContext());
      // Deleting before flushing replaces any local row with the same id instead of clashing with
      // it on insert.
      deleteRecords(database);
      insertRecords.flush(database);
      
    } catch (JSONException e) {
      // A malformed entry stops the loop before the delete, so nothing from this batch is written,
      // and the fetch fails.
      e.printStackTrace();
      throw e;
    }
  }
  
  
  private void saveDocComments(JSONArray data) throws JSONException {
    try {

      InsertStatementBuilder insertDocComments = new InsertStatementBuilder();
      for (int i = 0; i < data.length(); i++) {

        JSONObject report = data.getJSONObject(i);
        
        insertDocComment(insertDocComments, report);

      }
      
      DatabaseManager database = DatabaseManager.getInstance(service.getApplicationContext());
      // All comments of every record in the batch are deleted, then those from the response are
      // inserted.
      deleteDocComments(database);
      insertDocComments.flush(database);
      
    } catch (JSONException e) {
      e.printStackTrace();
      throw e;
    }
    
  }

  @Override
  protected Boolean doInBackground(Void... params) {
    
    // The result stays null when the request fails or the body or one of its entries is malformed.
    // onPostExecute treats null as failure.
    Boolean result = null;
    if (hasUpdates) {
      response = SymptomApiClient.getInstance().listRecords(context, lastDate, newDate);
  
      if (response.getError() == null) {
        try {
          
          JSONArray data = new JSONArray(response.getData());
          
          // Records are saved before comments. If comment parsing fails, the records are already
          // written and result stays null.
          saveRecords(data);
          saveDocComments(data);
          result = true;

        } catch (JSONException e) {
          // do nothing...
        }
  
      }
    } else {
      result = true;
    }
    return result;
  }
  
  
  @Override
  protected void onCancelled() {
    cancelled = true;
    super.onCancelled();
  }

  
  @Override
  protected void onPostExecute(Boolean result) {
    SymptomSyncService.setSyncing(service, false);
    
    if (progressHelper != null) {
      progressHelper.cancelNotification();
    }

    if (!cancelled) {

      try {
        // The stored time only moves forward, so a sync that started earlier cannot move it back
        // past a later one. An exception while saving the preferences is swallowed and the message
        // is still sent.
        if (hasUpdates && null != result && result) {
          SessionPrefs prefs = new SessionPrefs(context);
          prefs.setBoolean("lastreports", true);

          long lastSyncTs = prefs.getLong("details_last");
          if (lastSyncTs < newTimestamp) {
            prefs.setLong("details_last", newTimestamp);
          }
        }

      } catch (Exception e) {
        // ignored
      }
      SymptomSyncService.sendMessageTo(service, SymptomSyncService.getMessenger(service), Message.obtain(null, 9));
      SymptomSyncService.removeTaskFrom(service, this);
    }
  }
}
