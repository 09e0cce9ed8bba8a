/*
 * Sets range 1, yesterday as both bounds, then reloads whichever list the type spinner currently
 * selects.
 */
package unnamed;

import android.view.View;

class Days1ClickListener implements View.OnClickListener {
	private final ReportsFragment frag;
	Days1ClickListener(ReportsFragment frag) {
		this.frag = frag;
	}

	@Override
	public void onClick(View v) {
		frag.setRange(1);
		frag.reloadData(frag.listState);
	}
}
