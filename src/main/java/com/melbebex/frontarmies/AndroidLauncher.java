package com.melbebex.frontarmies;

import android.os.Build;
import android.os.Bundle;
import android.view.DisplayCutout;
import android.view.WindowManager;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

/**
 * The launcher activity: builds the platform bridge, hands it the display cutout's insets in pixels
 * before the game reads its safe area, and starts FrontArmiesGame with an 8-bit stencil buffer
 * (the menus draw stencil masks).
 */
public class AndroidLauncher extends AndroidApplication {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AndroidPlatform platform = new AndroidPlatform(this, this);
        if (Build.VERSION.SDK_INT >= 28) {
            getWindow().getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().getDecorView().setOnApplyWindowInsetsListener((view, insets) -> {
                DisplayCutout cutout = insets.getDisplayCutout();
                if (cutout != null) {
                    platform.setRawSafeAreaInsets__(cutout.getSafeInsetTop(), cutout.getSafeInsetBottom(),
                            cutout.getSafeInsetLeft(), cutout.getSafeInsetRight());
                }
                return view.onApplyWindowInsets(insets);
            });
        }
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.stencil = 8;
        config.useImmersiveMode = true;
        initialize(new FrontArmiesGame(platform), config);
    }
}
