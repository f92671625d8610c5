/*
 * Reports the outcome of a socket request: success or a backend error message.
 */
package com.renbevia.common.profile.listeners;

public interface SwarmSocketListener {
    void swarmSuccess();

    void swarmBackendError(String errorMessage);
}
