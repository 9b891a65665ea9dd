/*
 * Robolectric tests of sign-up, log-in and profile editing, each reached from the home screen's
 * account tile. Static helpers add device accounts for the email pickers, fill the sign-up form,
 * drive the date dialog, and create users directly through ParseUser. ParseUser.signUp leaves the
 * new user signed in. Tests that need the Login path therefore call logOut first, while the
 * profile test relies on staying signed in so the tile reads "Profile". Results are read from
 * toasts and from the stored user, which is checked again after a fresh ParseUser.logIn.
 */
package com.torvonia.apps.pencils99;

import static com.torvonia.apps.pencils99.Screens.fromTile;
import static com.torvonia.apps.pencils99.Screens.open;
import static com.torvonia.apps.pencils99.Screens.pick;
import static com.torvonia.apps.pencils99.Screens.started;
import static com.torvonia.apps.pencils99.Screens.text;
import static com.torvonia.apps.pencils99.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.torvonia.apps.pencils99.Auth.Login;
import com.torvonia.apps.pencils99.Auth.SignUp;
import com.torvonia.apps.pencils99.CommonFiles.Web.MainWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AuthTest {
    /**
     * Used both for users created directly and for the forms, so any test can log the user in
     * again with it.
     */
    static final String PASSWORD = "kite-Lamp42";

    static void addAccount(String name) {
        // The email fields of both screens choose among device accounts. These tests add accounts
        // of type com.google.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(name, "com.google"));
    }

    static TextView field(Activity activity, int id) {
        return activity.findViewById(id);
    }

    static void toast(String text) {
        // Waits until the latest toast has exactly this text. An earlier toast with different text
        // does not count.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void pickDate(SignUp screen, int year, int month, int day) {
        screen.findViewById(R.id.dob).performClick();
        // The date dialog arrives through a fragment transaction. Executing it now lets the
        // fragment be found by its "datePicker" tag.
        screen.getFragmentManager().executePendingTransactions();
        DialogFragment fragment = (DialogFragment) screen.getFragmentManager().findFragmentByTag("datePicker");
        DatePickerDialog dialog = (DatePickerDialog) fragment.getDialog();
        // month is zero-based as in Calendar, for example Calendar.MARCH.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the screen accept or refuse the date before the caller
        // checks the field or a toast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens SignUp from the Login screen of the home tile and waits for its views. */
    static SignUp openSignUp() {
        Login login = fromTile("Login", Login.class);
        login.findViewById(R.id.login_signup).performClick();
        SignUp signUp = open(login, SignUp.class);
        // Non-empty terms text is the sign that the screen has finished setting up its views.
        waitFor(() -> field(signUp, R.id.tnc).getText().length() > 0);
        return signUp;
    }

    static void fill(SignUp s, String email, boolean withMobile) {
        field(s, R.id.first_name).setText("Asha");
        field(s, R.id.last_name).setText("Patil");
        pick(s, R.id.gender, "Female");
        pickDate(s, 2004, Calendar.MARCH, 9);
        field(s, R.id.city).setText("Pune");
        pick(s, R.id.stream, "Commerce");
        pick(s, R.id.profession, "Student");
        // The email is chosen rather than typed, so it must match an account added beforehand.
        pick(s, R.id.signup_email, email);
        // Leaving the mobile number empty is how a test makes the form incomplete.
        field(s, R.id.signup_mobile).setText(withMobile ? "9876543210" : "");
        field(s, R.id.signup_password).setText(PASSWORD);
    }

    static void signUpDirectly(String email) throws Exception {
        ParseUser user = new ParseUser();
        user.setUsername(email);
        user.setEmail(email);
        user.setPassword(PASSWORD);
        user.put("first_name", "Ravi");
        user.put("last_name", "Kale");
        user.put("gender", "Male");
        user.put("dob", new java.util.Date(946684800000L));
        user.put("city", "Nashik");
        user.put("stream", "Arts");
        user.put("profession", "Teacher");
        user.put("mobile", "8877665544");
        // Besides creating the user, signUp() makes it the current user. Callers log out when they
        // need the signed-out path.
        user.signUp();
    }

    @Test
    public void signUpFromHomeCreatesTheUserAndOpensHome() throws Exception {
        addAccount("Asha.Patil@Example.com");
        SignUp signUp = openSignUp();
        signUp.findViewById(R.id.tnc).performClick();
        Intent terms = started(signUp, MainWebView.class);
        assertEquals("http://site.example/tnc", terms.getStringExtra("mainWebUrl"));

        fill(signUp, "Asha.Patil@Example.com", true);
        // A refused later date (under 12) leaves the date picked before.
        pickDate(signUp, Calendar.getInstance().get(Calendar.YEAR) - 5, Calendar.JANUARY, 1);
        assertEquals("Commerce", text(signUp, R.id.stream));
        signUp.findViewById(R.id.final_signup).performClick();
        toast("Sign Up Successfully");
        started(signUp, MainActivity.class);

        ParseUser user = ParseUser.getCurrentUser();
        // The account was added in mixed case, yet the username is stored in lower case.
        assertEquals("asha.patil@example.com", user.getUsername());
        assertEquals("Pune", user.getString("city"));
        Calendar dob = Calendar.getInstance();
        dob.setTime(user.getDate("dob"));
        assertEquals(2004, dob.get(Calendar.YEAR));
        ParseUser.logOut();
        // Logging out and back in reads the stored user rather than the local copy.
        assertEquals("Pune", ParseUser.logIn("asha.patil@example.com", PASSWORD).getString("city"));
        // Now signed in, the account tile reads "Profile" and opens SignUp.
        fromTile("Profile", SignUp.class);
    }

    @Test
    public void signUpRefusesMissingFieldsYoungAgeAndTakenEmail() throws Exception {
        signUpDirectly("taken@example.com");
        ParseUser.logOut();
        addAccount("Taken@Example.com");
        SignUp signUp = openSignUp();
        // No mobile number is given, so the first submit is refused as incomplete.
        fill(signUp, "Taken@Example.com", false);
        signUp.findViewById(R.id.final_signup).performClick();
        toast("You missed some field!");

        String before = text(signUp, R.id.dob);
        Calendar young = Calendar.getInstance();
        // Eleven years back is under the 12-year limit, so the dob field must keep the date fill
        // set.
        young.add(Calendar.YEAR, -11);
        pickDate(signUp, young.get(Calendar.YEAR), young.get(Calendar.MONTH), young.get(Calendar.DAY_OF_MONTH));
        toast("You must at least 12 year old!");
        assertEquals(before, text(signUp, R.id.dob));

        field(signUp, R.id.signup_mobile).setText("1234567890");
        // The error appears as soon as text is set, before any submit. A second number clears it
        // again.
        assertEquals("invalid number", field(signUp, R.id.signup_mobile).getError().toString());
        field(signUp, R.id.signup_mobile).setText("9876543210");
        assertEquals(null, field(signUp, R.id.signup_mobile).getError());
        field(signUp, R.id.signup_password).setText("");
        signUp.findViewById(R.id.final_signup).performClick();
        toast("You missed some field!");
        field(signUp, R.id.signup_password).setText(PASSWORD);
        signUp.findViewById(R.id.final_signup).performClick();
        // Only now is every field valid, so this refusal comes from the taken email alone. The
        // form must stay editable, and nobody may be signed in.
        toast("This email address is already registered with us. Please Change it.");
        assertTrue(signUp.findViewById(R.id.first_name).isEnabled());
        assertEquals(null, ParseUser.getCurrentUser());
    }

    @Test
    public void signUpComesUpWithNoStreamsEntryStored() throws Exception {
        Login login = fromTile("Login", Login.class);
        // Unpinned after Login opens but before SignUp starts. SignUp then reads a local datastore
        // without the "profile_streams" Constants entry and must still finish loading.
        ParseObject.unpinAll(ParseQuery.getQuery("Constants").fromLocalDatastore()
                .whereEqualTo("name", "profile_streams").find());
        login.findViewById(R.id.login_signup).performClick();
        SignUp signUp = open(login, SignUp.class);
        waitFor(() -> field(signUp, R.id.tnc).getText().length() > 0);
        assertEquals("Register", text(signUp, R.id.final_signup));
    }

    @Test
    public void logInFromHomeWithTheDeviceAccountOpensHome() throws Exception {
        signUpDirectly("ravi.kale@example.com");
        ParseUser.logOut();
        addAccount("Ravi.Kale@Example.com");
        Login login = fromTile("Login", Login.class);
        // Index 0 picks the single account added above.
        pick(login, R.id.login_user_name, 0);
        // The e-mail, upper-cased, is no password.
        field(login, R.id.login_password).setText("RAVI.KALE@EXAMPLE.COM");
        login.findViewById(R.id.login).performClick();
        toast("Logged In Failed!");
        field(login, R.id.login_password).setText(PASSWORD);
        login.findViewById(R.id.login).performClick();
        waitFor(login::isFinishing);
        // A successful log-in closes Login and starts the home screen.
        started(login, MainActivity.class);
        assertEquals("Ravi", ParseUser.getCurrentUser().getString("first_name"));
    }

    @Test
    public void logInRefusesAnEmptyOrUnknownEmail() {
        Login login = fromTile("Login", Login.class);
        // No account was added, so opening the email picker shows a toast instead of a list.
        login.findViewById(R.id.login_user_name).performClick();
        toast("No email id found on your device!");
        login.findViewById(R.id.login).performClick();
        toast("Please select your email address!");
        // A typed address with no matching user is refused the same way as a wrong password.
        field(login, R.id.login_user_name).setText("nobody@example.com");
        login.findViewById(R.id.login).performClick();
        toast("Logged In Failed!");
        assertFalse(login.isFinishing());
    }

    @Test
    public void profileShowsTheUserAndSavesAnEdit() throws Exception {
        signUpDirectly("meera.joshi@example.com");
        // signUpDirectly left this user signed in, so the tile already reads "Profile".
        SignUp profile = fromTile("Profile", SignUp.class);
        waitFor(() -> field(profile, R.id.tnc).getText().length() > 0);
        assertEquals("Profile", profile.getActionBar().getTitle().toString());
        assertEquals("meera.joshi@example.com", text(profile, R.id.signup_email));
        assertEquals("Nashik", text(profile, R.id.city));
        // In profile mode the fields show the stored values and start disabled, and the password
        // field is hidden.
        assertFalse(profile.findViewById(R.id.city).isEnabled());
        assertEquals(View.GONE, profile.findViewById(R.id.signup_password).getVisibility());

        TextView button = field(profile, R.id.final_signup);
        // The first tap only switches to edit mode, with the email still locked. The second tap
        // saves.
        button.performClick();
        assertEquals("Update", button.getText().toString());
        assertTrue(profile.findViewById(R.id.city).isEnabled());
        assertFalse(profile.findViewById(R.id.signup_email).isEnabled());
        field(profile, R.id.city).setText("Kolhapur");
        button.performClick();
        toast("Changes Updated Successfully");
        started(profile, MainActivity.class);

        ParseUser.logOut();
        ParseUser stored = ParseUser.logIn("meera.joshi@example.com", PASSWORD);
        assertEquals("Kolhapur", stored.getString("city"));
        // The stream set at creation survives the edit to the city.
        assertEquals("Arts", stored.getString("stream"));
    }
}
