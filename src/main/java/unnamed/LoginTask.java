/*
 * Logs a user in and acts on the server reply. onPreExecute marks the login page as loading;
 * doInBackground calls SymptomApiClient with the user name and password, then removes every
 * account of the app's type; onPostExecute passes the ApiResult to handleLoginResult, which
 * re-enables the page and either saves the session, adds a fresh local account and opens
 * MainActivity, or shows a toast. userName and password are kept in fields so the success path can
 * save them.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Intent;
import android.widget.Toast;

import com.renrivex.antianxietylight.MainActivity;

import java.io.IOException;

/*package*/class LoginTask extends BackgroundTask {
    final LoginFragment page;
    String userName;
    String password;

    /*package*/LoginTask(LoginFragment newPage) {
        page = newPage;
    }

    /**
     * Removes accounts one at a time and blocks on each future's result; a failed removal is only
     * logged, so the loop goes on to the next account.
     */
    private void removeAllAccounts(AccountManager manager) {
        Account[] accounts = manager.getAccountsByType("org.renrivex.android.lite");
        for (Account eachAccount : accounts) {
            AccountManagerFuture<Boolean> future = manager.removeAccount(eachAccount, null, null);
            try {
                future.getResult();
            }
            catch (OperationCanceledException exc) {
                exc.printStackTrace();
            }
            catch (AuthenticatorException exc) {
                exc.printStackTrace();
            }
            catch (IOException exc) {
                exc.printStackTrace();
            }

        }
    }

    /**
     * Skips the toast when the page is detached or its activity is finishing, since there is no
     * live screen to show it on.
     */
    private void showToast(String message) {
        if (page.getActivity() != null && !page.getActivity().isFinishing()) {
            Toast.makeText(page.getActivity(), message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Registers userName under the app's account type with a fixed password string and no extras;
     * the manager returns false if it refuses, for example when the account already exists.
     */
    private boolean addLocalAccount() {
        AccountManager manager = AccountManager.get(page.getActivity());
        Account newAccount = new Account(userName, "org.renrivex.android.lite");
        return manager.addAccountExplicitly(
                newAccount, "ACCOUNT_PASSWORD_PLACEHOLDER", null);
    }

    protected ApiResult login(String... params) {
        userName = params[0];
        password = params[1];
        final ApiResult result = SymptomApiClient.getInstance().login(page.getActivity(), userName, password);

        // before adding new account we should remove all others
        if (page.getActivity() != null) {
            removeAllAccounts(AccountManager.get(page.getActivity()));
        }

        return result;
    }

    /**
     * params must be a String[] with the user name at index 0 and the password at index 1, or the
     * cast or the indexing throws.
     */
    @Override
    protected Object doInBackground(Object[] params) {
        return login((String[]) params);
    }

    protected void handleLoginResult(ApiResult apiResult) {
        page.loginButton.setEnabled(true);
        page.loading = false;
        page.hideProgress();
        // The screen was recreated or closed while the request ran; the new one logs in afresh.
        if (page.getActivity() == null) {
            return;
        }

        if (apiResult.getError() == null) {
            if (apiResult.getData() != null) {
                try {
                    // Success needs a data string that parses to a non-negative id: "42" saves id
                    // 42 and opens MainActivity, while "-1" or "abc" falls through to the unknown
                    // error toast.
                    long user_id = Long.parseLong(apiResult.getData());
                    if (user_id >= 0) {
                        SessionPrefs prefs = new SessionPrefs(page.getActivity());
                        prefs.saveAccount(userName, password);
                        prefs.setLong("user_id", user_id);
                        addLocalAccount();
                        final Intent intent = new Intent(page.getActivity(), MainActivity.class);
                        intent.putExtra("fromLoginPage", true);
                        page.startActivity(intent);
                        page.getActivity().finish();
                        return;
                    }
                } catch (NumberFormatException exc) {
                    exc.printStackTrace();
                }
            }
            showToast("unknown error");
        }
        else if (apiResult.getError().equalsIgnoreCase("auth error")) {
            showToast("wrong user/pass");
        }
        else {
            showToast(apiResult.getError());
        }
    }

    @Override
    protected void onPostExecute(Object o) {
        handleLoginResult((ApiResult) o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        page.loading = true;
        page.showProgress();
    }
}
