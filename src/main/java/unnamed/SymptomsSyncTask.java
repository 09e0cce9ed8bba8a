/*
 * Downloads the disorder-name list and then the symptom definitions from the server and stores
 * them in local tables. doInBackground calls listDisorders, and parseSymptomNames turns that reply
 * into symptom_names_table rows and fills symptomIds. listSymptoms is then called with those ids,
 * and parseSymptoms converts each returned object into a symptoms_table row through
 * insertSymptomRow and parameterToJson. The order is fixed because symptomIds is only set by
 * parseSymptomNames. onPostExecute closes the notification, sets the "lastsymptoms" flag on
 * success and hands over to FetchReportsTask.
 */
package unnamed;

import android.content.Context;

import com.renrivex.antianxietylight.api.SymptomSyncService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SymptomsSyncTask extends BackgroundTask<Void, Void, Boolean> {
    /**
     * Supplies the application context for the database, receives sendWhat on success, and owns
     * the task list this task is added to and removed from.
     */
    final SymptomSyncService syncService;

    /**
     * Stays null when the service was not connected at construction, which is why onPostExecute
     * checks it before cancelling.
     */
    private NotificationHelper progress;
    /**
     * Filled by parseSymptomNames with the values 0..n, where n is the number of keys in the names
     * reply, and passed unchanged to listSymptoms.
     */
    private int[] symptomIds;
    private Context context;


    /*
        The definition of symptom names
        */
    String[] symptomNameColumns = {
            "symp_name_id", "symp_name_title"
    };

    /*
    * The definition of the symptoms
    */
    String[] symptomColumns = {
            "symp_id", "symp_name", "symp_disorder_id", "symp_description", "symp_definer_id",
            "symp_label0", "symp_label1", "symp_label2", "symp_label3", "symp_label4",
            "symp_unit0", "symp_unit1", "symp_unit2", "symp_unit3", "symp_unit4",
            "symp_parameter0", "symp_parameter1", "symp_parameter2", "symp_parameter3", "symp_parameter4",
            "symp_was_uploaded", "symp_upload_action", "symp_update_time", "symp_datatype", "symp_in_process", "symp_revision"
    };


    public SymptomsSyncTask(SymptomSyncService service, Context context) {
        syncService = service;
        this.context = context;

        if (SymptomSyncService.isConnected(service)) {
            progress = new NotificationHelper(context);
        }
    }

    /**
     * Turns parameter definition "0".."4" into a small JSON string: type "list" becomes 0 with an
     * "items" array, "number" becomes 1, anything else 2, plus the label. For example
     * {"type":"list","items":{"1":"Low","2":"High"},"label":"Level"} gives type 0, items
     * ["Low","High"] and label "Level". The result is "" when the key is absent or a JSONException
     * occurs, such as a list without an "items" object.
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
                    // Items are keyed "1".."n" and copied into a 0-based array. If the keys are
                    // "1" and "3", the length is 2, so the loop reads keys "1" and "2", and the
                    // second slot gets "" from optString.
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
     * The 26 values line up position by position with symptomColumns. The five trailing constants
     * mark the row as uploaded (1), with no upload action, update time 0 and not in process. A
     * missing "symp_parameters", "symp_id", "symp_disorder", "symp_definerid" or "symp_datatypeid"
     * throws and aborts the whole parse.
     */
    private void insertSymptomRow(InsertStatementBuilder builder, JSONObject js) throws JSONException {

        JSONObject params = js.getJSONObject("symp_parameters");
        builder.appendRow("symptoms_table",
                new Object[] {
                        js.getLong("symp_id"),
                        js.optString("symp_name"),
                        js.getInt("symp_disorder"),
                        js.optString("symp_description"),
                        js.getInt("symp_definerid"),
                        js.optString("symp_label_p0"),
                        js.optString("symp_label_p1"),
                        js.optString("symp_label_p2"),
                        js.optString("symp_label_p3"),
                        js.optString("symp_label_p4"),
                        js.optString("symp_unit_p0"),
                        js.optString("symp_unit_p1"),
                        js.optString("symp_unit_p2"),
                        js.optString("symp_unit_p3"),
                        js.optString("symp_unit_p4"),
                        parameterToJson("0", params),
                        parameterToJson("1", params),
                        parameterToJson("2", params),
                        parameterToJson("3", params),
                        parameterToJson("4", params),
                        1,
                        0,
                        0,
                        js.getInt("symp_datatypeid"),
                        0,
                        js.optLong("revision")
                },
                symptomColumns);

    }

    /**
     * Expects an object keyed "1".."n" and writes n+1 rows, with row 0 fixed as "Activities". For
     * {"1":"A","2":"B"}, symptomIds becomes [0,1,2] and the rows are (0,"Activities"), (1,"A") and
     * (2,"B"). A gap in the keys makes getString throw, so the method returns false.
     */
    private boolean parseSymptomNames(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            InsertStatementBuilder builder = new InsertStatementBuilder();
            symptomIds = new int[obj.length()+1];
            for (int i = 0; i <= obj.length(); i++) {
                if(i==0) {
                    symptomIds[i] = i;
                    builder.appendRow("symptom_names_table",
                            new Object[]{
                                    "0",
                                    "Activities"
                            },
                            symptomNameColumns);
                } else {
                    symptomIds[i] = i;
                    String val = obj.getString(String.valueOf(i));

                    builder.appendRow("symptom_names_table",
                            new Object[]{
                                    i,
                                    val
                            },
                            symptomNameColumns);
                }
            }
            // Reached only after every key was read, so a parse failure never gets to the flush.
            builder.flush(DatabaseManager.getInstance(syncService.getApplicationContext()));
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Expects a JSON array of symptom objects. One bad element returns false before the flush is
     * reached.
     */
    private boolean parseSymptoms(String response) {
        try {
            JSONArray arr = new JSONArray(response);
            InsertStatementBuilder builder = new InsertStatementBuilder();
            for (int i = 0; i < arr.length(); i++) {
                insertSymptomRow(builder, arr.getJSONObject(i));
            }
            builder.flush(DatabaseManager.getInstance(syncService.getApplicationContext()));
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns null on an auth error, false when no data came back or it does not parse, and true
     * otherwise.
     */
    @Override
    protected Boolean doInBackground(Void... params) {
        SymptomApiClient api = SymptomApiClient.getInstance();
        String errorString;

        ApiResult res = api.listDisorders(context);

        errorString = res.getError();
        // An "auth error" text makes the result null rather than false. onPostExecute treats both
        // as failure but still chains the next task.
        if (errorString != null && errorString.contains("auth error")) {
            return null;
        }
        if (res.getData() == null) {
            return false;
        }
        if (!parseSymptomNames(res.getData())) {
            return false;
        }

        // Relies on the ids that parseSymptomNames just stored.
        res = api.listSymptoms(context,symptomIds);

        errorString = res.getError();
        if (errorString != null && errorString.contains("auth error")) {
            return null;
        }
        if (res.getData() == null) {
            return false;
        }

        return parseSymptoms(res.getData());
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (progress != null) {
            progress.cancelNotification();
        }
        // The null check comes first so that unboxing an auth-error result cannot throw.
        if (result != null && result) {
            syncService.sendWhat(9);
            SessionPrefs prefs = new SessionPrefs(context);
            prefs.setBoolean("lastsymptoms", true);
        }

        // Runs for every outcome, including an auth error. The next task is added first, so the
        // service never sees an empty task list in between and stops.
        SymptomSyncService.addTaskTo(syncService, new FetchReportsTask(syncService, context));
        SymptomSyncService.removeTaskFrom(syncService, this);
    }
}
