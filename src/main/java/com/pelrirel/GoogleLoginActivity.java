/*
 * Runs a Google sign-in as a short-lived activity. onCreate builds a client that asks for the
 * email, signs out any account already signed in and starts the sign-in intent. The answer arrives
 * in onActivityResult and becomes a task. handleSignInResult passes the email to the PlatfromLogin
 * singleton's login activity, or shows a toast on failure, and finishes the activity either way.
 */
package com.pelrirel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleLoginActivity extends Activity
{
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * onActivityResult matches this value to recognise the sign-in answer.
     */
    private int signInRequestCode = 10086;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout is looked up at runtime by the resource name "layout".
        setContentView(getResources().getIdentifier("layout","layout",getPackageName()));
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        if(GoogleSignIn.getLastSignedInAccount(this) != null)
        {
            // Signing out first makes the user choose an account again rather than silently
            // reusing the cached one.
            mGoogleSignInClient.signOut();
        }
        signIn();
    }

    private void signIn()
    {
        Intent in = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(in,signInRequestCode);
    }

    private void handleSignInResult(Task<GoogleSignInAccount> task)
    {
        try
        {
            // getResult throws ApiException when sign-in failed or was cancelled, which sends
            // control to the catch block.
            GoogleSignInAccount account = task.getResult(ApiException.class);
            System.out.println("signInResult:success email=" + account.getEmail() );
            toCallBack(account.getEmail());
            finish();
        }catch (ApiException e)
        {
            Toast.makeText(this,"登陆失败！！",Toast.LENGTH_SHORT).show();
            System.out.println("signInResult:failed code=" +e.getStatusCode() );
            finish();
        }

    }

    private void toCallBack(String email)
    {
        // Depends on PlatfromLogin.startLogin having run; otherwise getLoginActivity returns null.
        PlatfromLogin.getInstance().getLoginActivity().GoogleLoginCallBack(email);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == signInRequestCode)
        {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }

    }
}
