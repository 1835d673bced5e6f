/*
 * Stand-in for the Android device (not part of the game): runs the same FrontArmiesGame in a
 * desktop window through libGDX's LWJGL3 backend, with DesktopPlatform in place of AndroidPlatform.
 */
package com.melbebex.frontarmies;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Front Armies");
        config.setWindowedMode(1280, 720);
        config.setBackBufferConfig(8, 8, 8, 8, 16, 8, 0);
        config.setForegroundFPS(60);
        new Lwjgl3Application(new FrontArmiesGame(new DesktopPlatform()), config);
    }
}
