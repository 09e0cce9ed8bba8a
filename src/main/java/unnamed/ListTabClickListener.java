/*
 * Switches to the view tab by setting state 0; applyListState then shows details or summary per
 * the spinner and reloads it.
 */
package unnamed;

import android.view.View;

class ListTabClickListener implements View.OnClickListener {
	private final ReportsFragment frag;
	ListTabClickListener(ReportsFragment frag) {
		this.frag = frag;
	}

	@Override
	public void onClick(View v) {
		frag.state = 0;
		frag.applyListState();
	}
}
