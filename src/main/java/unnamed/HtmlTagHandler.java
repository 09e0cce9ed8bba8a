/*
 * Renders HTML with ul, ol and li lists and one custom bold tag into styled text. fromHtml renames
 * the list tags so that Html passes them to handleTag. handleTag writes a bullet or a running
 * number for each li and bolds the custom tag's content. This state is never reset, so one handler
 * carries it across calls.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.StyleSpan;

import org.xml.sax.XMLReader;

public class HtmlTagHandler implements Html.TagHandler {

    boolean first = true;
    boolean firstBullet = true;
    String parent = null;
    int index = 1;
    int boldStart;
    boolean boldOpening = true;

    public HtmlTagHandler(Context context) {
    }
    
    
    /**
     * e.g. "<li>" becomes "<list_li>" and "</ol>" becomes "</list_ol>"; tags carrying attributes
     * do not match the pattern.
     */
    public Spanned fromHtml(String source) {
        // Android 7 and later render ul/ol/li themselves; renamed, the lists reach handleTag
        return Html.fromHtml(source.replaceAll("<(/?)(ul|ol|li)>", "<$1list_$2>"), null, this);
    }

	@Override
	public void handleTag(boolean opening, String tag, Editable output,	XMLReader xmlReader) {
        tag = tag.replaceFirst("^list_", "");
        if(tag.equals("ul")) parent = "ul";
        else if(tag.equals("ol")) parent = "ol";
        // called for both the opening and the closing tag, so "first" alternates between them
        if(tag.equals("li")) {
            // Requires a ul or ol tag before the first li, since parent starts null.
            if(parent.equals("ul")) {
                if(first) {
                    if (firstBullet) {
                        output.append("\t\u2022 ");
                        firstBullet = false;
                    } else {
                        output.append("\n\t\u2022 ");
                    }
                    first = false;
                } else {
                    first = true;
                }
            }
            else {
                if(first) {
                    // index keeps counting across ordered lists, so a second list after a two-item
                    // list starts at 3.
                    output.append("\n\t"+index+") ");
                    first = false;
                    index++;
                } else {
                    first = true;
                }
            }
        }     
		// The opening tag records the start offset, and the closing tag bolds everything written
		// since; nesting this tag would pair the wrong ends.
		if(tag.equals("jirniikaktvoimama")) if(boldOpening == true) {boldStart = output.length(); boldOpening = false; }else{output.setSpan(new StyleSpan(Typeface.BOLD), boldStart, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); boldOpening = true;}
	}

}
