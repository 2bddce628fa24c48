/*
 * Connector states known by the name the server sends, each paired with a colour and a string
 * resource id for how the state is shown; OFF, OUTOFORDER and UNKNOWN share the noConnection
 * colour. The fields are set once by the constructor and only read through the getters.
 */
package com.cyrilix.adapter.items.charging;

import com.cyrilix.R;

/**
 * A connector's state as the server names it, with the colour and title it is shown with.
 */
public enum StateCharging {
    VACANT("vacant", R.color.greenConnector, R.string.free),
    PREPARING("preparing", R.color.Text_AccentPrimary, R.string.state_preparing),
    RESERVED("reserved", R.color.yellowConnector, R.string.state_reserved),
    OCCUPIED("occupied", R.color.pinkConnector, R.string.state_occupied),
    OFF("off", R.color.noConnection, R.string.off),
    OUTOFORDER("outoforder", R.color.noConnection, R.string.state_outoforder),
    UNKNOWN("unknown", R.color.noConnection, R.string.state_unknown);

    private final String state;
    private final int color;
    private final int title;

    StateCharging(String state, int color, int title) {
        this.state = state;
        this.color = color;
        this.title = title;
    }

    public String getState() {
        return state;
    }

    public int getColor() {
        return color;
    }

    public int getTitle() {
        return title;
    }
}
