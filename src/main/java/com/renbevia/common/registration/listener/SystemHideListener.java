/*
 * Asked to hide the system bars again, for example after the keyboard closes.
 */
package com.renbevia.common.registration.listener;

public interface SystemHideListener {
    void systemHide();
}
