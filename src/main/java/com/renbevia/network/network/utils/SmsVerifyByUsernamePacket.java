/*
 * Request packet for the "sms_verify_by_username" command; parameters are added through setParams.
 */
package com.renbevia.network.network.utils;

import com.renbevia.network.network.swarm.model.packet.RequestPacket;

public class SmsVerifyByUsernamePacket extends RequestPacket {
    public SmsVerifyByUsernamePacket() {
        super("sms_verify_by_username");
    }
}
