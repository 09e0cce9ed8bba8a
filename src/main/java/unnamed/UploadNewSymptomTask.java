/*
 * Creates a custom symptom locally and uploads it. saveSymptom(-1) inserts it under a new local
 * id, marked in process with pending action 1, and the server is then asked to create it. A
 * returned id rewrites the row under that server id as uploaded, and the in-memory symptom takes
 * the new id. Any failure only clears the in-process flag, leaving the row pending. Each save
 * publishes the caller's progress code with the symptom, and the task removes itself from the
 * service when done.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.renrivex.antianxietylight.api.SymptomSyncService;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadNewSymptomTask extends BackgroundTask<Void, Integer, Boolean> {

  final SymptomSyncService service;
  private Context context;
  private SymptomEntry symptom;
  private int progressCode;
  private ApiResult response;
  
  public UploadNewSymptomTask(SymptomSyncService _service, Context _context, SymptomEntry symptom, int progressCode) {
    
    service = _service;
    this.symptom = symptom;
    this.progressCode = progressCode;
    this.context = _context;
  }
  
  private void saveSymptom(long id) {
    if (null != symptom) {
      
      ContentValues symptomValues = SymptomEntry.toContentValues(symptom);
      DatabaseManager database = DatabaseManager.getInstance(service.getApplicationContext());
      
      // A negative id means a new local row; a non-negative id is the server id for the row
      // inserted earlier.
      if (id < 0) {

        symptom.setUploadAction(1);
        symptomValues.put("symp_was_uploaded", 0);
        symptomValues.put("symp_upload_action", 1);
        
        Cursor cursor = database.queryTable("symptoms_table", new String[] { "symp_id" },
            null, null, null, null, "symp_id DESC");
        
        // The local id is the highest symp_id plus 1000, e.g. highest 7 gives 1007; an empty table
        // gives 1000.
        long symptomId = 1000; // custom user symptom begins from id 1000
        if (null != cursor && cursor.moveToFirst()) {
          
          symptomId = cursor.getLong(0) + symptomId;
        }
        
        if (null != cursor)
          cursor.close();
        
        symptomValues.put("symp_id", symptomId);
        symptomValues.put("symp_update_time", System.currentTimeMillis());
        symptomValues.put("symp_revision", symptom.getRevision());
        symptomValues.put("symp_in_process", 1);
        
        symptom.setSymptomId(symptomId);
        database.insert("symptoms_table", symptomValues);
      
      } else {
        
        symptom.setUploadAction(0);
        symptomValues.put("symp_was_uploaded", 1);
        symptomValues.put("symp_upload_action", 0);
        symptomValues.put("symp_id", id);
        symptomValues.put("symp_update_time", System.currentTimeMillis());
        symptomValues.put("symp_revision", symptom.getRevision());
        symptomValues.put("symp_in_process", 0);
        
        // The filter uses the symptom's current local id and the values carry the server id, so
        // the row is renamed in place. setSymptomId is called only after this in doInBackground.
        database.update("symptoms_table",
            "symp_id==" + symptom.getSymptomId(), symptomValues);
      }
      
      publishProgress(progressCode);
    }
  }
  
  private void resetSymptomInProcess() {
    
    if (null != symptom) {
      
      DatabaseManager database = DatabaseManager.getInstance(service.getApplicationContext());
      ContentValues symptomValues = new ContentValues();
      symptomValues.put("symp_in_process", 0);
      
      database.update("symptoms_table",
          "symp_id==" + symptom.getSymptomId(), symptomValues);
    }
  }
  
  @Override
  protected Boolean doInBackground(Void... params) {
    boolean result;
    
    saveSymptom(-1);

    // The true flag is also passed by UploadSymptomUpdateTask for symptoms not yet uploaded, where
    // an already-uploaded symptom gets false.
    response = SymptomApiClient.getInstance().saveCustomSymptom(context, symptom, true);
    
    if (response.getError() == null) {
      try {
        JSONObject jdata = new JSONObject(response.getData());
        if (jdata.has("id")) {
          long id = jdata.optLong("id", -1);
          if (id >= 0) {
            saveSymptom(id);
            symptom.setSymptomId(id);
            result = true;
          } else {
            resetSymptomInProcess();
            result = false;
          }
        } else {
          resetSymptomInProcess();
          result = false;
        }
      } catch (JSONException e) {
        e.printStackTrace();
        resetSymptomInProcess();
        result = false;
      }
    } else {
      // On any failure the row keeps uploaded 0 and action 1 under its local id.
      resetSymptomInProcess();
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
