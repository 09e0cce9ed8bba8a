/*
 * Switches to the edit tab by setting state 1; applyListState then shows the edit adapter and
 * reloads the details query.
 */
package unnamed;

import android.view.View;

class EditTabClickListener implements View.OnClickListener {
	private final ReportsFragment frag;
	EditTabClickListener(ReportsFragment frag) {
		this.frag = frag;
	}

	@Override
	public void onClick(View v) {
		frag.state = 1;
		frag.applyListState();
	}
}
