package com.cymevex.liveweather.callback;

/**
 * Lets a weather page set the home icon of the activity that hosts it.
 */
public interface ActivityCallback {
    void setHomeImage(int imageResource);
}
