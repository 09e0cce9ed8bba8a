/*
 * Button whose every constructor applies the italic typeface from FontLoader, asking for the
 * ITALIC style.
 */
package com.renrivex.antianxietylight.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import unnamed.FontLoader;

public class TypeButton extends Button {

	public TypeButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyFont(context);
	}

	public TypeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFont(context);
	}

	public TypeButton(Context context) {
		super(context);
		applyFont(context);
	}
	
	private void applyFont(Context context) {
		// Passing ITALIC makes the view fake a slant if the typeface lacks italic style bits.
		setTypeface(FontLoader.getItalic(context), Typeface.ITALIC);
	}
}
