/*
 * Checks two kinds of custom view. Inflated layouts must use TypeButton and TypeTextView with a
 * font loaded from the assets. ProgressStar must draw the right drawables for each LoadState,
 * including after its view state is saved and restored. Drawing is recorded by a Canvas subclass
 * that turns each drawBitmap and drawArc call into a word, so each expectation is a short string
 * of those words in call order.
 */
package com.renrivex.antianxietylight.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrivex.antianxietylight.EnterActivity;
import com.renrivex.antianxietylight.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.LoadState;

@RunWith(RobolectricTestRunner.class)
public class TypeViewsAndStarTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Reads the family name that Robolectric's typeface shadow records. For a typeface created
	 * from assets, this is the asset path that the test compares against.
	 */
	private static String font(android.widget.TextView view) {
		return shadowOf(view.getTypeface()).getFontDescription().getFamilyName();
	}

	@Test
	public void layoutTextViewsAndButtonsTakeTheirFontFromAssets() {
		View screen = LayoutInflater.from(app).inflate(R.layout.fragment_entering_screen, null);
		assertTrue(screen.findViewById(R.id.button_enter) instanceof TypeButton);
		assertEquals("fonts/futura_m_italic.ttf", font((TypeButton) screen.findViewById(R.id.button_enter)));
		View home = LayoutInflater.from(app).inflate(R.layout.fragment_home, null);
		assertEquals("fonts/futura_m_italic.ttf", font((TypeTextView) home.findViewById(R.id.text1)));
	}

	/**
	 * Identifies each drawn bitmap by decoding the three candidate drawables and comparing pixels
	 * with sameAs. A bitmap that matches none of them adds nothing to the string. Arc angles are
	 * truncated to int and written as start+sweep.
	 */
	private String draw(ProgressStar star) {
		final StringBuilder drawn = new StringBuilder();
		final String[] names = { "star_0", "star_loading_0", "star_100" };
		final int[] ids = { R.drawable.star_0, R.drawable.star_loading_0, R.drawable.star_100 };
		star.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
				for (int i = 0; i < ids.length; i++)
					if (BitmapFactory.decodeResource(app.getResources(), ids[i]).sameAs(bitmap))
						drawn.append(names[i]).append(' ');
			}

			@Override
			public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
				drawn.append("arc ").append((int) startAngle).append('+').append((int) sweepAngle).append(' ');
			}
		});
		return drawn.toString().trim();
	}

	@Test
	public void starDrawsEmptyLoadingAndFullFromItsDrawables() {
		ProgressStar star = new ProgressStar(app);
		assertEquals("star_0", draw(star));
		star.setState(LoadState.LOADING);
		star.setLoadingProgress(50);
		// At 50 percent the arc starts at -90, the top, and sweeps 180, half of 360. It is drawn
		// after the loading image and before star_0.
		assertEquals("star_loading_0 arc -90+180 star_0", draw(star));
		star.setState(LoadState.LOADED);
		assertEquals("star_100", draw(star));
	}

	@Test
	public void starKeepsItsStateThroughSaveAndRestoreAndDrawsAgainWhenReattached() {
		ProgressStar star = new ProgressStar(app), restored = new ProgressStar(app);
		// Both stars get the same id because saveHierarchyState and restoreHierarchyState key each
		// view's saved Parcelable by its id.
		star.setId(1);
		restored.setId(1);
		star.setState(LoadState.LOADED);
		SparseArray<Parcelable> saved = new SparseArray<Parcelable>();
		star.saveHierarchyState(saved);
		restored.restoreHierarchyState(saved);
		ViewGroup content = (ViewGroup) Robolectric.buildActivity(EnterActivity.class).setup().get().findViewById(android.R.id.content);
		// Adding, removing and adding again runs the attach and detach callbacks twice. The star
		// must still draw its restored LOADED state after being reattached.
		content.addView(restored);
		content.removeView(restored);
		content.addView(restored);
		restored.measure(0, 0);
		assertEquals("star_100", draw(restored));
	}
}
