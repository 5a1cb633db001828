/*
 * Reads and writes game settings as a generalSettings file in the data directory, serialized by
 * the engine's pendingPass object. When that file is missing, load copies any settings from the
 * old preferences store onto defaults and writes them out, or else sets the first-run flag. It
 * then always starts again from defaults and reads the file if it can. Without a readable file, it
 * picks overscan compensation and on-screen control size for the device and sets them on both the
 * shared DEFAULTS and the returned settings.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.JsonReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/** Serializes {@link GameSettings} to the {@code generalSettings} file.
 *
 * <p>On first launch, migrates any settings still stored in the old shared-preferences store. */
public final class SettingsStore {

  public SoccerApplication context;

  public SettingsStore(SoccerApplication context) {
    this.context = context;
  }

  public void save() throws IOException {
    writeSettings(context.settings);
  }

  private void writeSettings(GameSettings config) throws IOException {
    File file = new File(context.getDataDir(), "generalSettings");
    // Opening the stream creates or truncates the file, and text is encoded as UTF-8.
    OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file), "UTF8");
    try {
      context.engine.pendingPass.toJson(config, writer);
    } catch (Exception e) {
      e.printStackTrace();
      throw new IOException(e);
    } finally {
      writer.close();
    }
  }

  private static Preferences defaultPreferences() {
    return Gdx.app.getPreferences("com.example.soccer.gameSettings");
  }

  public GameSettings load() throws IOException {
    GameSettings config = null;
    File file = new File(context.getDataDir(), "generalSettings");
    if (!file.exists()) {
      Preferences defaults = defaultPreferences();
      if (defaults.contains("duration")) {
        // Migrate settings stored in the old preferences store.
        Preferences prefs = defaultPreferences();
        if (prefs.contains("duration")) {
          config = GameSettings.createFromDefaults();
          // Each key falls back to the default's name. A stored name that matches no constant
          // makes valueOf throw IllegalArgumentException.
          config.duration = MatchDuration.valueOf(
              prefs.getString("duration", config.duration.name()));
          config.cpuLevel = CpuLevel.valueOf(
              prefs.getString("cpuLevel", config.cpuLevel.name()));
          config.goalieLevel = GoalieLevel.valueOf(
              prefs.getString("goalieLevel", config.goalieLevel.name()));
          config.pitchProfile = PitchProfile.valueOf(
              prefs.getString("pitchProfile", config.pitchProfile.name()));
          config.autoReplay = AutoReplayMode.valueOf(
              prefs.getString("autoReplay", config.autoReplay.name()));
          config.gameSpeed = GameSpeed.valueOf(
              prefs.getString("gameSpeed", config.gameSpeed.name()));
          config.pitchView = PitchView.valueOf(
              prefs.getString("pitchView", config.pitchView.name()));
          config.cameraHeight = CameraHeight.valueOf(
              prefs.getString("cameraHeight", config.cameraHeight.name()));
          config.cameraTilt = CameraTilt.valueOf(
              prefs.getString("cameraTilt", config.cameraTilt.name()));
          config.radarSize = RadarSize.valueOf(
              prefs.getString("radarSize", config.radarSize.name()));
          config.onScreenControlsSize = ControlsSize.valueOf(
              prefs.getString("onScreenControlsSize", config.onScreenControlsSize.name()));
          config.virtualJoystickMode = VirtualJoystickMode.valueOf(
              prefs.getString("virtualJoystickMode", config.virtualJoystickMode.name()));
          config.overscanCompensation = OverscanCompensation.valueOf(
              prefs.getString("overscanCompensation", config.overscanCompensation.name()));

          // Writing the migrated settings creates the file, so the read below loads them and later
          // launches skip migration.
          writeSettings(config);
        }
      } else {
        // Reached only when there is neither a settings file nor old preferences.
        GameConfig.firstRun = true;
      }
    }
    // Starts again from defaults, so the object built above is replaced by what is read back from
    // the file.
    config = GameSettings.createFromDefaults();
    if (file.canRead()) {
      JsonReader reader = new JsonReader();
      context.engine.pendingPass.readFields(config, reader.parse(new FileHandle(file)));
    } else {
      // No settings file: choose defaults for overscan compensation and control size.
      GameSettings.DEFAULTS.overscanCompensation =
          GameConfig.onOuya ? OverscanCompensation._50 : OverscanCompensation.OFF;
      config.overscanCompensation = GameSettings.DEFAULTS.overscanCompensation;
      // This is screen width divided by horizontal pixels per centimetre. For example, 1080 px at
      // 90 px/cm gives 12, which is below 14, so the factor is 12/11 ≈ 1.09.
      float displayedInches = Gdx.graphics.getWidth() / Gdx.graphics.getPpcX();
      if (displayedInches < 14) {
        float dpiFactor = displayedInches / 11;
        float minDifference = Float.MAX_VALUE;
        // Pick the size whose value is closest to the factor.
        for (ControlsSize size : ControlsSize.values()) {
          float difference = Math.abs(size.value - dpiFactor);
          // Only a strictly smaller difference replaces the choice, so on a tie the earlier
          // constant stays.
          if (difference < minDifference) {
            GameSettings.DEFAULTS.onScreenControlsSize = size;
            config.onScreenControlsSize = size;
            minDifference = difference;
          }
        }
      }
    }
    return config;
  }
}
