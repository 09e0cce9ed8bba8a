/*
 * Callback that receives the list view on which a refresh was requested.
 */
package unnamed;

import com.renrivex.antianxietylight.ui.RefreshableListView;

public interface RefreshListener {
    void onRefresh(RefreshableListView view);
}
