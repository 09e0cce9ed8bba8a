package unnamed;

import android.os.Bundle;

/**
 * The getters of a remote input, as RemoteInput overrides them.
 */
public abstract class InputBase {

	public abstract String getResultKey();

	public abstract CharSequence getLabel();

	public abstract CharSequence[] getChoices();

	public abstract boolean getAllowFreeFormInput();

	public abstract Bundle getExtras();
}
