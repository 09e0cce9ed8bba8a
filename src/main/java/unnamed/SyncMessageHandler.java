/*
 * Handles client registration messages for the sync service and passes every other message code on
 * to the service's handleMessage. Code 0 adds the sender's replyTo as a client. Code 1 removes
 * that client and code 2 removes all clients. After a removal, the service stops itself once no
 * clients and no tasks remain.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.renrivex.antianxietylight.api.SymptomSyncService;

public class SyncMessageHandler extends Handler
{
	final SymptomSyncService service;
	
	public SyncMessageHandler(SymptomSyncService service)
	{
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what) {
		case 0: // register a client
			SymptomSyncService.getClients(service).add(msg.replyTo);
			
			// A size of one after the add means this is the first client, so sync starts with it.
			if (SymptomSyncService.getClients(service).size() == 1) 
				SymptomSyncService.startSyncFor(service);
			
			break;
		case 1: // unregister a client
			SymptomSyncService.getClients(service).remove(msg.replyTo);

			// The task collection's lock is held while both collections are checked and stopSelf
			// is called.
			synchronized (SymptomSyncService.getTasks(service)) {
				if (SymptomSyncService.getClients(service).isEmpty() && SymptomSyncService.getTasks(service).isEmpty()) {
					service.stopSelf();
				}
			}
			
			break;
		case 2: // drop all clients
			SymptomSyncService.getClients(service).clear();
			
			synchronized (SymptomSyncService.getTasks(service)) {
				if (SymptomSyncService.getClients(service).isEmpty() && SymptomSyncService.getTasks(service).isEmpty()) {
					service.stopSelf();
				}
			}
			
			break;
		default:
			service.handleMessage(msg);
		}
	}
}
