/*
 * Clears the details filter by setting the id to -1, which hides the restore button.
 */
package unnamed;

import android.view.View;

class RestoreFilterClickListener implements View.OnClickListener {
	private final ReportsFragment frag;
	RestoreFilterClickListener(ReportsFragment frag) {
		this.frag = frag;
	}
	@Override
	public void onClick(View v) {
		frag.setFilterId(-1);
	}

}
