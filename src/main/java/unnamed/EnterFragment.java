/*
 * Entry screen: inflates fragment_entering_screen and asks EnterActivity to show its header. It
 * then wires the contact-us, about, instructions and enter buttons to listener classes that hold
 * this fragment.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrivex.antianxietylight.EnterActivity;
import com.renrivex.antianxietylight.R;

public class EnterFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_entering_screen, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((EnterActivity) getActivity()).showEnterHeader();
        // The buttons are looked up after super.onActivityCreated, when getView() returns the
        // inflated layout.
        getView().findViewById(R.id.button_contact_us).setOnClickListener(new ContactUsListener(this));
        getView().findViewById(R.id.button_about).setOnClickListener(new AboutListener(this));
        getView().findViewById(R.id.button_instructions).setOnClickListener(new InstructionsListener(this));
        getView().findViewById(R.id.button_enter).setOnClickListener(new EnterListener(this));
    }
}
