/*
 * Handles the Android account manager's requests for this app's account type. Adding an account
 * and confirming or updating credentials are not completed here. Each of these returns a bundle
 * whose KEY_INTENT is an intent for AuthActivity, so the account manager starts that screen to do
 * the work. Feature checks always answer false. Editing properties, fetching tokens and asking for
 * token labels throw UnsupportedOperationException.
 */
package unnamed;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renrivex.antianxietylight.accounts.AuthActivity;

public class AuthAccountAuthenticator extends AbstractAccountAuthenticator {
    /**
     * Context used only as the source for intents that target AuthActivity.
     */
    private final Context context;

    public AuthAccountAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response,
                             String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options)
    {
        // The requested token type goes under the key authTokenLabelKey. The response object goes
        // under the account manager's standard key, so the started screen holds the handle for the
        // pending request.
        Intent intent = new Intent(context, AuthActivity.class);
        intent.putExtra("authTokenLabelKey", authTokenType);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);

        return bundle;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response,
                                     Account account, Bundle options)
    {
        Intent intent = new Intent(context, AuthActivity.class);
        // Identifies the account by its name only, under the key authAccount. Unlike addAccount,
        // no token type is passed.
        intent.putExtra("authAccount", account.name);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);

        return bundle;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response,
                                 String accountType)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response,
                               Account account, String authTokenType,
                               Bundle options)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response,
                              Account account, String[] features)
    {
        // Answers false whatever features are asked for, without looking at the account.
        final Bundle bundle = new Bundle();
        bundle.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return bundle;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response,
                                    Account account, String authTokenType,
                                    Bundle options)
    {
        // Puts the account name and token type in the intent under the same keys that
        // confirmCredentials and addAccount use.
        Intent intent = new Intent(context, AuthActivity.class);
        intent.putExtra("authAccount", account.name);
        intent.putExtra("authTokenLabelKey", authTokenType);

        final Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }
}
