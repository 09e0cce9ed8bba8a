/*
 * Info button on the custom activity header. It shows a DateUtils dialog with the progress tracker
 * info text.
 */
package unnamed;

import android.view.View;

import com.renrivex.antianxietylight.R;

class InfoListener implements View.OnClickListener {
	   
	final CustomActivityFragment outer;
	
	InfoListener(CustomActivityFragment fragment) { 
		outer = fragment;
	}
	
	@Override
	public void onClick(View v) {
		DateUtils.createDialog(outer.getActivity(), outer.getString(R.string.dialoginfo_progress_tracker)).show();
	}
}
