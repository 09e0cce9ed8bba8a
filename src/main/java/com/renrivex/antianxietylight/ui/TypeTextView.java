/*
 * Text view that sets its typeface from FontLoader in every constructor.
 */
package com.renrivex.antianxietylight.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.FontLoader;

public class TypeTextView extends TextView {

	public TypeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyFonts(context);
	}

	public TypeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFonts(context);
	}

	public TypeTextView(Context context) {
		super(context);
		applyFonts(context);
	}

	/**
	 * Each setTypeface call replaces the previous one, so the view ends up with the italic
	 * typeface, though all three fonts are still fetched.
	 */
	private void applyFonts(Context context) {
		setTypeface(FontLoader.getRegular(context));
		setTypeface(FontLoader.getBold(context));
		setTypeface(FontLoader.getItalic(context));
	}
}
