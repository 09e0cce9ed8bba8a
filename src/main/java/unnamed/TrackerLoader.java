/*
 * Reads tracker data from the local database for ProgressTrackerFragment. loadTrackerData fills
 * three lists that the fragment reads through the getters after the load ends: disorder names for
 * the spinner, symptom entries, and activity entries, each entry list ending in a create
 * placeholder. The lists are made once in the constructor and only appended to, so a second load
 * on the same instance would add every row again.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import com.renrivex.antianxietylight.R;

import java.util.ArrayList;

/**
 * Loads symptom names, symptoms and activities from the database.
 */
/*package*/ class TrackerLoader extends AsyncTaskLoader {
    private ArrayList symptomNames;
    private ArrayList symptoms;
    private ArrayList activities;

    @Override
    public Object loadInBackground() {
        return loadTrackerData();
    }

    public TrackerLoader(Context context) {
        super(context);
        symptomNames = new ArrayList();
        symptoms = new ArrayList();
        activities = new ArrayList();
    }

    /**
     * Builds the trailing create row: symptom id -1 and disorder id -3 for the activities list or
     * -2 for the symptoms list, named from the tracker_name_create string.
     */
    private SymptomEntry createPlaceholderEntry(boolean isActivity) {
        final SymptomEntry symptom = new SymptomEntry();
        symptom.setSymptomId(-1L);
        symptom.setName(getContext().getString(R.string.tracker_name_create));
        symptom.setDisorderId(isActivity?-3:-2);
        return symptom;
    }

    /**
     * Returns false only when there is no context, and true otherwise, even if both queries return
     * no rows.
     */
    public Boolean loadTrackerData() {
        final long userId = new SessionPrefs(getContext()).getLong("user_id");

        final Context context = getContext();
        final boolean result;
        if (context == null) {
            result = false;
        } else {
            final DatabaseManager manager = DatabaseManager.getInstance(context.getApplicationContext());

            // Skips the row with id 0 and, with a null projection, reads the id and the name by
            // column position 0 and 1 in table order.
            final Cursor cursor = manager.queryTable("symptom_names_table", null, "symp_name_id!=0", null, null, null, "symp_name_id");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    symptomNames.add(new Symptom(cursor.getInt(0),cursor.getString(1)));
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            // Keeps rows whose upload action is not 3 and whose definer is 0 or the current user;
            // userId is a long, so the concatenation adds only digits.
            String where = "symp_upload_action != 3 AND (symp_definer_id == 0 OR symp_definer_id == " + userId + ")";

            final Cursor cursorSymptoms = manager.queryTable("symptoms_table"
                    , new String[] {"symp_id","symp_disorder_id",
                    "symp_name", "symp_definer_id", "symp_was_uploaded"}
                    , where, null, null, null, "symp_id ASC");
            if (cursorSymptoms != null && cursorSymptoms.moveToFirst()) {
                do {
                    final SymptomEntry symptomEntry = new SymptomEntry();
                    symptomEntry.setSymptomId(cursorSymptoms.getLong(0));
                    symptomEntry.setDisorderId(cursorSymptoms.getInt(1));
                    symptomEntry.setName(cursorSymptoms.getString(2));
                    symptomEntry.setDefinerId(cursorSymptoms.getLong(3));
                    symptomEntry.setUploaded(cursorSymptoms.getInt(4) == 1);
                    // Disorder id 0 marks an activity; for example rows (5, disorder 0) and (6,
                    // disorder 2) give activities [5, create] and symptoms [6, create] once the
                    // placeholders are added.
                    if (symptomEntry.getDisorderId() == 0) {
                        activities.add(symptomEntry);
                    } else {
                        symptoms.add(symptomEntry);
                    }
                } while (cursorSymptoms.moveToNext());
            }
            if (cursorSymptoms != null) {
                cursorSymptoms.close();
            }
            activities.add(createPlaceholderEntry(true));
            symptoms.add(createPlaceholderEntry(false));
            result = true;
        }

        return result;
    }

    public ArrayList getActivities() {
        return activities;
    }

    public ArrayList getSymptoms() {
        return symptoms;
    }

    public ArrayList getSymptomNames() {
        return symptomNames;
    }

}
