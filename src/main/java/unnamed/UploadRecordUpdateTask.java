/*
 * Re-sends an edited record. markRecordForUpload first writes the record's values and marks the
 * row as pending, then the record is sent with its current id. A returned id rewrites the row as
 * uploaded under that id. Both writes publish the caller's progress code with the report, and the
 * task removes itself from the service when finished.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;

import com.renrivex.antianxietylight.api.SymptomSyncService;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadRecordUpdateTask extends BackgroundTask<Void, Integer, Boolean> {

  final SymptomSyncService service;
  private Context context;
  private Report report;
  private ApiResult response;
  private int progressCode;

  public UploadRecordUpdateTask(SymptomSyncService _service, Context _context, Report report, int progressCode) {

    this.report = report;
    this.progressCode = progressCode;
    this.context = _context;
    service = _service;
  }

  private void markRecordUploaded(long id) {
    
    ContentValues recordValues = report.toContentValues();
    DatabaseManager database = DatabaseManager.getInstance(service.getApplicationContext());
    // Only the upload action changes in memory; the report keeps its old record id even when the
    // row takes the server id.
    report.setUploadAction(0);
    recordValues.put("tr_record_uploaded", 1);
    recordValues.put("tr_record_upload_action", 0);
    recordValues.put("tr_id", id);

    database.update("records_table", "tr_id==" + report.getRecordId(),
        recordValues);

    publishProgress(progressCode);
  }

  private void markRecordForUpload() {
    
    ContentValues recordValues = report.toContentValues();
    DatabaseManager database = DatabaseManager.getInstance(service.getApplicationContext());
    // In memory the action becomes 2, but the stored action is 2 only when the report's upload
    // state is 1; otherwise it is 1, so a record never uploaded stays queued as new.
    report.setUploadAction(2);
    recordValues.put("tr_record_uploaded", 0);
    if (report.getUploadState() == 1)
      recordValues.put("tr_record_upload_action", 2);
    else
      recordValues.put("tr_record_upload_action", 1);
    recordValues.put("tr_modified", System.currentTimeMillis());
    recordValues.put("tr_record_revision", report.getRevision());

    database.update("records_table",
        "tr_id==" + report.getRecordId(), recordValues);

    publishProgress(progressCode);
  }

  @Override
  protected Boolean doInBackground(Void... params) {

    boolean result;
    
    markRecordForUpload();
    
    response = SymptomApiClient.getInstance().saveRecord(context, report.formatDate("yyyy-MM-dd"),
        report.getSymptomId(), report.getParameterValues(), report.getNotes(), report.getRecordId());

    if (response.getError() == null) {
      try {
        JSONObject jdata = new JSONObject(response.getData());
        if (jdata.has("id")) {
          long recordId = jdata.optLong("id", -1);
          if (recordId >= 0) {
            markRecordUploaded(recordId);
            result = true;
          } else {
            // The failure branches change nothing further, so the row stays with uploaded 0 and
            // its pending action from markRecordForUpload.
            result = false;
          }
        } else {
          result = false;
        }
      } catch (JSONException e) {
        result = false;
      }
    } else {
      result = false;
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
