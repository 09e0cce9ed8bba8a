/*
 * Opens a CustomActivityFragment when a tracker row with a negative symptom id is clicked. It
 * passes every visible entry that has a definer, whether the clicked row counts as an activity,
 * and the adapter's current disorder filter.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.renrivex.antianxietylight.MainActivity;

import java.util.ArrayList;

class ActivitiesListener implements View.OnClickListener {

	final TrackerListAdapter adapter;
	final SymptomEntry item;
	
	ActivitiesListener(TrackerListAdapter adapter, SymptomEntry item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	
	@Override
	public void onClick(View v) {
		ArrayList activities = new ArrayList();
		
		for (Object o : adapter.visibleItems) {
			if (((SymptomEntry)o).hasDefiner()) {
				activities.add(o);
			}
		}
		
		Fragment frag = new CustomActivityFragment();
		
		Bundle args = new Bundle();
		// True only when the clicked entry's disorder id equals -3; any other id, including -2,
		// gives false.
		args.putBoolean("isActivity", item.getDisorderId()==-3);
		args.putInt("disorder", adapter.disorder);
				
		args.putSerializable("activities", activities);
		frag.setArguments(args);
		
		((MainActivity) adapter.getContext()).showFragment(frag);
	}
	
}
