/*
 * Receives the URL attached to a tapped page item, as set up by BasePage.
 */
package com.renbevia.common.profile.listeners;

public interface OnItemClickListener {
    void onItemClick(String url);
}
