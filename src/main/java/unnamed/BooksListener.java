package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.renrivex.antianxietylight.R;

/**
 * Books button of the instructions screen. It opens the books web page.
 */
class BooksListener implements View.OnClickListener {
	final InstructionsFragment outer;

	BooksListener(InstructionsFragment fragment) {
		outer = fragment;
	}

	@Override
	public void onClick(View v) {
		outer.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(outer.getString(R.string.books_url))));
	}
}
