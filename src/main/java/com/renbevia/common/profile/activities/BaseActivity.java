/*
 * Base for the profile screens: it sets the page background, holds a loader view that the show and
 * hide callbacks toggle, and can switch the window to sticky immersive mode.
 */
package com.renbevia.common.profile.activities;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.renbevia.common.R;
import com.renbevia.common.cashier.interfaces.LoaderStartStopListener;

public class BaseActivity extends AppCompatActivity implements LoaderStartStopListener {
    protected Object presenter;
    /**
     * Must be assigned through setLoader before startLoader or stopLoader run, since both call
     * methods on it.
     */
    private View loader;

    protected void configureBackground() {
        getWindow().setBackgroundDrawableResource(R.color.page_background_color);
    }

    protected void setLoader(View loader) {
        this.loader = loader;
    }

    @Override
    public void startLoader() {
        loader.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopLoader() {
        loader.setVisibility(View.GONE);
    }

    /**
     * Hides the navigation and status bars; with sticky immersive mode, a swipe shows them only
     * for a short time.
     */
    protected void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
