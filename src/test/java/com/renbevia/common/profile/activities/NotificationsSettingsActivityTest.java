/*
 * Robolectric tests of the notification settings screen, run against the local stub server. They
 * check that the page opens with values from the user record and the config, and that the privacy
 * item and link items start activities. They also check that back finishes the screen and that
 * dismissing the keyboard from the password field returns the window to full screen.
 */
package com.renbevia.common.profile.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.renbevia.common.R;
import com.renbevia.common.utils.ConfigUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NotificationsSettingsActivityTest extends ScreenTest {

    @Test
    public void opensWithTheUsersSettings() throws Exception {
        // open waits until the bottom bar is visible, meaning the get_user reply has arrived and
        // the page is built.
        NotificationsSettingsActivity activity = open();
        assertEquals("Notification settings", ((TextView) activity.findViewById(R.id.page_title)).getText().toString());
        // These values come from the stub's user record: email on, sms off.
        assertTrue(yes(activity, "email"));
        assertFalse(yes(activity, "sms"));
        assertEquals("Current password", ((TextView) view(activity, "current_password")).getHint().toString());
        assertEquals("Privacy policy", ((TextView) view(activity, "privacy_policy")).getText().toString());
        assertTrue(shown(activity, R.id.getVerificationCodeButton) && shown(activity, R.id.lay_verification));
        // Rewriting the first group item's id in the live config changes what the next opened
        // screen shows; its email row no longer reads yes.
        ConfigUtils.getInstance().getMainJson().getJSONObject("notificationSettingsPage").getJSONArray("groups")
                .getJSONObject(0).getJSONArray("group_items").getJSONObject(0).put("id", "push");
        assertFalse(yes(open(), "email"));
    }

    @Test
    public void privacyPolicyOpensAndGoesBack() throws Exception {
        NotificationsSettingsActivity activity = open();
        view(activity, "privacy_policy").performClick();
        // The recorded intent is replayed through Robolectric to build the screen that the click
        // started.
        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Privacy policy", ((TextView) privacy.findViewById(R.id.page_title)).getText().toString());
        assertEquals(privacy.getString(R.string.privacy_policy_text), ((TextView) privacy.findViewById(R.id.privacy_policy_text)).getText().toString());
        privacy.findViewById(R.id.back_button).performClick();
        // The privacy screen's back button runs onBackPressed, which finishes it.
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void linkOpensAViewerAndNoViewerBreaksNothing() throws Exception {
        NotificationsSettingsActivity activity = open();
        view(activity, "help").performClick();
        // getNextStartedActivity consumes the intent recorded by the click.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/help", intent.getDataString());
        // With checkActivities(true), startActivity throws when no activity resolves the intent,
        // so the second click passes only if the screen handles that case without crashing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        view(activity, "help").performClick();
    }

    @Test
    public void backButtonLeaves() throws Exception {
        NotificationsSettingsActivity activity = open();
        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dismissingTheKeyboardGoesFullScreen() throws Exception {
        NotificationsSettingsActivity activity = open();
        View decorView = activity.getWindow().getDecorView();
        // The flag starts clear. Releasing back before the keyboard handles it must set the flag
        // through CustomEditText and the screen's hide callback.
        assertEquals(0, decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
        view(activity, "current_password").dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
