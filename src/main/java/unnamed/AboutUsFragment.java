/*
 * Shows the about screen. The view is inflated from a layout, then the host's header title is set
 * and the about text, stored as HTML in string resources, is rendered into the text view.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrivex.antianxietylight.EnterActivity;
import com.renrivex.antianxietylight.R;

public class AboutUsFragment extends Fragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_about_us, container, false);
  }
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    ((EnterActivity)getActivity()).showHeader(getString(R.string.about_us_title));

    TextView contentView = (TextView)getView().findViewById(R.id.text);
    contentView.setText(new HtmlTagHandler(getActivity()).fromHtml(getString(R.string.about_us_text)));
  }
}
