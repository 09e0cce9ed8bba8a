/*
 * Loads the symptom records in a day window, each with its comments, and fills the fragment's
 * details and edit lists. startMillis holds the older day's midnight and endMillis the newer
 * one's, the reverse of the fragment's own fields. doInBackground runs loadDetails, and
 * onPostExecute hands the list to showDetails. The fragment cancels its previous task before
 * starting another, and the cancelled flag set in onCancelled keeps showDetails from writing that
 * task's result.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

class DetailsLoadTask extends BackgroundTask {
	private boolean cancelled = false;
	private Context context;
	private long startMillis;
	private long endMillis;
	final ReportsFragment fragment;

	public DetailsLoadTask(ReportsFragment fragment, Context c, long startMillis,
			long endMillis) {
		this.fragment = fragment;
		this.context = c;
		this.endMillis = endMillis;
		this.startMillis = startMillis;
		fragment.showEmptyView();
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadDetails();
	}
	
	protected ArrayList loadDetails(Void... params) {
		ArrayList details = new ArrayList();
		
		// the end day is included whole, up to the next midnight
		String upper = "tr_symp_date<" + (endMillis + 1000*60*60*24);
		String lower = "tr_symp_date>=" + startMillis;

		DatabaseManager db = DatabaseManager.getInstance(this.context.getApplicationContext());

		// Joins records to symptoms on the symptom id and keeps rows inside the window whose
		// tr_record_upload_action is not 3, newest first with symptom id as tie-break.
		Cursor cursor = db.queryJoin("records_table", "symptoms_table", "tr_symp_id", "symp_id", 
				new String[] {upper, lower, "tr_record_upload_action!=3"}, null, new String[] {
			"tr_symp_date DESC ", "tr_symp_id"});

		// cancelled is checked only before the first row; a cancel during the loop still lets
		// every row be read.
		if (cursor != null && cursor.moveToFirst() && !cancelled) {
			do {
				SymptomEntry se = SymptomEntry.fromTrackingCursor(
						db, cursor);
				se.setComments(SymptomEntry.loadDocComments(db, se.getRecordId()));
				if(se != null)
					details.add(se);
			} while (cursor.moveToNext());
		}

		if (cursor != null) {
			cursor.close();
		}

		// An empty list, never null, when nothing matched or the cursor was null.
		return details;
	}
	
    @Override
    protected void onCancelled() {
        cancelled = true;
    }

    @Override
    protected void onPostExecute(Object result) {
    	showDetails((ArrayList) result);
    	
    }

    protected void showDetails(ArrayList details) {
    	if (!cancelled) {
	        fragment.detailsEndMillis = endMillis;
	        fragment.detailsStartMillis = startMillis;
	        fragment.detailsList = details;
    		// Both adapters get the same list, so the edit tab shows exactly what the details load
    		// found.
    		fragment.detailsAdapter.setData(fragment.detailsList);
    		fragment.editAdapter.setData(fragment.detailsList);
    		fragment.hideEmptyView();
    	}
    }
}
