/*
 * Shows a tracker screen with two lists, symptoms and activities, switched by two header views,
 * plus a spinner that filters symptoms by disorder. onCreateView finds the views;
 * onActivityCreated sets up the header dialog, restores saved state and starts a TrackerLoader
 * under the SYMPTOMS id, whose finish runs populateLists to fill the spinner and both adapters and
 * reapply the current list. A Messenger over handleMessage is handed to MainActivity on resume,
 * and messages 3 to 9 reload the data. selectState and populateLists use the views, so
 * onCreateView has to run first.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.renrivex.antianxietylight.MainActivity;
import com.renrivex.antianxietylight.R;

import java.util.ArrayList;

/**
 * Implements main logic of Tracker
 * Layout is made of fragment.
 */
public class ProgressTrackerFragment extends Fragment implements Handler.Callback,
        TrackerListener, LoaderCallbacks {

    /**
     * State ids for the two lists. SYMPTOMS is also used as the loader id.
     */
    final static int SYMPTOMS = 0;
    final static int ACTIVITIES = 1;
    private View activitiesSwitch;
    private View symptomsSwitch;
    /**
     * Which list is shown; starts on symptoms, is saved under mCurrentState and is reapplied after
     * each load.
     */
    private int currentState = SYMPTOMS;
    private TrackerListAdapter activitiesAdapter;
    /*package*/ TrackerListAdapter symptomsAdapter;
    private ListView listView;
    /*package*/ Spinner disorderSpinner;
    private ArrayAdapter spinnerAdapter;
    /**
     * True once MainActivity accepted the messenger through sendOrQueue; populateLists retries the
     * registration while it is false.
     */
    private boolean bound;
    private ArrayList symptomList = null;
    private ArrayList activityList = null;
    /*package*/ int selectedSymptom = 0;
    /**
     * Wraps a Handler bound to this fragment, so messages sent to it arrive in handleMessage.
     */
    private Messenger messenger;
    private TrackerData trackerData;

    /**
     * Used when the activity has no tracker data: shows the plain header dialog and hides the info
     * panel and its divider.
     */
    private void hideInfo() {
        showTrackerDialog();
        final View infoContainer = getView().findViewById(R.id.info);
        final View divider = getView().findViewById(R.id.divider_disappearingO_O);
        infoContainer.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
    }

    /**
     * Used when tracker data exists: shows the header dialog with show and next buttons and makes
     * the info panel visible and clickable.
     */
    private void showInfo() {
        showTrackerDialogWithButtons();
        final View infoContainer = getView().findViewById(R.id.info);
        final View divider = getView().findViewById(R.id.divider_disappearingO_O);

        infoContainer.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);

        infoContainer.setOnClickListener(new InfoClickListener(this));
    }

    private void showTrackerDialog() {
       DateUtils.showDialog(getActivity(), getView(), getString(R.string.tracker_title),
                new InfoDialogClickListener(this), null ,true, null, "", 2);
    }

    private void showTrackerDialogWithButtons() {
        DateUtils.showDialog(getActivity(), getView(), getString(R.string.tracker_title),
                new TrackerShowListener(this),
                new TrackerNextListener(this),
                false,false,getString(R.string.header_button_next),-1);
    }

    /**
     * Method switches tracker state to selected
     */
    /*package*/ void selectState(int newState) {
        // Scroll is kept only when reselecting the list already shown; a switch starts at position
        // 0 with no offset. Example: symptoms scrolled to item 5 with its top at -20 return there
        // on selectState(SYMPTOMS), but selectState(ACTIVITIES) opens at the top.
        int firstVisibleItemPosition = 0;
        int offsetY = 0;
        if (currentState == newState) {
            firstVisibleItemPosition = listView.getFirstVisiblePosition();
            View v = listView.getChildAt(0);
            // An empty list has no child rows, so the offset falls back to 0.
            if (v == null) {
                offsetY = 0;
            }
            else {
                offsetY = listView.getChildAt(0).getTop();
            }
        }

        currentState = newState;
        switch(currentState) {
            case SYMPTOMS:
                symptomsSwitch.setSelected(true);
                activitiesSwitch.setSelected(false);
                // The container two levels above the spinner only belongs with symptoms, so it is
                // shown here and hidden for activities.
                listView.setAdapter(symptomsAdapter);
                ((View) disorderSpinner.getParent().getParent()).setVisibility(View.VISIBLE);
                break;
            case ACTIVITIES:
                symptomsSwitch.setSelected(false);
                activitiesSwitch.setSelected(true);
                listView.setAdapter(activitiesAdapter);
                ((View) disorderSpinner.getParent().getParent()).setVisibility(View.GONE);
                break;
         }
        if (firstVisibleItemPosition >=0) {
           listView.setSelectionFromTop(firstVisibleItemPosition, offsetY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View root = inflater.inflate(R.layout.fragment_progress_tracker, container, false);

        listView = (ListView) root.findViewById(R.id.list);

        final View emptyView = root.findViewById(R.id.empty_view);
        activitiesSwitch = root.findViewById(R.id.switcher_activities);
        activitiesSwitch.setOnClickListener(new ActivitiesClickListener(this));
        symptomsSwitch = root.findViewById(R.id.switcher_symptoms);
        symptomsSwitch.setOnClickListener(new SymptomsClickListener(this));
        // The empty view is shown whenever the current adapter has no rows.
        listView.setEmptyView(emptyView);
        // Setup Spinner
        disorderSpinner = (Spinner) root.findViewById(R.id.pt_disorder_spinner);
        // The spinner starts empty and is filled in populateLists once the loader finishes.
        spinnerAdapter = new ArrayAdapter<Symptom>(getActivity(),
                android.R.layout.simple_spinner_item, new ArrayList<Symptom>());
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        disorderSpinner.setAdapter(spinnerAdapter);

        return root;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle bundle) {
        Loader loader = null;
        // Only the SYMPTOMS loader id is known; any other id yields null.
        if (id == SYMPTOMS) {
            loader = new TrackerLoader(getActivity());
        }

        return loader;
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    /**
     * Called from onLoadFinished; also retries the messenger registration and creates the lists
     * and adapters if onActivityCreated did not.
     */
    public void populateLists(Loader loader, Boolean refresh) {
        if (!bound) {
            bound = ((MainActivity) getActivity()).sendOrQueue(messenger,true);
        }

        if (activityList == null) {
            activityList = new ArrayList();
        }
        if (symptomList == null) {
            symptomList = new ArrayList();
        }

        if (activitiesAdapter == null) {
            activitiesAdapter = new TrackerListAdapter(getActivity(), activityList);
        }
        if (symptomsAdapter == null) {
            symptomsAdapter = new TrackerListAdapter(getActivity(), symptomList);
        }

        // Only a TrackerLoader carries data; any other loader leaves the views as set up above.
        if (loader instanceof TrackerLoader) {
            TrackerLoader thisLoader = (TrackerLoader) loader;

            // The spinner is cleared before refilling so a reload does not duplicate disorder
            // names.
            spinnerAdapter.clear();
            for(Symptom eachSymptom : (ArrayList<Symptom>) thisLoader.getSymptomNames()) {
                spinnerAdapter.add(eachSymptom);
            }
            // Reapplies the saved or last chosen index after refilling; selectState then
            // reattaches the current adapter, keeping its scroll.
            disorderSpinner.setSelection(selectedSymptom);

            activitiesAdapter.setItems(thisLoader.getActivities());
            symptomsAdapter.setItems(thisLoader.getSymptoms());
            selectState(currentState);
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        populateLists(loader, (Boolean) data);
    }

    @Override
    public void onTrackerChanged(int index) {
        // Only acts while shown: clears the activity's tracker data by passing null to setTabHost.
        if (isVisible()) {
            final MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.setTabHost(null);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((MainActivity) getActivity()).setTrackerListener(this);
        // Non-null tracker data selects the info panel with buttons; null selects the plain header
        // dialog with the panel hidden.
        trackerData = ((MainActivity) getActivity()).getTabHost();
        if(trackerData != null) {
            showInfo();
        }
        else {
            hideInfo();
        }
        // A fresh start builds the adapters now; a restore reapplies the saved list and spinner
        // index, which populateLists uses again after loading.
        if (savedInstanceState == null) {
            symptomsAdapter = new TrackerListAdapter(getActivity(), symptomList);
            activitiesAdapter  = new TrackerListAdapter(getActivity(), activityList);
        }
        else {
            if (savedInstanceState.containsKey("mCurrentState")) {
                selectState(savedInstanceState.getInt("mCurrentState"));
            }
            if (savedInstanceState.containsKey("symptomNumber")) {
                selectedSymptom = savedInstanceState.getInt("symptomNumber");
            }
        }
        messenger = new Messenger(new Handler(this));

        // TrackerLoader appends into its lists and never clears them, so an old loader is
        // destroyed to get a fresh one instead of duplicated rows and placeholders.
        if (getLoaderManager().getLoader(SYMPTOMS) != null) {
            getLoaderManager().destroyLoader(SYMPTOMS);
        }

        disorderSpinner.setOnItemSelectedListener(new SpinnerSelectListener(this));
        // TrackerLoader does not start loading on its own, so forceLoad is needed to run
        // loadTrackerData.
        getLoaderManager().initLoader(SYMPTOMS, null, this).forceLoad();
    }
    

    /**
     * mCurrentState and symptomNumber are the keys onActivityCreated reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState){
        //Save the fragment's state here
        outState.putInt("mCurrentState", this.currentState);
        if (symptomList != null) {
            outState.putSerializable("symptoms", this.symptomList);
        }
        if (activityList !=null) {
            outState.putSerializable("activities", activityList);
        }
        outState.putInt("symptomNumber",this.selectedSymptom);

        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean handleMessage(Message message) {
        // Codes 3 to 9 rebuild the loader as onActivityCreated does, but only while attached;
        // errors are swallowed and the message counts as handled. Any other code just reapplies
        // the current list, keeping scroll, and returns false.
        boolean result = false;
        switch(message.what) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                try {
                    if (isAdded()) {
                        if (getLoaderManager().getLoader(SYMPTOMS) != null) {
                            getLoaderManager().destroyLoader(SYMPTOMS);
                        }
                        getLoaderManager().initLoader(SYMPTOMS, null, this).forceLoad();
                    }
                }
                catch(Exception e){
                    //do nothing here.
                }
                result = true;
                break;
            default:
                selectState(currentState);
                break;
        }
        return result;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registers the messenger with MainActivity each time the fragment resumes; bound records
        // whether that succeeded.
        bound = ((MainActivity)getActivity()).sendOrQueue(messenger,true);

    }

    @Override
    public void onPause() {
        // is this safe to do?
        ((MainActivity) getActivity()).sendStartRequest(messenger);
        super.onPause();
    }
}
