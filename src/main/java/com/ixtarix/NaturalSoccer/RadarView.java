package com.ixtarix.NaturalSoccer;

import java.util.EnumSet;

/**
 * Interface for the minimap radar.
 */
public interface RadarView
{
    /**
     * Lifecycle calls come in two pairs: start/stop and show/hide.
     */
    void start();

    void stop();

    void show();

    void hide();

    /**
     * @param scale scale
     */
    void setScale(float scale);

    /**
     * @param options option flags
     */
    void setOptions(EnumSet<RadarOption> options);
}
