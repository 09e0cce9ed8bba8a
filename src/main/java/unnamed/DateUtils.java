package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrivex.antianxietylight.MainActivity;
import com.renrivex.antianxietylight.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting, toasts, simple dialogs and the title header shared by the screens.
 */
public class DateUtils {

	/**
	 * The day of millis as year, month and day joined by separator, for example 2014-03-07 for
	 * "-".
	 */
	public static String formatDate(long millis, String separator) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy" + separator + "MM" + separator + "dd", Locale.US);
		return format.format(new Date(millis));
	}

	/**
	 * A stored record date in ms becomes local midnight of its day, the date the lists group by.
	 */
	public static long convertDate(long millis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * An info dialog: the text and an OK button. The caller shows it.
	 */
	public static AlertDialog createInfoDialog(Context context, String text) {
		return createDialog(context, text);
	}

	/**
	 * A dialog with the text and an OK button that closes it. The caller shows it.
	 */
	public static AlertDialog createDialog(Context context, String text) {
		return new AlertDialog.Builder(context)
				.setMessage(text)
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}

	/**
	 * Fills the header found in headerView. Without info, firstListener goes on the back button
	 * header_button_left; with info it goes on the info button header_button_right, which shows
	 * the question image, and back is hidden. Otherwise the second button shows an image in
	 * header_button_right (rightImage true) or rightText on the text button header_button_left2
	 * (false), with secondListener, or is hidden (null). An index of 0 or more on MainActivity
	 * starts the info image rotation for that tab. setHeader, showDialog and setupTitleBar do the
	 * same.
	 */
	public static void setupHeader(Activity activity, View headerView, String title,
			View.OnClickListener firstListener, View.OnClickListener secondListener,
			boolean info, Boolean rightImage, String rightText, int index) {
		((TextView) headerView.findViewById(R.id.header_title)).setText(title);
		View backButton = headerView.findViewById(R.id.header_button_left);
		ImageView rightButton = (ImageView) headerView.findViewById(R.id.header_button_right);
		TextView textButton = (TextView) headerView.findViewById(R.id.header_button_left2);

		textButton.setVisibility(View.GONE);
		if (info) {
			backButton.setVisibility(View.GONE);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setImageResource(R.drawable.btn_question2);
			rightButton.setOnClickListener(firstListener);
		} else {
			backButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(firstListener);
			if (rightImage == null) {
				rightButton.setVisibility(View.GONE);
			} else if (rightImage) {
				rightButton.setVisibility(View.VISIBLE);
				rightButton.setOnClickListener(secondListener);
			} else {
				rightButton.setVisibility(View.GONE);
				textButton.setVisibility(View.VISIBLE);
				textButton.setText(rightText);
				textButton.setOnClickListener(secondListener);
			}
		}

		if (index >= 0 && activity instanceof MainActivity) {
			((MainActivity) activity).startImageRotation(rightButton, index, R.drawable.btn_question2);
		}
	}

	public static void setHeader(Activity activity, View headerView, String title,
			View.OnClickListener firstListener, View.OnClickListener secondListener,
			boolean info, Boolean rightImage, String rightText, int index) {
		setupHeader(activity, headerView, title, firstListener, secondListener, info, rightImage, rightText, index);
	}

	public static void showDialog(Activity activity, View headerView, String title,
			View.OnClickListener firstListener, View.OnClickListener secondListener,
			boolean info, Boolean rightImage, String rightText, int index) {
		setupHeader(activity, headerView, title, firstListener, secondListener, info, rightImage, rightText, index);
	}

	public static void setupTitleBar(Activity activity, View headerView, String title,
			View.OnClickListener firstListener, View.OnClickListener secondListener,
			boolean info, Boolean rightImage, String rightText, int index) {
		setupHeader(activity, headerView, title, firstListener, secondListener, info, rightImage, rightText, index);
	}
}
