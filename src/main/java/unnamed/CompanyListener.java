package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.renrivex.antianxietylight.R;

/**
 * Company button of the instructions screen. It opens the company web page.
 */
class CompanyListener implements View.OnClickListener {
	final InstructionsFragment outer;

	CompanyListener(InstructionsFragment fragment) {
		outer = fragment;
	}

	@Override
	public void onClick(View v) {
		outer.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(outer.getString(R.string.company_url))));
	}
}
