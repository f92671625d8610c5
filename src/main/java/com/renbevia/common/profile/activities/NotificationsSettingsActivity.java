/*
 * Runs the notification-settings screen: it inflates the layout, wires the back button and the
 * loader, and creates a NotificationSettingsPresenter with this activity as every listener. When
 * the partner config manages SMS verification for personal-data updates, the screen shows a button
 * that requests an SMS code for the current username over the swarm socket, plus a field for
 * entering that code. The results of saving come back through swarmSuccess and swarmBackendError,
 * which stop the loader and show a dialog on the UI thread.
 */
package com.renbevia.common.profile.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renbevia.common.R;
import com.renbevia.common.profile.listeners.OnItemClickListener;
import com.renbevia.common.profile.listeners.OnViewChangeListener;
import com.renbevia.common.profile.listeners.SwarmSocketListener;
import com.renbevia.common.profile.presenters.NotificationSettingsPresenter;
import com.renbevia.common.registration.listener.PageValidListener;
import com.renbevia.common.registration.listener.SystemHideListener;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.common.utils.ConfigUtils;
import com.renbevia.common.utils.DialogUtils;
import com.renbevia.common.utils.request.ActionType;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModelWithDetails;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.renbevia.network.network.utils.SmsVerifyByUsernamePacket;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

/**
 * The class implements all these listener interfaces so that one instance can be passed for each
 * listener the presenter and page expect.
 */
public class NotificationsSettingsActivity extends BaseActivity implements OnViewChangeListener, PageValidListener, OnItemClickListener, SwarmSocketListener, SystemHideListener {
    /**
     * These views are looked up in onCreate, and the layout and button are switched to visible
     * only when the SMS-verification condition there holds.
     */
    private TextInputLayout verificationLayout;
    private TextInputEditText verificationCodeEdTx;
    private Button getVerificationCodeBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notifications_settings_usercommon);

        configureBackground();

        TextView titleTextView = findViewById(R.id.page_title);
        titleTextView.setText(getString(R.string.notification_settings));
        getVerificationCodeBtn = findViewById(R.id.getVerificationCodeButton);
        verificationCodeEdTx = findViewById(R.id.verificationCodeEditText);
        // Forces left-to-right text so the code reads the same way in right-to-left locales.
        verificationCodeEdTx.setTextDirection(View.TEXT_DIRECTION_LTR);
        verificationLayout = findViewById(R.id.lay_verification);
        // Both checks must pass. The main config flag counts as false when it is absent, and the
        // partner SMS restriction list must contain the PERSONAL_DATA_UPDATE value as a string. If
        // either fails, the verification views keep the visibility set by the layout.
        if (ConfigUtils.getInstance().getMainJson().optBoolean("isSmsVerifyManagedByPartner", false) &&
                ConfigUtils.getInstance().partnerConfigSmsRestrictions().contains(String.valueOf(ActionType.PERSONAL_DATA_UPDATE.getValue()))) {
            getVerificationCodeBtn.setVisibility(View.VISIBLE);
            verificationLayout.setVisibility(View.VISIBLE);
        }
        getVerificationCodeBtn.setOnClickListener(v -> getSmsVerificationCode());

        setLoader(findViewById(R.id.loader_lay));
        findViewById(R.id.back_button).setOnClickListener(v -> onBackPressed());

        // The activity passes itself for all seven presenter parameters.
        presenter = new NotificationSettingsPresenter(this, this, this, this, this, this, this);
    }

    /**
     * Starts the loader, then sends an SMS-verification request built from the action type and the
     * username. The user info JSON must hold a "username" entry; with Gson, a missing key returns
     * null, and getAsString on it throws.
     */
    private void getSmsVerificationCode() {
        startLoader();
        String username = UserInformation.getInstance().getUserInformationJson().get("username").getAsString();
        JsonObject params = new JsonObject();
        params.addProperty("action_type", ActionType.PERSONAL_DATA_UPDATE.getValue());
        params.addProperty("login", username);
        SmsVerifyByUsernamePacket smsVerifyPacket = new SmsVerifyByUsernamePacket();
        smsVerifyPacket.setParams(params);
        SwarmSocket.getInstance().send(smsVerifyPacket, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModelWithDetails>() {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> packet) {
                // On success the loader stays up for another 4000 ms before it is stopped on the
                // main thread.
                new Handler(Looper.getMainLooper()).postDelayed(() -> stopLoader(), 4000);
            }

            @Override
            public void onSwarmError(DefaultErrorPacket errorPacket) {
                // Posting to the main looper keeps stopLoader on the UI thread, whatever thread
                // delivers this callback.
                showError(errorPacket.getMessage());
                new Handler(Looper.getMainLooper()).post(() -> stopLoader());
            }

            @Override
            public void onBackendError(BackendErrorModelWithDetails backendErrorModel) {
                showError(backendErrorModel.getData().getResultText());
                new Handler(Looper.getMainLooper()).post(() -> stopLoader());
            }
        });
    }

    /**
     * Only a true value changes anything: it reveals the bottom layout, while false leaves it as
     * it is.
     */
    @Override
    public void onViewCreated(boolean viewCreated) {
        if (viewCreated)
            findViewById(R.id.bottom_lay).setVisibility(View.VISIBLE);
    }

    @Override
    public void isPageValid(boolean valid) {

    }

    @Override
    public void onPageChangeListener(int toPageIndex, String fromPageTitle, boolean validPage, boolean leftPageClicked) {

    }

    /**
     * Opens the URL with an ACTION_VIEW intent. If no app can handle it, the
     * ActivityNotFoundException is caught and nothing else happens.
     */
    @Override
    public void onItemClick(String privacyUrl) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(privacyUrl));
            startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            exception.getMessage();
        }
    }

    @Override
    public void showError(String message) {

    }

    /**
     * Stops the loader, then shows a success dialog whose confirm action leaves the screen through
     * onBackPressed.
     */
    @Override
    public void swarmSuccess() {
        stopLoader();
        runOnUiThread(() -> DialogUtils.showConfirmationDialog(NotificationsSettingsActivity.this,
                getString(R.string.successful_key), getString(R.string.notification_change_key), null, view -> onBackPressed()));
    }

    /**
     * The message from the page or server becomes the dialog body, and confirming it takes no
     * further action.
     */
    @Override
    public void swarmBackendError(String errorMessage) {
        stopLoader();
        runOnUiThread(() -> DialogUtils.showConfirmationDialog(NotificationsSettingsActivity.this,
                getString(R.string.error), errorMessage, null, null));
    }

    @Override
    public void systemHide() {
        hideSystemUI();
    }

}
