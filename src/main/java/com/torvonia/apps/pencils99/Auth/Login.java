/*
 * Shows a sign-in screen where the user name is picked from the device's Google accounts, then
 * logs in against Parse with that address and the typed password. Tapping the user-name field
 * calls loadEmailAccounts to refill emailAccounts and opens a single-choice dialog over it. The
 * login button lowercases the field and hands both values to ParseUser.logInInBackground, whose
 * callback either replaces this screen with MainActivity or shows a toast. The sign-up button
 * opens SignUp on top of this screen.
 */
package com.torvonia.apps.pencils99.Auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.torvonia.apps.pencils99.MainActivity;
import com.torvonia.apps.pencils99.R;
import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.util.Style;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

public class Login extends AppCompatActivity {
    EditText userNameField;
    EditText passwordField;
    Button loginButton;
    Button signUpButton;
    /**
     * Reread from the user-name field on each login tap and lowercased, so it matches the
     * lowercased addresses SignUp registers.
     */
    String email;
    /**
     * Refilled by loadEmailAccounts on each tap of the user-name field; the dialog's item index
     * maps straight into this array.
     */
    String[] emailAccounts;

    /**
     * Rebuilds emailAccounts with one entry per account of type com.google, in the order
     * AccountManager returns them; with no such account the array is empty, which the click
     * handler checks before opening the dialog.
     */
    private void loadEmailAccounts() {
        AccountManager accountManager = AccountManager.get(this);
        Account[] accounts = accountManager.getAccountsByType("com.google");
        System.out.print(accounts.length);
        emailAccounts = new String[accounts.length];
        for (int i = 0; i < accounts.length; i++) {
            if (accounts.length > 0) {
                emailAccounts[i] = accounts[i].name;
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_login);

        userNameField = (EditText) findViewById(R.id.login_user_name);
        passwordField = (EditText) findViewById(R.id.login_password);
        loginButton = (Button) findViewById(R.id.login);

        userNameField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadEmailAccounts();
                if (emailAccounts.length > 0) {
                    userNameField.setText("");
                    new MaterialDialog.Builder(Login.this)
                            .title("Select your email")
                            .contentColorRes(R.color.dark_gray)
                            .items(emailAccounts)
                            .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                    userNameField.setText(emailAccounts[which]);
                                    return true;
                                }
                            }).show();
                } else {
                    SuperActivityToast.create(Login.this, "No email id found on your device!", 2000, Style.getStyle(6, SuperToast.Animations.POPUP)).show();
                }
            }
        });
        signUpButton = (Button) findViewById(R.id.login_signup);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                email = userNameField.getText().toString().toLowerCase();

                // Only an empty user name is rejected here; the password is sent exactly as typed,
                // even when empty.
                if (!email.isEmpty()) {
                    ParseUser.logInInBackground(email, passwordField.getText().toString(), new LogInCallback() {
                        @Override
                        public void done(ParseUser user, ParseException e) {
                            if (user != null) {
                                // Finishing before starting MainActivity takes the login screen
                                // off the back stack, so Back from MainActivity does not return
                                // here.
                                finish();
                                Intent intent = new Intent(Login.this, MainActivity.class);
                                startActivity(intent);
                            } else {
                                // Failures are told apart only by the exception's text: a message
                                // containing "invalid login parameters" counts as wrong
                                // credentials, and any other error gets the contact message.
                                if (e.toString().contains("invalid login parameters")) {
                                    SuperActivityToast.create(Login.this, "Logged In Failed!", 2000, Style.getStyle(6, SuperToast.Animations.POPUP)).show();
                                } else {
                                    SuperActivityToast.create(Login.this, "Please Contact us.", 2000, Style.getStyle(6, SuperToast.Animations.POPUP)).show();
                                }
                            }
                        }
                    });

                } else {
                    SuperActivityToast.create(Login.this, "Please select your email address!", 2000, Style.getStyle(6, SuperToast.Animations.POPUP)).show();
                }
            }
        });

        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Login.this, SignUp.class);
                startActivity(intent);
            }
        });
    }

}
