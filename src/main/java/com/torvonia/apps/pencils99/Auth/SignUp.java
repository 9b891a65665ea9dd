/*
 * One activity serves both registration and profile editing on Parse, chosen by whether a user is
 * logged in when initViews runs. onCreate only loads the layout and starts loadStreams, whose
 * callback calls initViews, so views and listeners exist only after that query returns. The submit
 * button's text is the state: "Edit" unlocks the fields, "Update" saves through updateProfile, and
 * "Register" creates a user through registerUser. Both save paths open MainActivity on success and
 * re-enable the fields on failure.
 */
package com.torvonia.apps.pencils99.Auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.torvonia.apps.pencils99.CommonFiles.Web.MainWebView;
import com.torvonia.apps.pencils99.MainActivity;
import com.torvonia.apps.pencils99.R;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.util.Style;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.parse.SignUpCallback;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SignUp extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    String email;
    String password;
    String firstName;
    String lastName;
    String mobile;
    /**
     * Only the date field's display text, checked for length at submit; dob holds the Date that is
     * actually saved.
     */
    String dobText;
    /**
     * Set only by onDateSet after the age check; on the update path it falls back to the stored
     * value when no new date was picked.
     */
    Date dob;
    String gender;
    String city;
    String stream;
    String profession;
    MaterialEditText signUpEmailField;
    MaterialEditText signUpPasswordField;
    MaterialEditText signUpMobileField;
    /**
     * Created in initViews at the current time; onDateSet writes every picked date into it, even
     * one that fails the age check, so the picker reopens at the last date chosen.
     */
    Calendar calendar;
    Button submitButton;
    MaterialEditText firstNameField;
    MaterialEditText lastNameField;
    MaterialEditText genderField;
    MaterialEditText dobField;
    MaterialEditText cityField;
    MaterialEditText streamField;
    MaterialEditText professionField;
    /**
     * Trimmed entries of the stored colon-separated value; stays null when no entry was found.
     */
    String[] streams;
    String[] emailAccounts;
    /**
     * Captured once in initViews; a non-null value puts the screen in profile mode and lets submit
     * pass with an empty password.
     */
    ParseUser currentUser;
    TextView termsText;

    /**
     * Toggles all ten input fields together; the edit paths turn the email field back off right
     * after, since updateProfile never writes the address.
     */
    private void setFieldsEnabled(boolean checkFlag) {
        signUpEmailField.setEnabled(checkFlag);
        signUpPasswordField.setEnabled(checkFlag);
        firstNameField.setEnabled(checkFlag);
        lastNameField.setEnabled(checkFlag);
        dobField.setEnabled(checkFlag);
        genderField.setEnabled(checkFlag);
        streamField.setEnabled(checkFlag);
        professionField.setEnabled(checkFlag);
        cityField.setEnabled(checkFlag);
        signUpMobileField.setEnabled(checkFlag);
    }

    /**
     * Queries only the local datastore, not the server, for the first Constants row named
     * profile_streams. The callback is the one place initViews is called from, and both of its
     * branches call it.
     */
    private void loadStreams() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Constants");
        query.fromLocalDatastore();
        query.whereEqualTo("name", "profile_streams");
        query.getFirstInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject parseObject, ParseException e) {
                if (parseObject == null) {
                    // No entry stored (yet): the screen comes up and the stream picker lists none
                    initViews();
                    return;
                }
                // Streams are stored as one colon-separated value
                String streamsString = parseObject.getString("value");
                // Example: a value of "Science : Commerce:Arts" splits into three parts, and the
                // loop trims them to "Science", "Commerce" and "Arts".
                streams = streamsString.split(":");
                for (int i = 0; i < streams.length; i++) {
                    streams[i] = streams[i].trim();
                }
                // Concatenating the array logs its identity string, not its elements.
                Log.d("STREAM", "Array: " + streams.toString());
                initViews();
            }
        });
    }

    /**
     * Rebuilds emailAccounts with one entry per account of type com.google; with no such account
     * the array is empty, and the email click handler shows a toast instead of a dialog.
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

    /**
     * Saves the edited profile attributes onto the logged-in Parse user, which is fetched again
     * here rather than taken from the currentUser field. Email and password are not written. If no
     * date was picked during this edit, dob is refilled from the stored value, so the stored date
     * is written back.
     */
    private void updateProfile() {
        ParseUser currentUser = ParseUser.getCurrentUser();

        if (dob == null) {
            dob = currentUser.getDate("dob");
        }
        currentUser.put("mobile", mobile);
        currentUser.put("first_name", firstName);
        currentUser.put("last_name", lastName);
        currentUser.put("dob", dob);
        currentUser.put("gender", gender);
        currentUser.put("city", city);
        currentUser.put("stream", stream);
        currentUser.put("profession", profession);
        currentUser.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                // On failure the fields reopen with email still locked, matching the Edit state;
                // the button still reads Update, so the next tap retries the save.
                if (e != null) {
                    Log.d("Parse", "Error: " + e.toString());
                    setFieldsEnabled(true);
                    signUpEmailField.setEnabled(false);
                    SuperActivityToast.create(SignUp.this, "Something went wrong. Please contact us.", 2000, Style.getStyle(6, SuperToast.Animations.POPUP)).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Changes Updated Successfully", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Creates a new Parse account with the lowercased email as both username and email, plus the
     * profile values the submit handler collected. Any current session is logged out first. The
     * submit button stays disabled until the callback runs, so a second tap cannot send another
     * sign-up while one is pending.
     */
    private void registerUser() {
        // Clears toasts still on screen, such as an earlier "missed some field" warning.
        SuperActivityToast.cancelAllSuperActivityToasts();
        submitButton.setEnabled(false);
        ParseUser.logOut();
        Log.d("Parse", "Parse Sign Up");
        ParseUser user = new ParseUser();
        user.setUsername(email);
        user.setEmail(email);
        user.setPassword(password);
        user.put("mobile", mobile);
        user.put("first_name", firstName);
        user.put("last_name", lastName);
        user.put("dob", dob);
        user.put("gender", gender);
        user.put("city", city);
        user.put("stream", stream);
        user.put("profession", profession);
        user.signUpInBackground(new SignUpCallback() {
            @Override
            public void done(ParseException e) {
                // Re-enabled on every outcome; on success it is re-enabled just before
                // MainActivity starts.
                submitButton.setEnabled(true);
                if (e != null) {
                    Log.d("Parse", "Error: " + e.toString());
                    // A duplicate address is recognised only by the text "already taken" in the
                    // exception. It gets a longer 4.5 s toast, and all fields, email included,
                    // reopen so the address can be changed.
                    if (e.toString().contains("already taken")) {
                        setFieldsEnabled(true);
                        SuperActivityToast.create(SignUp.this, "This email address is already registered with us. Please Change it.", 4500, Style.getStyle(6, SuperToast.Animations.POPUP)).show();
                    } else {
                        setFieldsEnabled(true);
                        SuperActivityToast.create(SignUp.this, "Something went wrong. Please contact us.", 2000, Style.getStyle(6, SuperToast.Animations.POPUP)).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Sign Up Successfully", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * No views are bound here; initViews binds them and attaches the listeners once loadStreams'
     * query returns, so taps before then have no handlers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_profile);
        loadStreams();
    }

    /**
     * Called by the date picker with a zero-based month. The picked day, at the time of day
     * initViews captured, is compared with the moment twelve years before now. Example: if the
     * current year is Y, any date in year Y-13 passes and any date in year Y-11 fails.
     */
    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        calendar.set(year, monthOfYear, dayOfMonth);
        // Users must be at least 12 years old
        Calendar ageLimit = Calendar.getInstance();
        ageLimit.add(Calendar.YEAR, -12);
        Date latestBirthDate = ageLimit.getTime();
        // Only a date strictly before the limit is kept; a rejected date leaves dob and the field
        // at their previous values.
        if (calendar.getTime().before(latestBirthDate)) {
            dob = calendar.getTime();
            // The field shows the locale's long date format; only dob, not this text, is sent to
            // Parse.
            DateFormat df = DateFormat.getDateInstance(java.text.DateFormat.LONG, Locale.getDefault());
            dobField.setText(df.format(calendar.getTime()));
        } else {
            SuperActivityToast.create(this, "You must at least 12 year old!", 2000, Style.getStyle(6, SuperToast.Animations.POPUP)).show();
        }
    }

    /**
     * Binds every view, chooses registration or profile mode, and attaches all listeners. It must
     * run after setContentView, and it runs from loadStreams' callback, so streams is already
     * filled or known to be missing before the stream picker can open.
     */
    private void initViews() {
        calendar = Calendar.getInstance();
        firstNameField = (MaterialEditText) findViewById(R.id.first_name);
        lastNameField = (MaterialEditText) findViewById(R.id.last_name);
        genderField = (MaterialEditText) findViewById(R.id.gender);
        dobField = (MaterialEditText) findViewById(R.id.dob);
        cityField = (MaterialEditText) findViewById(R.id.city);
        streamField = (MaterialEditText) findViewById(R.id.stream);
        professionField = (MaterialEditText) findViewById(R.id.profession);
        signUpEmailField = (MaterialEditText) findViewById(R.id.signup_email);
        signUpPasswordField = (MaterialEditText) findViewById(R.id.signup_password);
        signUpMobileField = (MaterialEditText) findViewById(R.id.signup_mobile);
        submitButton = (Button) findViewById(R.id.final_signup);
        termsText = (TextView) findViewById(R.id.tnc);
        currentUser = ParseUser.getCurrentUser();

        // A logged-in user sees the screen as a read-only profile until "Edit" is pressed
        if (currentUser != null) {
            getSupportActionBar().setTitle("Profile");
            setFieldsEnabled(false);
            firstNameField.setText(currentUser.getString("first_name"));
            lastNameField.setText(currentUser.getString("last_name"));
            genderField.setText(currentUser.getString("gender"));
            DateFormat df = DateFormat.getDateInstance(java.text.DateFormat.LONG, Locale.getDefault());
            // Formats the stored date for display only; dob itself stays null until a new date is
            // picked, which is why updateProfile falls back to the stored date.
            dobField.setText(df.format(currentUser.getDate("dob")));
            cityField.setText(currentUser.getString("city"));
            streamField.setText(currentUser.getString("stream"));
            professionField.setText(currentUser.getString("profession"));
            signUpMobileField.setText(currentUser.getString("mobile"));
            signUpEmailField.setText(currentUser.getString("email"));
            // The password is hidden in profile mode, and the submit check does not require it
            // while currentUser is set.
            signUpPasswordField.setVisibility(View.GONE);
            submitButton.setText("Edit");
            termsText.setVisibility(View.GONE);
        }

        termsText.setText(Html.fromHtml("By clicking on register, you agree to accept our <u>Terms of Service</u> and <u>Privacy Policy</u></p>"));
        // A null key listener stops typing in the email field, so its text comes only from the
        // account picker below, while clicks still reach the listener.
        signUpEmailField.setKeyListener(null);
        signUpEmailField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadEmailAccounts();
                // With no com.google account on the device, the dialog is skipped and the field
                // keeps its text.
                if (emailAccounts.length > 0) {
                    signUpEmailField.setText("");
                    new MaterialDialog.Builder(SignUp.this)
                            .title("Select your email")
                            .contentColorRes(R.color.dark_gray)
                            .items(emailAccounts)
                            .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                    signUpEmailField.setText(emailAccounts[which]);
                                    // Moves focus on to the first-name field once an address is
                                    // chosen.
                                    firstNameField.requestFocus();
                                    return true;
                                }
                            }).show();
                } else {
                    SuperActivityToast.create(SignUp.this, "No email id found on your device!", 2000, Style.getStyle(6, SuperToast.Animations.POPUP)).show();
                }
            }
        });
        genderField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(SignUp.this)
                        .title("Select your Gender")
                        .contentColorRes(R.color.dark_gray)
                        .items(new String[]{"Male", "Female"})
                        .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                genderField.setText("");
                                // The item's own text is written, so gender is exactly "Male" or
                                // "Female" unless the field is typed into.
                                genderField.setText(text);
                                return true;
                            }
                        }).show();
            }
        });
        professionField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(SignUp.this)
                        .title("Select your Profession")
                        .contentColorRes(R.color.dark_gray)
                        .items(new String[]{"Student", "Teacher", "Parent"})
                        .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                professionField.setText("");
                                professionField.setText(text);
                                return true;
                            }
                        }).show();
            }
        });

        dobField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens at the calendar's date: today at first, and afterwards the last date
                // picked.
                DatePickerDialog dialog = DatePickerDialog.newInstance(
                        SignUp.this,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show(getSupportFragmentManager(), "datePicker");
            }
        });

        streamField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(SignUp.this)
                        .title("Select your Stream")
                        .contentColorRes(R.color.dark_gray)
                        .items(streams)
                        .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                streamField.setText("");
                                streamField.setText(text);
                                return true;
                            }
                        }).show();
            }
        });

        signUpMobileField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Valid numbers have 10 digits and start with 9, 8 or 7
                mobile = signUpMobileField.getText().toString();
                // An empty field hides the warning instead of flagging it.
                if (signUpMobileField.length() < 1) {
                    signUpMobileField.setHelperTextAlwaysShown(false);
                    signUpMobileField.setHelperText("");
                } else {
                    // Example: "9123456789" clears the warning; "6123456789" or the nine-digit
                    // "912345678" shows "invalid number".
                    if (mobile.length() == 10 && (mobile.charAt(0) == '9' || mobile.charAt(0) == '8' || mobile.charAt(0) == '7')) {
                        signUpMobileField.setHelperTextAlwaysShown(false);
                        signUpMobileField.setHelperText("");
                    } else {
                        signUpMobileField.setHelperTextAlwaysShown(true);
                        signUpMobileField.setHelperText("invalid number");
                    }
                }
            }
        });
        termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the terms page in the app's web view, passing its title, its address and a
                // page type as extras.
                Intent intent = new Intent(getApplicationContext(), MainWebView.class);
                intent.putExtra("positionName", "Terms & Conditions");
                intent.putExtra("mainWebUrl", "http://site.example/tnc");
                intent.putExtra("type", "page");
                startActivity(intent);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In this state the tap only unlocks the fields and relabels the button; nothing
                // is read or saved. Email stays locked because updates never change it.
                if (submitButton.getText().toString().equalsIgnoreCase("Edit")) {
                    setFieldsEnabled(true);
                    signUpEmailField.setEnabled(false);
                    submitButton.setText("Update");
                } else {
                    // Every value is reread from the views and trimmed on each submit; email is
                    // also lowercased, so it matches what Login sends.
                    email = signUpEmailField.getText().toString().trim().toLowerCase();
                    password = signUpPasswordField.getText().toString();
                    firstName = firstNameField.getText().toString().trim();
                    lastName = lastNameField.getText().toString().trim();
                    dobText = dobField.getText().toString().trim();
                    gender = genderField.getText().toString().trim();
                    stream = streamField.getText().toString().trim();
                    profession = professionField.getText().toString().trim();
                    city = cityField.getText().toString().trim();
                    mobile = signUpMobileField.getText().toString().trim();

                    // Each text field needs at least two characters and the password at least one,
                    // or none with a logged-in user. The mobile number must pass the same
                    // 10-digit, 9/8/7 rule as the live check. Example: a one-letter first name
                    // such as "A" rejects the whole form.
                    if (!(email.length() > 1 && (password.length() > 0 || currentUser != null) && firstName.length() > 1 && lastName.length() > 1 && dobText.length() > 1 && gender.length() > 1 && stream.length() > 1 && profession.length() > 1 && city.length() > 1 && mobile.length() == 10 && (mobile.charAt(0) == '9' || mobile.charAt(0) == '8' || mobile.charAt(0) == '7'))) {
                        SuperActivityToast.create(SignUp.this, "You missed some field!", 2000, Style.getStyle(6, SuperToast.Animations.POPUP)).show();
                    } else {
                        // Fields are locked before the save starts; each save path reopens them
                        // only on failure.
                        setFieldsEnabled(false);
                        // Dispatches again on the button text: "Register" on a fresh screen,
                        // "Update" after "Edit".
                        if (submitButton.getText().toString().equalsIgnoreCase("Register")) {
                            registerUser();
                        } else if (submitButton.getText().toString().equalsIgnoreCase("Update")) {
                            updateProfile();
                        }
                    }
                }
            }
        });
    }
}
