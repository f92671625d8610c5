/*
 * Told whether the input on the current page is valid.
 */
package com.renbevia.common.registration.listener;

public interface PageValidListener {
    void isPageValid(boolean valid);
}
