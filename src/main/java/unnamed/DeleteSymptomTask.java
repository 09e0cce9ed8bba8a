/*
 * Deletes one custom symptom in the background, following the same steps as the record delete. The
 * row in symptoms_table is flagged (uploaded 0, action 3), the server delete is called unless the
 * symptom's action is 1, and a successful call removes the row locally. The service is notified
 * when the flag is written, and the task removes itself from the service in onPostExecute.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;

import com.renrivex.antianxietylight.api.SymptomSyncService;

public class DeleteSymptomTask extends BackgroundTask<Void, Integer, Boolean> {

  final SymptomSyncService service;
  private Context context;
  private SymptomEntry symptom;
  
  public DeleteSymptomTask(SymptomSyncService _service, Context _context, SymptomEntry symptom) {
    service = _service;
    this.context = _context;
    
    this.symptom = symptom;
  }
  
  private void markSymptomDeleted() {
    
    if (null != symptom) {
      
      String where = "symp_id == " + symptom.getSymptomId();
      ContentValues values = new ContentValues();
      values.put("symp_update_time", System.currentTimeMillis());
      values.put("symp_revision", symptom.getRevision());
      values.put("symp_was_uploaded", 0);
       values.put("symp_upload_action", 3);
      // The update returns the number of changed rows, so a symptom with no local row publishes
      // nothing.
      int updated = DatabaseManager.getInstance(service.getApplicationContext()).update("symptoms_table", where, values);
      if (updated > 0)
        publishProgress();
    }
  }
  
  private void removeSymptomLocally() {
    String where = "symp_id == " + symptom.getSymptomId();
    symptom.setUploadAction(3);
    DatabaseManager.getInstance(service.getApplicationContext()).delete("symptoms_table", where);
  }
  
  @Override
  protected Boolean doInBackground(Void... params) {
    boolean result;
    
    markSymptomDeleted();
    // The in-memory action is still the one the symptom had before markSymptomDeleted ran; 1 is
    // the value UploadNewSymptomTask writes for a locally created symptom that is not yet on the
    // server.
    if (symptom.getUploadAction() != 1) {
    
      ApiResult response = SymptomApiClient.getInstance().deleteCustomSymptom(context, symptom.getSymptomId());
      
      if (response.getError() == null) {
        removeSymptomLocally();
        result = true;
        
      } else {
        result = false;
      }
      
    } else {
      
      symptom.setUploadAction(3);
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
    // The code sent depends on the disorder id: 0 gives 8, any other value gives 5.
    int what = symptom.getDisorderId() == 0 ? 8 : 5;
    service.sendWhatWith(what, symptom);
  }
}
