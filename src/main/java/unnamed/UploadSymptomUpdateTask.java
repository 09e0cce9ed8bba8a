/*
 * Re-sends an edited custom symptom. markSymptomForUpload stores the new values and marks the row
 * pending. The server call creates the symptom when it was never uploaded and updates it
 * otherwise. A returned id rewrites the row as uploaded under that id, and the in-memory symptom
 * takes the same id. Each of the two writes publishes the caller's progress code with the symptom,
 * and the task removes itself from the service when done.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;

import com.renrivex.antianxietylight.api.SymptomSyncService;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadSymptomUpdateTask extends BackgroundTask<Void, Integer, Boolean> {

  final SymptomSyncService service;
  private Context context;
  private SymptomEntry symptom;
  private int progressCode;
  private ApiResult response;
  
  public UploadSymptomUpdateTask(SymptomSyncService _service, Context _context, SymptomEntry symptom, int progressCode) {
    
    service = _service;
    this.symptom = symptom;
    this.progressCode = progressCode;
    this.context = _context;
  }
  
  private void markSymptomUploaded(long id) {

    ContentValues symptomValues = SymptomEntry.toContentValues(symptom);
    DatabaseManager database = DatabaseManager.getInstance(service.getApplicationContext());
    // The update filter still uses the symptom's old id; the row's symp_id is set to the server id
    // by the values.
    symptom.setUploadAction(0);
    symptomValues.put("symp_was_uploaded", 1);
    symptomValues.put("symp_upload_action", 0);
    symptomValues.put("symp_id", id);

    database.update("symptoms_table",
        "symp_id == " + symptom.getSymptomId(), symptomValues);

    publishProgress(progressCode);
  }
  
  private void markSymptomForUpload() {
    
    ContentValues symptomValues = SymptomEntry.toContentValues(symptom);
    DatabaseManager database = DatabaseManager.getInstance(service.getApplicationContext());
    // In memory the action is set to 2, while the stored action is 2 for an uploaded symptom and 1
    // for one never uploaded.
    symptom.setUploadAction(2);
    symptomValues.put("symp_was_uploaded", 0);
    if (symptom.isUploaded())
      symptomValues.put("symp_upload_action", 2);
    else
      symptomValues.put("symp_upload_action", 1);
    symptomValues.put("symp_update_time", System.currentTimeMillis());
    symptomValues.put("symp_revision", symptom.getRevision());

    database.update("symptoms_table",
        "symp_id == " + symptom.getSymptomId(), symptomValues);

    publishProgress(progressCode);
  }

  @Override
  protected Boolean doInBackground(Void... params) {
    boolean result;

    markSymptomForUpload();
    
    SymptomApiClient client = SymptomApiClient.getInstance();
    
    // isUploaded is read again here. markSymptomForUpload does not change it, so the request
    // matches the action just stored.
    if (symptom.isUploaded()) {
      response = client.saveCustomSymptom(context, symptom, false);
    } else {
      response = client.saveCustomSymptom(context, symptom, true);
    }

    if (response.getError() == null) {
      try {
        JSONObject jdata = new JSONObject(response.getData());
        if (jdata.has("id")) {
          long id = jdata.optLong("id", -1);
          if (id >= 0) {
            // markSymptomUploaded finds the row by the local id, so the server id is set after it.
            markSymptomUploaded(id);
            symptom.setSymptomId(id);
            result = true;
          } else {
            result = false;
          }
        } else {
          result = false;
        }
      } catch (JSONException e) {
        result = false;
      }
    } else {
      // On failure the row keeps uploaded 0 and the pending action written by
      // markSymptomForUpload.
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
    service.sendWhatWith(values[0], symptom);
    super.onProgressUpdate(values);
  }
}
