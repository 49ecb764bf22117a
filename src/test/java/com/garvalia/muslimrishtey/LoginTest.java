/*
 * Drives the login screen through its form and checks the session it leaves behind. A correct
 * email and password finish the screen, start home, and store the member's id, name, livein and
 * religion in SessionManager. The dashboard logout clears them and returns to login. A wrong
 * password yields an "Invalid" toast, and an empty password sets a field error; neither starts an
 * activity. login builds a fresh LoginActivity, fills both fields, taps the button and returns the
 * screen.
 */
package com.garvalia.muslimrishtey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.garvalia.muslimrishtey.Activity.HomeActivity;
import com.garvalia.muslimrishtey.Activity.LoginActivity;
import com.garvalia.muslimrishtey.Classes.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    private LoginActivity login(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etemail)).setText(email);
        ((EditText) login.findViewById(R.id.etpassword)).setText(password);
        login.findViewById(R.id.btnlogin).performClick();
        return login;
    }

    @Test
    public void logInKeepsTheMemberAndLogoutClearsIt() throws Exception {
        String id = member("Sara", "Female", "livein", "Abroad", "religion", "Islam");
        LoginActivity login = login("sara@mail.example", "secret");
        // The login request is asynchronous, and the screen finishing marks it done.
        waitUntil(login::isFinishing);
        assertEquals(HomeActivity.class.getName(), next(login).getComponent().getClassName());
        // Reads back what the login stored.
        SessionManager session = new SessionManager(login);
        assertTrue(session.getLoginStatus());
        assertEquals(id, session.getuserid());
        assertEquals("Sara", session.getusername());
        assertEquals("Abroad", session.getlivein());
        assertEquals("Islam", session.getreligion());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ivdashlogout).performClick();
        // Logout clears the login flag and resets userid to the empty string.
        assertFalse(session.getLoginStatus());
        assertEquals("", session.getuserid());
        assertEquals(LoginActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void wrongPasswordAndEmptyFieldAreRefused() throws Exception {
        member("Sara", "Female");
        LoginActivity wrong = login("sara@mail.example", "guess");
        // Waits for any toast, then requires it to start with "Invalid".
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Invalid"));
        assertFalse(wrong.isFinishing());
        assertNull(next(wrong));

        LoginActivity empty = login("sara@mail.example", "");
        // An empty field is rejected on the screen itself, so idling the looper is enough before
        // reading the error.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(((EditText) empty.findViewById(R.id.etpassword)).getError());
        assertNull(next(empty));
    }
}
