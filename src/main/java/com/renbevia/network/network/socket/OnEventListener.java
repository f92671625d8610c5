/*
 * Result callbacks for one socket request: a success packet, a transport error or a backend error.
 */
package com.renbevia.network.network.socket;

public interface OnEventListener<T, E, B> {
    void publishEvent(T packet);

    void onSwarmError(E errorPacket);

    void onBackendError(B backendErrorModel);
}
