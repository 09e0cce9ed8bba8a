/*
 * Closes the soft keyboard when the user presses Done, Go or Next in a text field. Returning true
 * consumes the action, so the framework's default handling, such as moving focus on Next, is
 * skipped. Other actions return false and proceed normally.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public class KeyboardHidingListener implements TextView.OnEditorActionListener {

	@Override
	public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
		boolean handled = false;
		if ((actionId == EditorInfo.IME_ACTION_DONE) 
				|| (actionId == EditorInfo.IME_ACTION_GO) || (actionId == EditorInfo.IME_ACTION_NEXT)) {
			final InputMethodManager in = (InputMethodManager) v.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			in.hideSoftInputFromWindow(v.getWindowToken(), 0);
			handled = true;
		}
		return handled;
	}

}
