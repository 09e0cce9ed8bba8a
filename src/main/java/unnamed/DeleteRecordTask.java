/*
 * Deletes one record in the background. The local row is first flagged as a pending delete
 * (uploaded 0, action 3), then, unless the record never reached the server, the server delete is
 * called and, on success, the row is dropped locally. The service is sent what code 13 with the
 * report once the flag is written, and the task removes itself from the service when done.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;

import com.renrivex.antianxietylight.api.SymptomSyncService;

public class DeleteRecordTask extends BackgroundTask<Void, Integer, Boolean> {

  final SymptomSyncService service;
  private Context context;
  private Report report;
  
  public DeleteRecordTask(SymptomSyncService _service, Context _context, Report report) {
    service = _service;
    this.context = _context;
    this.report = report;
  }
  
  private void markRecordDeleted() {
    
    if (null != report) {
      
      String where = "tr_id==" + report.getRecordId();
      ContentValues values = new ContentValues();
      values.put("tr_modified", System.currentTimeMillis());
      values.put("tr_record_revision", report.getRevision());
      values.put("tr_record_uploaded", 0);
      values.put("tr_record_upload_action", 3);
      
      int updated = DatabaseManager.getInstance(service.getApplicationContext()).update("records_table", where, values);
      // Progress is published only when a row changed, so a record with no local row sends no
      // notice.
      if (updated > 0)
        publishProgress();
    }
  }
  
  private void removeRecordLocally() {
    String where = "tr_id==" + report.getRecordId();
    report.setUploadAction(3);
    DatabaseManager.getInstance(service.getApplicationContext()).delete("records_table", where);
  }
  
  @Override
  protected Boolean doInBackground(Void... params) {
    boolean result;

    markRecordDeleted();
    // This reads the action the report held before the task, because markRecordDeleted changes
    // only the stored row. Action 1 is what UploadNewRecordTask writes for records saved locally
    // without a server id, so those skip the server call and keep their flagged row.
    if (report.getUploadAction() != 1) {
      ApiResult response = SymptomApiClient.getInstance().deleteRecord(context, report.getRecordId());

      if (response.getError() == null) {
        removeRecordLocally();
        result = true;
        
      } else {
        // On a server error the row is left flagged with uploaded 0 and action 3.
        result = false;
      }

    } else {
      report.setUploadAction(3);
      result = true;
    }
    
    return result;
  }
  
  @Override
  protected void onPostExecute(Boolean result) {
    SymptomSyncService.removeTaskFrom(service, this);
  }
  
  @Override
  protected void onProgressUpdate(Integer... values) {
    service.sendWhatWith(13, report);
  }
}
