/*
 * Home screen that fills six text views with instruction strings rendered from HTML by
 * HtmlTagHandler, then sets up the shared header.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrivex.antianxietylight.R;

public class HomeFragment extends Fragment {
    	
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    /**
     * Header with the home title and no click listeners. header_button_left2 is made invisible
     * afterwards, so it keeps its space in the layout but is not shown.
     */
    private void setupHeader() {
		DateUtils.setHeader(getActivity(), getView(), getString(R.string.home_title), null, null, true, null, "", 2);
		getView().findViewById(R.id.header_button_left2).setVisibility(View.INVISIBLE);
	}
   
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // instructions_text_1 to instructions_text_6 map one to one onto text1 to text6. Each view
        // gets its own HtmlTagHandler built on the activity.
        super.onActivityCreated(savedInstanceState);
        ((TextView) getView().findViewById(R.id.text1)).setText(new HtmlTagHandler(getActivity()).fromHtml(getString(R.string.instructions_text_1)));
        ((TextView) getView().findViewById(R.id.text2)).setText(new HtmlTagHandler(getActivity()).fromHtml(getString(R.string.instructions_text_2)));
        ((TextView) getView().findViewById(R.id.text3)).setText(new HtmlTagHandler(getActivity()).fromHtml(getString(R.string.instructions_text_3)));
        ((TextView) getView().findViewById(R.id.text4)).setText(new HtmlTagHandler(getActivity()).fromHtml(getString(R.string.instructions_text_4)));
        ((TextView) getView().findViewById(R.id.text5)).setText(new HtmlTagHandler(getActivity()).fromHtml(getString(R.string.instructions_text_5)));
        ((TextView) getView().findViewById(R.id.text6)).setText(new HtmlTagHandler(getActivity()).fromHtml(getString(R.string.instructions_text_6)));
    	
    	// The header comes last, after the body text; it needs getView(), which is ready from
    	// onActivityCreated on.
    	setupHeader();
    }
}
