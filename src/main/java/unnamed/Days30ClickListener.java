/*
 * Sets range 30, today back to thirty days ago, then reloads whichever list the type spinner
 * currently selects.
 */
package unnamed;

import android.view.View;

class Days30ClickListener implements View.OnClickListener {
	private final ReportsFragment frag;
	Days30ClickListener(ReportsFragment frag) {
		this.frag = frag;
	}

	@Override
	public void onClick(View v) {
		frag.setRange(30);
		frag.reloadData(frag.listState);
	}
}
