/*
 * User settings stored as enum fields, with a static DEFAULTS instance. Copies and resets go
 * through a libgdx Json round trip of DEFAULTS. One apply pushes play, camera and physics values
 * into GameConfig statics, the agent's camera and its time scale; the other passes the three
 * volumes to a VolumeBase.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.ixtarix.games.ballsports.base.JsonBean;

@JsonBean
public class GameSettings {

  /**
   * Its fields are only assigned in the static block below, so readers must not change them or
   * every later copy changes too.
   */
  public static final GameSettings DEFAULTS = new GameSettings();

  static {
    DEFAULTS.autoReplay = AutoReplayMode.ON;
    DEFAULTS.gameSpeed = GameSpeed._100;
    DEFAULTS.onScreenControlsSize = ControlsSize.NORMAL;
    DEFAULTS.virtualJoystickMode = VirtualJoystickMode.FIXED;
    DEFAULTS.overscanCompensation = OverscanCompensation.OFF;
    DEFAULTS.pitchView = PitchView.VERTICAL;
    DEFAULTS.cameraHeight = CameraHeight._60;
    DEFAULTS.cameraTilt = CameraTilt.OFF;
    DEFAULTS.radarSize = RadarSize.OFF;
    DEFAULTS.duration = MatchDuration._2X5;
    DEFAULTS.cpuLevel = CpuLevel.EASY;
    DEFAULTS.goalieLevel = GoalieLevel.NORMAL;
    DEFAULTS.pitchProfile = PitchProfile.NORMAL;
    DEFAULTS.humanVsHumanLevel = HumanVsHumanLevel.INDIVIDUAL;
    DEFAULTS.audioMasterVolume = MasterVolume.ON;
    DEFAULTS.audioEffectsVolume = EffectsVolume._100;
    DEFAULTS.audioMusicVolume = MusicVolume._30;
  }

  public AutoReplayMode autoReplay;

  public GameSpeed gameSpeed;

  public ControlsSize onScreenControlsSize;

  public VirtualJoystickMode virtualJoystickMode;

  public OverscanCompensation overscanCompensation;

  public PitchView pitchView;

  public CameraHeight cameraHeight;

  public CameraTilt cameraTilt;

  public RadarSize radarSize;

  public MatchDuration duration;

  public CpuLevel cpuLevel;

  public GoalieLevel goalieLevel;

  public PitchProfile pitchProfile;

  public HumanVsHumanLevel humanVsHumanLevel;

  public MasterVolume audioMasterVolume;

  public EffectsVolume audioEffectsVolume;

  public MusicVolume audioMusicVolume;

  /**
   * Serializing DEFAULTS and parsing the result into a new object gives a separate instance, so
   * editing it leaves DEFAULTS untouched.
   */
  public static GameSettings createFromDefaults() {
    Class<GameSettings> type = GameSettings.class;
    Json deserializer = new Json();
    return deserializer.fromJson(type, deserializer.toJson(DEFAULTS));
  }

  public void apply(PlayerAgent agent) {
    // autoReplay is compared with ==, so null counts as off; every other field is dereferenced
    // below and must be non-null.
    GameConfig.autoReplay = this.autoReplay == AutoReplayMode.ON;
    GameConfig.cpuLevel = this.cpuLevel.value;
    GameConfig.uniformSkills = this.humanVsHumanLevel.skill;
    GameConfig.defaultLimit =
        agent.settings.available ? MatchDuration._2X5.getSeconds() : duration.getSeconds();
    GameConfig.overscan = this.overscanCompensation.value;
    GameConfig.radarSize = this.radarSize.value;
    // With RANDOM, each call to apply draws a new surface.
    GameConfig.pitchType = this.pitchProfile.getSurface();
    agent.cameraSettings.setPose(this.cameraHeight.value, this.cameraTilt.value, this.pitchView.angle);
    GameConfig.airResistance = this.goalieLevel.profile.friction;
    GameConfig.ballBounce = this.goalieLevel.profile.bounciness;
    agent.timeScale = this.gameSpeed.value;
  }

  public void resetToDefaults() {
    Json deserializer = new Json();
    // readFields overwrites this object's fields in place, so holders of this reference see the
    // defaults.
    deserializer.readFields(this, new JsonReader().parse(deserializer.toJson(DEFAULTS)));
  }

  public void apply(VolumeBase volumeBase) {
    volumeBase.setVolumes(this.audioMasterVolume.value, this.audioEffectsVolume.value,
        this.audioMusicVolume.value);
  }
}
