/*
 * Sends a click to the adapter's RowSelectionListener with the id fixed at construction. It does
 * nothing while no listener is set.
 */
package unnamed;

import android.view.View;

class HeaderClickListener implements View.OnClickListener {
    final ReportsDetailsAdapter adapter;
    final long groupId;

    HeaderClickListener(ReportsDetailsAdapter adapter, long groupId) {
        this.adapter = adapter;
        this.groupId = groupId;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null)
            adapter.listener.onRowSelected(groupId);
    }
}
