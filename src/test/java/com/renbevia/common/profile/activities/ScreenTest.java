/*
 * Shared base for screen tests. A stub Swarm server starts before each test and stops after it.
 * open launches the app's launch activity and waits for its page. Other helpers look up and act on
 * views by tag. The waiting helpers run the main looper while they poll, because socket replies
 * arrive on another thread and are posted to it.
 */
package com.renbevia.common.profile.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.renbevia.common.R;
import com.renbevia.common.profile.views.CheckBoxYesNoField;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

import swarmstub.SwarmStubServer;

@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    /**
     * Each test instance gets its own server, which the hooks below start and stop around the
     * test.
     */
    protected SwarmStubServer server = new SwarmStubServer(8899);

    @Before
    public void startServer() throws InterruptedException {
        server.startAndWait();
    }

    @After
    public void stopServer() throws InterruptedException {
        server.stop(1000);
    }

    /**
     * Builds the activity named by the package's launch intent, so the test follows the manifest;
     * the cast requires that activity to be the notification settings screen.
     */
    protected NotificationsSettingsActivity open() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        NotificationsSettingsActivity activity = (NotificationsSettingsActivity) Robolectric.buildActivity(launcher, intent).setup().get();
        // A visible bottom bar means the page has been built.
        waitUntil(() -> shown(activity, R.id.bottom_lay));
        return activity;
    }

    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to ten seconds, then fails with "timed out". Each round runs the work
        // posted to the main thread, then sleeps 10 ms so the socket thread can progress.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    protected static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected static <T extends View> T view(Activity activity, String tag) {
        // Tags carry a "notifications_settings_" prefix, so tag "email" finds the view tagged
        // "notifications_settings_email". The search covers only the main container.
        return activity.findViewById(R.id.main_container).findViewWithTag("notifications_settings_" + tag);
    }

    protected static boolean yes(Activity activity, String tag) {
        return ((CheckBoxYesNoField) view(activity, tag)).getRadioButtonYesState();
    }

    protected static void choose(Activity activity, String tag, boolean yes) {
        ((RadioGroup) ((CheckBoxYesNoField) view(activity, tag)).getChildAt(1)).getChildAt(yes ? 0 : 1).performClick();
    }

    protected static void confirm(Activity activity, String password) {
        ((EditText) view(activity, "current_password")).setText(password);
        activity.findViewById(R.id.confirm_button).performClick();
    }

    protected static AlertDialog dialog() throws InterruptedException {
        // Returns the most recently shown dialog once there is one.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static String dialogMessage() throws InterruptedException {
        return shadowOf(dialog()).getMessage().toString();
    }

    protected static void clickOk() throws InterruptedException {
        // idle runs the work the click posted, such as finishing the activity.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
