package unnamed;

/**
 * Told by MainActivity's tab host when the selected tab changes.
 */
public interface TrackerListener {
	void onTrackerChanged(int index);
}
