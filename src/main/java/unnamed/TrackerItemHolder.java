/*
 * Caches the title, left button, right arrow image and clickable content views of one tracker row,
 * set once when TrackerListAdapter inflates it.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class TrackerItemHolder {
	public TextView title;
	public View leftButton;
	public ImageView rightButton;
	public View content;
	
	final TrackerListAdapter adapter;
	
	TrackerItemHolder(TrackerListAdapter adapter) {
		this.adapter = adapter;		
	} 
}
