/*
 * Sets range 0, today as both bounds, then reloads whichever list the type spinner currently
 * selects.
 */
package unnamed;

import android.view.View;

class Days0ClickListener implements View.OnClickListener {
	private final ReportsFragment frag;
	Days0ClickListener(ReportsFragment frag) {
		this.frag = frag;
	}

	@Override
	public void onClick(View v) {
		frag.setRange(0);
		frag.reloadData(frag.listState);
	}
}
