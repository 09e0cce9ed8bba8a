/*
 * Sets range 7, today back to seven days ago, then reloads whichever list the type spinner
 * currently selects.
 */
package unnamed;

import android.view.View;

class Days7ClickListener implements View.OnClickListener {
	private final ReportsFragment frag;
	Days7ClickListener(ReportsFragment frag) {
		this.frag = frag;
	}

	@Override
	public void onClick(View v) {
		frag.setRange(7);
		frag.reloadData(frag.listState);
	}
}
