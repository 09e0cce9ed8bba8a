/*
 * Instructions screen that can be hosted by EnterActivity, LoginActivity or MainActivity.
 * onCreateView wires the home, books and company buttons to listeners. onActivityCreated renders
 * the HTML instructions text and then chooses the header by checking which class the host is.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrivex.antianxietylight.EnterActivity;
import com.renrivex.antianxietylight.LoginActivity;
import com.renrivex.antianxietylight.MainActivity;
import com.renrivex.antianxietylight.R;

public class InstructionsFragment extends Fragment {
	
    /**
     * Used only under MainActivity: the header gets InstructionsBackListener, so back closes this
     * fragment.
     */
    private void showHeader(String title) {
		DateUtils.setHeader(getActivity(), getView(), title, new InstructionsBackListener(this), null, false, null, "", -1);
	}
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// The buttons are wired on the freshly inflated view, because getView() is not yet set
    	// inside onCreateView.
    	View v = inflater.inflate(R.layout.fragment_instructions, container, false);
    	final View homeButton = v.findViewById(R.id.button_home);
		final View booksButton = v.findViewById(R.id.button_books);
		final View companyButton = v.findViewById(R.id.button_company);
		
		homeButton.setOnClickListener(new HomeButtonListener(this));
		booksButton.setOnClickListener(new BooksListener(this));
		companyButton.setOnClickListener(new CompanyListener(this));
        return v;
    }
   
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((TextView) getView().findViewById(R.id.instructions_text)).setText(new HtmlTagHandler(getActivity()).fromHtml(getString(R.string.instructions_text)));

		// The checks run in order and stop at the first match; a host of any other type gets no
		// header.
		if(getActivity() instanceof EnterActivity) {
			((EnterActivity)getActivity()).showHeader(getString(R.string.login_text_instructions));
		} else if(getActivity() instanceof LoginActivity) {
			((LoginActivity)getActivity()).showTitleHeader(getString(R.string.login_text_instructions));
		} else if(getActivity() instanceof MainActivity) {
			showHeader(getString(R.string.login_text_instructions));
		}
    }
}
