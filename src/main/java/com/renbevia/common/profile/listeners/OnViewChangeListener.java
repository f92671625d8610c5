/*
 * Callbacks from a page builder to its screen about view creation, page changes and errors to
 * show.
 */
package com.renbevia.common.profile.listeners;

public interface OnViewChangeListener {
    void onViewCreated(boolean viewCreated);

    void onPageChangeListener(int toPageIndex, String fromPageTitle, boolean validPage, boolean leftPageClicked);

    void showError(String message);
}
