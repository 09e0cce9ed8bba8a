/*
 * Screen for creating, editing and deleting user-defined tracker entries. onActivityCreated reads
 * the entry list and disorder id from the fragment arguments, loads disorder names from the
 * database, and binds three spinners and the buttons to small listener classes that each hold this
 * fragment. Those listeners read the package-private state here (activities, names, disorders,
 * selectedDisorder, nameField, customizedSpinner). They call buildActivity or fillActivity to turn
 * the form into a SymptomEntry before posting it to MainActivity. Without an "activities" argument
 * the fragment closes itself straight away.
 */
package unnamed;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.renrivex.antianxietylight.MainActivity;
import com.renrivex.antianxietylight.R;

import java.util.ArrayList;

public class CustomActivityFragment extends Fragment {
	 
    Spinner customizedSpinner;
    private Spinner disorderSpinner;
    private Spinner dataTypeSpinner;
    EditText nameField;

    ArrayList<SymptomEntry> activities;
    ArrayList<String> names;
    ArrayList<Symptom> disorders;
    int selectedDisorder = 0;
    
    /**
     * Reads every row of symptom_names_table ordered by symp_name_id, with column 0 as the id and
     * column 1 as the name. Returns an empty list when the query gives null or no rows.
     */
    private ArrayList<Symptom> loadSymptoms() {
		ArrayList<Symptom> result = new ArrayList<Symptom>();
	    Cursor c = DatabaseManager.getInstance(getActivity().getApplicationContext()).queryTable(
				"symptom_names_table", null, null, null, null, null, "symp_name_id");   		 
	    if(c != null) { 
			if(c.moveToFirst()) {
		    	do {
					result.add(new Symptom(c.getInt(0), c.getString(1)));
		    	} while(c.moveToNext());
			}
	    }
	    if(c != null)
    		c.close();
	    return result;
	}
	
    /**
     * Passes BackListener and InfoListener to the shared header helper, then sets the image of
     * header_button_right to the question drawable.
     */
    private void setupHeader() {
		DateUtils.setHeader(getActivity(), getView(), getString(R.string.tracker_custom_activity_title), new BackListener(this), new InfoListener(this), false, true, "", -1);
		((ImageView)(getView().findViewById(R.id.header_button_right))).setImageResource(R.drawable.button_question2_top);
	}

    /**
     * Makes a new entry from the form: the given symptom id (SaveListener passes -1), the typed
     * name, upload action 1, the API client's user id as definer, the mapped data type and the
     * current selectedDisorder.
     */
    SymptomEntry buildActivity(long symptomId) {
        SymptomEntry s = new SymptomEntry();
        s.setSymptomId(symptomId);
        s.setName(nameField.getText().toString());
        s.setUploadAction(1);
        s.setDefinerId(SymptomApiClient.getInstance().getUserId());
        // Positions 0 to 4 become ids 1, 2, 15, 16 and 20. Any other position passes through the
        // switch unchanged; for example, 5 stays 5.
        int dataType = dataTypeSpinner.getSelectedItemPosition();
        // map the spinner position to the stored data type id
        switch(dataType) {
    	case 0:
    		dataType = 1;
    		break;
    	case 1:
    		dataType = 2;
    		break;
    	case 2:
    		dataType = 15;
    		break;
    	case 3:
    		dataType = 16;
    		break;
    	case 4:
    		dataType = 20;
    		break;
    	}
        s.setDataType(dataType);
        s.setDisorderId(selectedDisorder);
        return s;
    }

    /**
     * Rewrites only the name, data type and disorder id of an existing entry in place, using the
     * same position mapping as buildActivity. Its symptom id, upload action and definer keep their
     * values.
     */
    void fillActivity(SymptomEntry s) {
    	s.setName(nameField.getText().toString());
        int dataType = dataTypeSpinner.getSelectedItemPosition();
        // map the spinner position to the stored data type id
        switch(dataType) {
    	case 0:
    		dataType = 1;
    		break;
    	case 1:
    		dataType = 2;
    		break;
    	case 2:
    		dataType = 15;
    		break;
    	case 3:
    		dataType = 16;
    		break;
    	case 4:
    		dataType = 20;
    		break;
    	}
        s.setDataType(dataType);
        s.setDisorderId(selectedDisorder);
    }
    
     
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_custom_activity, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        setupHeader();
    	if(getArguments() != null && getArguments().containsKey("activities")) {
    		// When isActivity is true, disorder 0 is forced; the "disorder" argument is read only
    		// otherwise.
    		if(getArguments().getBoolean("isActivity"))
    			selectedDisorder = 0;
    		else
    			selectedDisorder = getArguments().getInt("disorder");
    			
			// Listeners index this list by customizedSpinner position, and names is filled from it
			// in the same order, so the two lists line up.
			activities = (ArrayList<SymptomEntry>) getArguments().getSerializable("activities");
			names = new ArrayList<String>();
			for(SymptomEntry s : activities)
				names.add(s.getName());
    	} else {
    		((MainActivity) getActivity()).closeFragment();
    		// super is still called before returning, because the framework requires it even when
    		// the screen is closing.
    		super.onActivityCreated(savedInstanceState);
    		return;
    	}
    	
    	// Loaded only while disorders is null, so a later call on the same instance skips the
    	// database.
    	if(disorders == null)
    		disorders = loadSymptoms();

    	customizedSpinner = (Spinner) getView().findViewById(R.id.customized_spinner);
    	disorderSpinner = (Spinner) getView().findViewById(R.id.disorder_spinner);
    	nameField = (EditText) getView().findViewById(R.id.customized_name_spinner);
    	dataTypeSpinner = (Spinner) getView().findViewById(R.id.customized_data_spinner);
		final View deleteButton = getView().findViewById(R.id.delete);
		final View saveButton = getView().findViewById(R.id.save);
		final View updateButton = getView().findViewById(R.id.update);
		
		// With no entries the name spinner gets no adapter, and delete and update are hidden
		// below.
		if(names.size() > 0) {
    		ArrayAdapter<String> customActivitiesAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, names);
    		customActivitiesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        	customizedSpinner.setAdapter(customActivitiesAdapter);
        }
		
		ArrayAdapter<Symptom> disorderAdapter = new ArrayAdapter<Symptom>(getActivity(), android.R.layout.simple_spinner_item, disorders);
		disorderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	disorderSpinner.setAdapter(disorderAdapter);
    	disorderSpinner.setSelection(selectedDisorder);
		
    	ArrayAdapter<String> dataTypeAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, getActivity().getResources().getStringArray(R.array.data_types));
    	dataTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	dataTypeSpinner.setAdapter(dataTypeAdapter);

        customizedSpinner.setOnItemSelectedListener(new CustomNameSelectListener(this));
        disorderSpinner.setOnItemSelectedListener(new DisorderSelectListener(this));
		deleteButton.setOnClickListener(new DeleteListener(this));
		saveButton.setOnClickListener(new SaveListener(this));
		// The delete listener is attached even though the button is hidden; update gets a listener
		// only when an entry exists.
		if(names.isEmpty()) {
			deleteButton.setVisibility(View.GONE);
    		updateButton.setVisibility(View.GONE);
		} else {
			updateButton.setVisibility(View.VISIBLE);
    		updateButton.setOnClickListener(new UpdateListener(this));
		}
        super.onActivityCreated(savedInstanceState);
    }
}
