/*
 * Builds per-symptom statistics for a day window: each matching record becomes a numeric summary,
 * grouped into SummaryItems that hold one StatsItem per distinct value text. Bounds follow
 * DetailsLoadTask, older midnight as startMillis and newer as endMillis, with the newer day
 * included whole. doInBackground runs loadSummary, which walks the cursor through addRecord and
 * applyEntry, and onPostExecute passes the list to showSummary. The cancelled flag, set in
 * onCancelled, stops the walk early and keeps showSummary from writing results.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Iterator;

class SummaryLoadTask extends BackgroundTask {
	private boolean cancelled = false;
	private Context context;
	private long startMillis;
	private long endMillis;
	final ReportsFragment fragment;

	public SummaryLoadTask(ReportsFragment fragment, Context c, long startMillis,
			long endMillis) {
		this.fragment = fragment;
		this.context = c;
		this.endMillis = endMillis;
		this.startMillis = startMillis;
		fragment.showEmptyView();
	}

	/**
	 * Finds the StatsItem with matching value text by a linear scan, creating and appending one
	 * with min set to this value when none exists, then tallies into it.
	 */
	private void applyEntry(SymptomSummary symptomSummary, ArrayList stats) {
		StatsItem si = null;
		Iterator it = stats.iterator();
	    while(it.hasNext()) {
	    	StatsItem temp = (StatsItem) it.next();
	    	if(temp.getValueText().equals(symptomSummary.valueText)) {
	    		si = temp;
	    		break;
	    	}
	    }
	    if(si == null) {
	    	si = new StatsItem();
	    	si.setValueText(symptomSummary.valueText);
	    	si.setMin(symptomSummary.value);
	    	stats.add(si);
	    }
		// numeric 0 only counts occurrences; 1 tracks samples, sum, average, min and max; any
		// other value tallies nothing, though a new item is still appended.
		switch (symptomSummary.numeric) {
		case 0:
			si.setCount(si.getCount() + 1);
			break;
		case 1:
			si.addSample();			
			si.setSum(si.getSum() + symptomSummary.value);
			// Example: values 4 then 6 under one value text give sum 10 over 2 samples, average 5,
			// min 4.
			si.setAverage( (si.getSum()/si.getSampleCount()) );
			si.setMin((((si.getMin()) > symptomSummary.value)) ? symptomSummary.value
					 : si.getMin());

			si.setMax((((si.getMax()) < symptomSummary.value)) ? symptomSummary.value
					 : si.getMax());
				
			break;
		default:
			break;
		}
	}
	
	/**
	 * Turns one cursor row into a summary and adds it to the current group or a new SummaryItem;
	 * rows whose entry or summary is null are skipped.
	 */
	private void addRecord(DatabaseManager db, Cursor record, ArrayList summary) {
		SymptomEntry se = SymptomEntry.fromRecordCursor(
				db, record);
		if(se != null) {
			SymptomSummary symptomSummary = SymptomEntry.toNumericSummary(se);
			if(symptomSummary != null) {
				// Only the last item is compared, so one symptom's rows must arrive together; the
				// tr_symp_id ASC ordering in loadSummary provides that, and unordered rows would
				// split a symptom across several items.
				if(!summary.isEmpty() && (((SummaryItem)summary.get(summary.size()-1)).getSymptomId() == se.getSymptomId())) {
					applyEntry(symptomSummary, ((SummaryItem)summary.get(summary.size()-1)).getStats());
				}
				else {
					SummaryItem item = new SummaryItem();
				    item.setSymptomId(se.getSymptomId());
				    // Name, unit and the other item fields come from the first record of each
				    // symptom group.
				    item.setHasDefiner(se.getDisorderId() == 0);
					item.setName(se.getName());
					item.setUploaded(se.isUploaded());
					item.setUnit(symptomSummary.unit);
				    ArrayList stats = new ArrayList();
				    item.setStats(stats);
					applyEntry(symptomSummary, stats);
					summary.add(item);
				}
			}
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadSummary();
	}
	
	protected ArrayList loadSummary(Void... params) {
		ArrayList summary = new ArrayList();
		
		// the end day is included whole, up to the next midnight
		String where = "tr_symp_date<" + (endMillis + 1000*60*60*24) + " AND tr_symp_date>=" + startMillis
				+ " AND tr_record_upload_action!=3";
		DatabaseManager db = DatabaseManager.getInstance(this.context.getApplicationContext());

		Cursor cursor = db.queryTable("records_table", null, where, null, null, null,
				"tr_symp_id ASC, tr_symp_p1");
		
		// Unlike DetailsLoadTask, cancelled is also checked after every row, so a cancel ends the
		// walk early.
		if (!cancelled && cursor != null && cursor.moveToFirst()) {
			do {
				addRecord(db, cursor, summary);
			} while(cursor.moveToNext() && !cancelled);
		}
		
		if (cursor != null) {
			cursor.close();
		}

		// A cancelled load yields null instead of a partial summary.
		return (!cancelled) ? summary : null;
	}
	
    @Override
    protected void onCancelled() {
        cancelled = true;
    }

    @Override
    protected void onPostExecute(Object result) {
    	showSummary((ArrayList) result);
    }

    /**
     * Bounds and list are written only while not cancelled, but the empty view is hidden either
     * way, which also stops a pull-to-refresh; any exception here is swallowed.
     */
    protected void showSummary(ArrayList details) {
    	try {
	    	if (!cancelled) {
		        fragment.summaryEndMillis = endMillis;
		        fragment.summaryStartMillis = startMillis;
		        if(details != null) {
		        	fragment.statsList = details;
		        	fragment.statsAdapter.setReports(fragment.statsList);
		        }
	
	    	}
	    	fragment.hideEmptyView();
    	} catch (Exception e) {
		}
    }
}
