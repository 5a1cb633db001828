package com.ixtarix.NaturalSoccer;

/**
 * Configuration flags for minimap rendering.
 */
public enum RadarOption
{
    /**
     * The only flag. A set of these reaches RadarView.setOptions.
     */
    RADAR_SIZE
}
