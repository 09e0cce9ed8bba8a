/*
 * Watches connectivity broadcasts for the sync service and keeps its connected flag in step with
 * NetworkUtils.isNetworkAvailable. Message 14 goes to the service handler only when the state
 * changes from disconnected to connected, not on repeated connected broadcasts.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Message;

import com.renrivex.antianxietylight.api.SymptomSyncService;

public class SyncConnectivityReceiver extends BroadcastReceiver
{
	final SymptomSyncService service;

	public SyncConnectivityReceiver(SymptomSyncService service)
	{
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			if (NetworkUtils.isNetworkAvailable(service)) {
				if (!SymptomSyncService.isConnected(service)) {
					SymptomSyncService.setConnected(service, true);
					
					// dispatchMessage runs the handler's code at once on the receiver's thread
					// instead of queueing the message.
					service.handler.dispatchMessage(Message.obtain(null, 14, null));
				}
			}
			else {
				if (SymptomSyncService.isConnected(service))
					SymptomSyncService.setConnected(service, false);
			}
		}
	}
}
