/*
 * End-to-end tests of saving notification settings through the stub server. A successful save
 * shows a confirmation and the new values persist. An empty password or PIN is refused without
 * sending anything. Backend errors and connection failures appear as dialog messages. The SMS code
 * flow requests a code, keeps the loader up for a timed delay, and accepts only the code that was
 * sent.
 */
package com.renbevia.common.profile.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.renbevia.common.R;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.common.utils.ConfigUtils;
import com.renbevia.network.network.socket.types.SwarmSocket;

import org.junit.Test;

import java.time.Duration;

public class SaveSettingsTest extends ScreenTest {

    @Test
    public void savesTheNewSettings() throws Exception {
        NotificationsSettingsActivity activity = open();
        // choose clicks radio buttons, switching email to no and sms to yes.
        choose(activity, "email", false);
        choose(activity, "sms", true);
        confirm(activity, "secret");
        assertEquals("Successful", shadowOf(dialog()).getTitle().toString());
        assertEquals(activity.getString(R.string.notification_change_key), dialogMessage());
        // Confirming the success dialog finishes the screen.
        clickOk();
        assertTrue(activity.isFinishing());

        // Reopening fetches the user again, which shows that the server stored the new values.
        NotificationsSettingsActivity reopened = open();
        assertFalse(yes(reopened, "email"));
        assertTrue(yes(reopened, "sms"));
    }

    @Test
    public void emptyPasswordAsksForItAndSendsNothing() throws Exception {
        NotificationsSettingsActivity activity = open();
        choose(activity, "email", false);
        // Nothing is sent, so the loader stays hidden.
        confirm(activity, "");
        assertEquals(activity.getString(R.string.enter_current_password_key), dialogMessage());
        assertFalse(shown(activity, R.id.loader_lay));
        // Turning on "havePinOption" in the live config switches the prompt to the PIN message.
        ConfigUtils.getInstance().getMainJson().put("havePinOption", true);
        confirm(activity, "");
        assertEquals(activity.getString(R.string.enter_current_pin_key), dialogMessage());
        // Email is still yes on a fresh screen because no update was sent.
        assertTrue(yes(open(), "email"));
    }

    @Test
    public void wrongPasswordShowsTheDetailsAndKeepsTheValues() throws Exception {
        NotificationsSettingsActivity activity = open();
        choose(activity, "email", false);
        // The stub rejects this password, and its error text becomes the dialog message.
        confirm(activity, "wrong");
        assertEquals("Wrong password", dialogMessage());
        clickOk();
        assertFalse(activity.isFinishing());
        // A failed save leaves the user's choice on screen.
        assertFalse(yes(activity, "email"));
    }

    @Test
    public void unreachableBackendShowsTheSocketMessage() throws Exception {
        NotificationsSettingsActivity activity = open();
        // Pointing the socket at a port with no listener makes the connection close, and closed
        // puts the URL into the error message.
        SwarmSocket.getInstance().setUrl("ws://localhost:1");
        confirm(activity, "secret");
        assertEquals("Could not connect to ws://localhost:1", dialogMessage());
        // The loader is hidden again after the connection failure.
        assertFalse(shown(activity, R.id.loader_lay));
    }

    /**
     * Helper that opens the screen, taps the code button, checks that the loader appears, and
     * waits until the stub has recorded a sent code.
     */
    private NotificationsSettingsActivity requestCode() throws Exception {
        NotificationsSettingsActivity activity = open();
        activity.findViewById(R.id.getVerificationCodeButton).performClick();
        assertTrue(shown(activity, R.id.loader_lay));
        waitUntil(() -> server.getSentCode() != null);
        return activity;
    }

    @Test
    public void requestsACodeAndSavesWithIt() throws Exception {
        NotificationsSettingsActivity activity = requestCode();
        // The short sleep lets the reply arrive. Idling shows the loader still up, and advancing
        // the main looper's clock by four seconds hides it, so the screen holds the loader for a
        // timed delay after the code is sent.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity, R.id.loader_lay));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(shown(activity, R.id.loader_lay));
        ((EditText) activity.findViewById(R.id.verificationCodeEditText)).setText(" " + server.getSentCode() + " ");
        confirm(activity, "secret");
        assertEquals(activity.getString(R.string.notification_change_key), dialogMessage());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        NotificationsSettingsActivity activity = requestCode();
        ((EditText) activity.findViewById(R.id.verificationCodeEditText)).setText("x");
        confirm(activity, "secret");
        assertEquals("Wrong confirmation code", dialogMessage());
    }

    @Test
    public void unknownLoginClearsTheLoader() throws Exception {
        NotificationsSettingsActivity activity = open();
        // Changing the username in the shared user record makes the code request name an unknown
        // user; the loader must still clear, and no code is sent.
        UserInformation.getInstance().getUserInformationJson().addProperty("username", "nobody");
        activity.findViewById(R.id.getVerificationCodeButton).performClick();
        waitUntil(() -> !shown(activity, R.id.loader_lay));
        assertNull(server.getSentCode());
    }
}
