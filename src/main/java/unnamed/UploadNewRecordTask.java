/*
 * Saves a newly created record locally and then uploads it. isSymptomUploaded decides whether the
 * record's symptom is already on the server, looking it up first by id and then by name.
 * saveRecord(-1, ...) inserts the row under a new local id and marks it as a pending new upload.
 * Only when the symptom is uploaded is the record sent. A server id in the response rewrites the
 * row under that id as uploaded; any failure clears the row's in-process flag instead. Each save
 * publishes progress code 11 with the report to the service.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.renrivex.antianxietylight.api.SymptomSyncService;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadNewRecordTask extends BackgroundTask<Void, Integer, Boolean> {

  final SymptomSyncService service;
  private Context context;
  private Report report;
  private ApiResult response;
  
  public UploadNewRecordTask(SymptomSyncService _service, Context _context, Report report, int progressCode) {
    
    this.context = _context;
    this.report = report;
    service = _service;
  }
  
  private void saveRecord(long id, boolean isProcessible) {
    if (null != report) {
      
      ContentValues recordValues = report.toContentValues();
      DatabaseManager database = DatabaseManager.getInstance(service.getApplicationContext());
      
      // A negative id means a new local row; otherwise id is the server id for the row inserted
      // earlier.
      if (id < 0) {
        report.setUploadAction(1);
        report.setUploaded(0);
        recordValues.put("tr_record_uploaded", 0);
        recordValues.put("tr_record_upload_action", 1);
          
        Cursor recordsCursor = database.queryTable("records_table",
            new String[] { "tr_id" }, null, null, null, null, "tr_id"
                + " DESC");

        // The new id is the highest tr_id plus 1000, e.g. highest 42 gives 1042; an empty table
        // gives 1000.
        long recordId = 1000; // custom user entry id begins from id 1000
        if (null != recordsCursor && recordsCursor.moveToFirst()) {
          
          recordId = recordsCursor.getLong(0) + recordId;
        }

        if (null != recordsCursor)
          recordsCursor.close();

        recordValues.put("tr_id", recordId);
        recordValues.put("tr_modified", System.currentTimeMillis());
        recordValues.put("tr_record_revision", report.getRevision());

        // The in-process flag is set only when the record is about to be sent, because its symptom
        // is already uploaded.
        if (isProcessible) {
          
          recordValues.put("tr_record_in_process", 1);
        } else {
          
          recordValues.put("tr_record_in_process", 0);
        }
        
        report.setRecordId(recordId);
        database.insert("records_table", recordValues);
      
      } else {
        
        report.setUploadAction(0);
        report.setUploaded(1);
        recordValues.put("tr_record_uploaded", 1);
        recordValues.put("tr_record_upload_action", 0);
        recordValues.put("tr_id", id);
        recordValues.put("tr_modified", System.currentTimeMillis());
        recordValues.put("tr_record_revision", report.getRevision());
        recordValues.put("tr_record_in_process", 0);
        
        // The row is found by the report's current local id and its tr_id is rewritten to the
        // server id. The report gets the server id only afterwards, so the filter still matches
        // the local row.
        database.update("records_table",
            "tr_id==" + report.getRecordId(), recordValues);
        report.setRecordId(id);
      }
      
      publishProgress(11);
    }
  }
  
  private void resetRecordInProcess() {
    
    if (null != report) {
      
      DatabaseManager database = DatabaseManager.getInstance(service.getApplicationContext());
      ContentValues recordValues = new ContentValues();
      recordValues.put("tr_record_in_process", 0);
      
      // Only the in-process flag is cleared; the row keeps uploaded 0 and action 1, so it is still
      // a pending new record.
      database.update("records_table",
          "tr_id==" + report.getRecordId(), recordValues);
    }
  }

  
  private boolean isSymptomUploaded() {
    
    boolean result = false;
    
    if (null != report) {
      
      DatabaseManager database = DatabaseManager.getInstance(service.getApplicationContext());
    
      Cursor cursor = database.queryTable("symptoms_table",
          new String[] {"symp_was_uploaded"}, "symp_id=" + report.getSymptomId(), null, null, null, null);
      
      // When the id matches a row, its uploaded flag decides the result.
      if (null != cursor && cursor.moveToFirst()) {
        
        result = cursor.getInt(0) == 1;
        
      } else {
        
        if (null != cursor)
          cursor.close();
        // the symptom name is escaped as an SQL string literal
        cursor = database.queryTable("symptoms_table",
            new String[] {"symp_id", "symp_was_uploaded"}, "symp_name=" + DatabaseUtils.sqlEscapeString(String.valueOf(report.getSymptomName())), null, null, null, "symp_id DESC");
        
        if (null != cursor && cursor.moveToFirst()) {
          
          report.setSymptomId(cursor.getLong(0));
          result = cursor.getInt(1) == 1;
        }
      }
      

      if (null != cursor)
        cursor.close();
    }
    
    return result;
    
  }
  
  @Override
  protected Boolean doInBackground(Void... params) {

    boolean result;
    
    boolean isSymptomUploaded = isSymptomUploaded();
    
    // The local save happens before any network call, so the record is kept even if the upload
    // fails or is skipped.
    saveRecord(-1, isSymptomUploaded);
    
    if (!isSymptomUploaded) {
      // A record whose symptom is not yet uploaded counts as a success and stays queued locally as
      // a new record.
      result = true;
    } else {
      
      response = SymptomApiClient.getInstance().saveRecord(context, report.formatDate("yyyy-MM-dd"),
          report.getSymptomId(), report.getParameterValues(), report.getNotes(), -1);
      
      if (response.getError() == null) {
        try {
          JSONObject jdata = new JSONObject(response.getData());
          if (jdata.has("id")) {
            long recordId = jdata.optLong("id", -1);
            if (recordId >= 0) {
              saveRecord(recordId, true);
              result = true;
            } else {
              resetRecordInProcess();
              result = false;
            }
          } else {
            resetRecordInProcess();
            result = false;
          }
        } catch (JSONException e) {
          e.printStackTrace();
          resetRecordInProcess();
          result = false;
        }
      } else {
        resetRecordInProcess();
        result = false;
      }
    }

    return result;
  }
  
  @Override
  protected void onPostExecute(Boolean result) {
    SymptomSyncService.removeTaskFrom(service, this);
  }
  
  @Override
  protected void onProgressUpdate(Integer... values) {
    service.sendWhatWith(values[0], report);
    super.onProgressUpdate(values);
  }
}
