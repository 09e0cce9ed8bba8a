/*
 * On click, scans items for the first entry whose record id equals trackerId and opens a
 * TrackerActivityFragment with it under "TrackerActivity". Nothing happens when there is no match.
 * Every element must be a SymptomEntry or the loop cast throws.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.renrivex.antianxietylight.MainActivity;

import java.util.ArrayList;

class TrackerClickListener implements View.OnClickListener {

	final EditDetailsAdapter host;
	final ArrayList items;
	final long trackerId;
	
	TrackerClickListener(EditDetailsAdapter host, ArrayList items, long trackerId) {
		this.host = host;
		this.items = items;
		this.trackerId = trackerId;
	}
	
	@Override
	public void onClick(View v) {
		for (SymptomEntry pe:(ArrayList<SymptomEntry>)items) {
			if (pe.getRecordId()==trackerId) {
				Fragment frag = new TrackerActivityFragment();
				Bundle args = new Bundle();
								
				args.putSerializable("TrackerActivity", pe);
		        frag.setArguments(args);
				
				((MainActivity) host.getContext()).showFragment(frag);
				// Stops at the first match, so at most one fragment is shown per click.
				break;
			}				
		}
	}
	
}
