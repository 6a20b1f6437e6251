/*
 * Holds static settings and the high score shared between the game's screens.
 */
package com.weltaza.sevenwars;

import android.app.Application;

class MyApp extends Application {
    static int maxwar;
    static int hiscore;
    static boolean soundOn;
    static int fireButton;
    static boolean tiltOn;
}
