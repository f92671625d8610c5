/*
 * Request packet for the "update_user" command; callers add the changed settings through
 * setParams.
 */
package com.renbevia.common.utils.swarmPacket;

import com.renbevia.network.network.swarm.model.packet.RequestPacket;

public class NotificationSettingsPacket extends RequestPacket {
    public NotificationSettingsPacket() {
        super("update_user");
    }
}
