package unnamed;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.renrivex.antianxietylight.R;

/**
 * Screen for one record of a symptom: the SymptomEntry under "TrackerActivity" in its arguments.
 * An entry without a record id makes a new record; one with a record id edits that record and can
 * delete it.
 */
public class TrackerActivityFragment extends Fragment {

	SymptomEntry entry;
	/**
	 * The input of each parameter slot 1 to 4: a Spinner for a list, an EditText otherwise, null
	 * for an empty slot.
	 */
	View[] inputs = new View[5];
	EditText notesField;

	private void setupHeader() {
		DateUtils.setHeader(getActivity(), getView(), entry.getName(), new TrackerBackListener(this), null, false, null, "", -1);
	}

	/**
	 * True when the entry came from a record, so Save updates and Delete is offered.
	 */
	boolean isExistingRecord() {
		return entry.getRecordId() >= 0;
	}

	/**
	 * Builds the input of one slot, prefilled with its value. A list shows its items and selects the
	 * stored 1-based position; a value that is not a position leaves the first item selected.
	 */
	private View createInput(SymptomParameter p, String label) {
		if (p.getType() == 0) {
			Spinner spinner = new Spinner(getActivity());
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, p.getItems());
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter);
			spinner.setPrompt(label);
			try {
				int choice = Integer.parseInt(p.getValue());
				if (choice >= 1 && choice <= p.getItems().length) {
					spinner.setSelection(choice - 1);
				}
			} catch (Exception e) {
			}
			return spinner;
		}
		EditText field = new EditText(getActivity());
		// Type 1 is a number; any other type is taken as text.
		if (p.getType() == 1) {
			field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
		} else {
			field.setInputType(InputType.TYPE_CLASS_TEXT);
		}
		field.setHint(label);
		field.setText(p.getValue());
		return field;
	}

	/**
	 * The record as stored, read by its id, so its revision and upload state go with it. A new
	 * record, or one whose row is gone, starts from the entry with the current time as its date.
	 */
	Report loadReport() {
		Report report = null;
		if (isExistingRecord()) {
			Cursor c = DatabaseManager.getInstance(getActivity().getApplicationContext()).queryTable(
					"records_table", null, "tr_id = ?", new String[] {String.valueOf(entry.getRecordId())}, null, null, null);
			if (c != null) {
				if (c.moveToFirst()) {
					report = Report.fromCursor(c);
				}
				c.close();
			}
		}
		if (report == null) {
			report = new Report();
			report.setRecordId(entry.getRecordId());
			report.setSymptomId(entry.getSymptomId());
			report.setDate(System.currentTimeMillis());
		}
		report.setSymptomName(entry.getName());
		return report;
	}

	/**
	 * The record with the form's values: slot i goes to parameter index i - 1, a list answer as its
	 * 1-based position, an empty field as null.
	 */
	Report buildReport() {
		Report report = loadReport();
		for (int i = 1; i < 5; ++i) {
			if (inputs[i] instanceof Spinner) {
				report.getParameters()[i - 1] = String.valueOf(((Spinner) inputs[i]).getSelectedItemPosition() + 1);
			} else if (inputs[i] instanceof EditText) {
				String text = ((EditText) inputs[i]).getText().toString();
				report.getParameters()[i - 1] = text.length() > 0 ? text : null;
			}
		}
		report.setNotes(notesField.getText().toString());
		return report;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_tracker_activity, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		entry = (SymptomEntry) getArguments().getSerializable("TrackerActivity");
		setupHeader();

		LinearLayout parametersLayout = (LinearLayout) getView().findViewById(R.id.tracker_parameters);
		notesField = (EditText) getView().findViewById(R.id.tracker_notes);
		final View deleteButton = getView().findViewById(R.id.delete);
		final View saveButton = getView().findViewById(R.id.save);

		// Slot 0 never holds a value, so only slots 1 to 4 get an input.
		parametersLayout.removeAllViews();
		for (int i = 1; i < 5; ++i) {
			SymptomParameter p = entry.getParameters()[i];
			if (p == null) {
				inputs[i] = null;
				continue;
			}
			inputs[i] = createInput(p, entry.getLabels()[i]);
			parametersLayout.addView(inputs[i], new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		notesField.setText(entry.getNotes());

		saveButton.setOnClickListener(new TrackerSaveListener(this));
		if (isExistingRecord()) {
			deleteButton.setVisibility(View.VISIBLE);
			deleteButton.setOnClickListener(new TrackerDeleteListener(this));
		} else {
			deleteButton.setVisibility(View.GONE);
		}
		super.onActivityCreated(savedInstanceState);
	}
}
