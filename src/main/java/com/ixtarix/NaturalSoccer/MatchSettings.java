/*
 * Per-match options, duration and pitch profile, carried inside LeagueSettings as a JSON bean.
 */
package com.ixtarix.NaturalSoccer;

import com.ixtarix.games.ballsports.base.JsonBean;

@JsonBean
public final class MatchSettings {
   public MatchDuration duration;
   public PitchProfile pitchProfile;
}
