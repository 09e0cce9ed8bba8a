/*
 * Loads three asset fonts on demand. Each getter keeps its typeface in a static field after the
 * first successful load. loadFont also caches by asset path in a Hashtable under that table's
 * lock, so a file is read again only after a failed load.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.Hashtable;

/**
 * Allows supply regular, italic and bold fonts to the app.
 */
public class FontLoader {

    private static Typeface regular;
    private static Typeface bold;
    private static Typeface italic;

    private static final Hashtable fontCache = new Hashtable();

    public static Typeface getRegular(Context c) {
        if (regular == null) {
            regular = FontLoader.loadFont(c, "fonts/futura_m.ttf");
        }
        return regular;
    }


    public static Typeface loadFont(Context context, String filePath) {
        synchronized (fontCache) {
            if (!fontCache.containsKey(filePath)) {
                try {
                    Typeface typeface = Typeface.createFromAsset(context.getAssets(), filePath);
                    fontCache.put(filePath, typeface);
                } catch (Exception e) {

                    // A failed load logs and returns null without caching, so the next call tries
                    // the asset again; the getters also retry because their field stays null.
                    Log.e("TAG", "Could not get typeface '" + filePath + "' because " + e.getMessage());
                    return null;
                }
            }

            return (Typeface) fontCache.get(filePath);
        }
    }


    public static final Typeface getBold(Context c) {
        if (bold == null) {
            bold = FontLoader.loadFont(c, "fonts/futura_bold.ttf");
        }
        return bold;
    }

    public static final Typeface getItalic(Context c) {
        if (italic == null) {
            italic = FontLoader.loadFont(c, "fonts/futura_m_italic.ttf");
        }
        return italic;
    }
}
