/*
 * Tests that SymptomApiClient recovers from sessions the server has dropped. After a fresh login,
 * dropping sessions makes listDisorders log in again and repeat the request, storing a new session
 * id; with a stored password the server refuses, the call returns that refusal once.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SymptomApiClientTest extends AppTestBase {

	@Test
	public void staleSessionLogsInAgainAndRepeatsTheRequest() {
		signIn();
		SymptomApiClient api = SymptomApiClient.getInstance();
		assertNull(api.login(app, "demo", "demo1234").getError());
		SessionPrefs prefs = new SessionPrefs(app);
		String first = prefs.getSessionId();
		// Dropping the sessions makes the session id kept in prefs stale.
		server.dropSessions();

		ApiResult result = api.listDisorders(app);
		assertNull(result.getError());
		assertTrue(result.getData().contains("Anxiety"));
		assertNotNull(prefs.getSessionId());
		// A new session id replaces the dropped one after the second login.
		assertNotEquals(first, prefs.getSessionId());

		// A stored account the server refuses ends with that refusal, not another round.
		prefs.saveAccount("demo", "changed");
		server.dropSessions();
		assertEquals("auth error", api.listDisorders(app).getError());
	}
}
