/*
 * Forwards a row selected in the details list to the fragment as its filter id.
 */
package unnamed;

class FilterSelectCallback implements RowSelectionListener {

	private final ReportsFragment tab;

	FilterSelectCallback(ReportsFragment tab) {
		this.tab = tab;
	}

	@Override
	public void onRowSelected(long id) {
		tab.setFilterId(id);
	}

}
