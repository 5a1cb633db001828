/*
 * League-wide options with one static default instance filled in the static block.
 * createFromDefaults() gives an independent copy by writing DEFAULTS to JSON and reading it back
 * with libGDX Json. apply() pushes the chosen levels, the goalie physics profile, the match length
 * and the pitch surface into the static GameConfig.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.utils.Json;
import com.ixtarix.games.ballsports.base.JsonBean;

@JsonBean
public class LeagueSettings {
   public static final LeagueSettings DEFAULTS;
   public CpuLevel cpuLevel;
   public GoalieLevel goalieLevel;
   public int numberOfLegs;
   public int pointsForDraw;
   public int pointsForWin;
   public final MatchSettings matchSettings = new MatchSettings();

   /**
    * Private, so outside code obtains instances through createFromDefaults().
    */
   private LeagueSettings() {
   }

   public static LeagueSettings createFromDefaults() {
      Json deserializer = new Json();
      // The JSON round trip builds new objects, including the nested matchSettings, so changing
      // the result leaves DEFAULTS as it was.
      return deserializer.fromJson(LeagueSettings.class, deserializer.toJson(DEFAULTS));
   }

   public void apply(PlayerAgent agent) {
      GameConfig.cpuLevel = this.cpuLevel.value;
      // The goalie level's profile supplies friction and bounciness, which become air resistance
      // and ball bounce.
      GameConfig.airResistance = this.goalieLevel.profile.friction;
      GameConfig.ballBounce = this.goalieLevel.profile.bounciness;
      // When agent.settings.available is true, the league's own duration is ignored and the 2x5
      // length is used.
      GameConfig.defaultLimit = agent.settings.available ? MatchDuration._2X5.getSeconds() : this.matchSettings.duration.getSeconds();
      GameConfig.pitchType = this.matchSettings.pitchProfile.getSurface();
   }

   static {
      (DEFAULTS = new LeagueSettings()).numberOfLegs = 2;
      // Defaults are three points for a win, one for a draw and two legs.
      DEFAULTS.pointsForWin = 3;
      DEFAULTS.pointsForDraw = 1;
      DEFAULTS.cpuLevel = CpuLevel.NORMAL;
      DEFAULTS.goalieLevel = GoalieLevel.NORMAL;
      DEFAULTS.matchSettings.duration = MatchDuration._2X5;
      DEFAULTS.matchSettings.pitchProfile = PitchProfile.RANDOM;
   }
}
