/*
 * As soon as it is constructed, the presenter sends a "get_user" request, stores the reply in the
 * shared UserInformation and builds the notification settings page from the
 * "notificationSettingsPage" config section. The loader is shown before the request and hidden
 * when the user data arrives. Socket and backend errors are passed to the socket listener as plain
 * message strings. All three callbacks run on the main thread because SwarmSocket posts them
 * there, so they can touch views directly.
 */
package com.renbevia.common.profile.presenters;

import android.app.Activity;

import com.renbevia.common.cashier.interfaces.LoaderStartStopListener;
import com.renbevia.common.profile.listeners.OnItemClickListener;
import com.renbevia.common.profile.listeners.OnViewChangeListener;
import com.renbevia.common.profile.listeners.SwarmSocketListener;
import com.renbevia.common.profile.views.NotificationsSettingsPage;
import com.renbevia.common.registration.listener.PageValidListener;
import com.renbevia.common.registration.listener.SystemHideListener;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.common.utils.ConfigUtils;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.renbevia.network.network.swarm.model.packet.RequestPacket;
import com.google.gson.JsonObject;

public class NotificationSettingsPresenter {

    public NotificationSettingsPresenter(Activity activity, OnViewChangeListener onViewChangeListener, PageValidListener pageValidListener,
                                         OnItemClickListener onItemClickListener, SwarmSocketListener swarmSocketListener,
                                         SystemHideListener systemHideListener, LoaderStartStopListener loaderStartStopListener) {
        // Started before sending, so the indicator is already visible while the socket connects.
        loaderStartStopListener.startLoader();
        SwarmSocket.getInstance().send(new RequestPacket("get_user"), new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> packet) {
                loaderStartStopListener.stopLoader();
                // The page reads user data, so the reply must be stored before buildPage runs.
                UserInformation.getInstance().setUserInformationJson(packet.getData());
                NotificationsSettingsPage page = new NotificationsSettingsPage(onItemClickListener, swarmSocketListener, systemHideListener, loaderStartStopListener);
                // onViewCreated fires only when buildPage returns a page; a null result sends no
                // notification to the screen.
                if (page.buildPage(activity, ConfigUtils.getInstance().getMainJson().optJSONObject("notificationSettingsPage")) != null) {
                    onViewChangeListener.onViewCreated(true);
                }
            }

            @Override
            public void onSwarmError(DefaultErrorPacket errorPacket) {
                // Connection failures from SwarmSocket also arrive here, with a message that names
                // the URL it could not reach.
                swarmSocketListener.swarmBackendError(errorPacket.getMessage());
            }

            @Override
            public void onBackendError(BackendErrorModel backendErrorModel) {
                swarmSocketListener.swarmBackendError(backendErrorModel.getData().getDetails());
            }
        });
    }
}
