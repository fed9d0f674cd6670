/* Stand-in for Google sign-in (see GoogleSignIn): its sign-in screen is the device's account picker. */
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Intent;

public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"},
                null, null, null, null);
    }

    public void signOut() {
        GoogleSignIn.lastAccount = null;
    }
}
