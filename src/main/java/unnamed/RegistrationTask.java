package unnamed;

import android.content.Context;

import com.renrivex.antianxietylight.gcm.GCMIntentService;

/**
 * Keeps a new registration id and sends it to the API server. It runs on the service's worker
 * thread, so the API call is made directly.
 */
public class RegistrationTask {
	final GCMIntentService service;

	public RegistrationTask(GCMIntentService service) {
		this.service = service;
	}

	/**
	 * The first id is the one the push service gave; the device counts as registered once the
	 * server has taken it.
	 */
	public void register(String... ids) {
		Context context = GCMIntentService.getContext(service);
		DeviceTokens.setRegistrationId(context, ids[0]);
		ApiResult result = SymptomApiClient.getInstance().addDeviceToken(context, ids[0]);
		if (result.getError() == null)
			DeviceTokens.setRegistered(context, true);
	}
}
