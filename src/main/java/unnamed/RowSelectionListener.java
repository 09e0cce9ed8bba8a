/*
 * Callback that receives the symptom id of a line clicked in ReportsDetailsAdapter.
 */
package unnamed;

public interface RowSelectionListener {
    public void onRowSelected(long id);
}
