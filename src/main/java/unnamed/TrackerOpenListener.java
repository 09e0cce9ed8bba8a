/*
 * On click, reloads the entry whose database id matches the clicked entry's symptom id and opens a
 * TrackerActivityFragment with it. If findItem returns null, the click does nothing.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.renrivex.antianxietylight.MainActivity;

class TrackerOpenListener implements View.OnClickListener {

	final TrackerListAdapter adapter;
	final SymptomEntry item;
	
	TrackerOpenListener(TrackerListAdapter adapter, SymptomEntry item) {
		this.adapter = adapter;
		this.item = item;
	}
		
	@Override
	public void onClick(View v) {
		// Looks up by symptom id rather than record id, and the freshly loaded entry replaces the
		// one held by the row.
		SymptomEntry found = adapter.findItem(item.getSymptomId());
				
		if (found != null) {
			Fragment frag = new TrackerActivityFragment();
			Bundle args = new Bundle();
							
			args.putSerializable("TrackerActivity", found);
	        frag.setArguments(args);
			
			((MainActivity) adapter.getContext()).showFragment(frag);
		}
	}	
}
