package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.renrivex.antianxietylight.R;

/**
 * Contact us button. It opens an email to the contact address.
 */
class ContactUsListener implements View.OnClickListener {
	final EnterFragment outer;

	ContactUsListener(EnterFragment fragment) {
		outer = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_SENDTO,
				Uri.fromParts("mailto", outer.getString(R.string.contact_email), null));
		outer.startActivity(intent);
	}
}
