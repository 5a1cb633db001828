/*
 * Abstract base for options dialogs that creates one option list for each configurable setting:
 * view, camera, overscan, difficulty, speed, controls, radar, pitch, match rules and audio. Every
 * list is built in the constructor from a header string and all of its enum's values(), and each
 * gets an explanatory subtitle. Every field is therefore non-null once construction returns.
 * Nothing in this class places the lists on screen or reads a chosen value.
 */
package com.ixtarix.NaturalSoccer;

import com.ixtarix.soccer.i18n.T;

public abstract class OptionsMenu<E> extends DialogScreen<E>
{
	/**
	 * Option lists for single settings, each assigned exactly once in the constructor.
	 */
	protected OptionList<PitchView> pitchView;
	protected OptionList<CameraHeight> cameraHeight;
	protected OptionList<CameraTilt> cameraTilt;
	protected OptionList<OverscanCompensation> overscan;
	protected OptionList<CpuLevel> cpuLevel;
	protected OptionList<GoalieLevel> goalieLevel;
	protected OptionList<GameSpeed> gameSpeed;
	/**
	 * Unlike the other lists, this one and joystick are private, so subclasses cannot reach them
	 * directly.
	 */
	private OptionList<ControlsSize> controlsSize;
	protected OptionList<RadarSize> radarSize;
	private OptionList<VirtualJoystickMode> joystick;
	protected OptionList<PitchProfile> pitch;
	protected OptionList<MatchDuration> matchDuration;
	protected OptionList<AutoReplayMode> autoReplay;
	protected OptionList<HumanVsHumanLevel> humanSkill;
	protected OptionList<MasterVolume> sound;
	protected OptionList<EffectsVolume> effects;
	protected OptionList<MusicVolume> menuMusic;

	/**
	 * mainMenuScreen.game.engine.settings must already exist, because the match duration subtitle
	 * reads it here.
	 */
	public OptionsMenu(MainMenuScreen mainMenuScreen)
	{
		super(mainMenuScreen);
		// Each option gets every constant of its enum as a choice, in declaration order.
		pitchView = new ViewModeOption("PITCH VIEW", PitchView.values());
		pitchView.subtitle = "Choose between playing with an up/down (vertical) or left/right (horizontal) " +
			"view.";

		cameraHeight = new CameraHeightOption("CAMERA HEIGHT", CameraHeight.values());
		cameraHeight.subtitle =
			"Choose a camera height from very close to the action to up high for maximum " +
			"overview.";

		cameraTilt = new CameraTiltOption("CAMERA TILT", CameraTilt.values());
		cameraTilt.subtitle =
			"Set the camera tilt.";

		overscan = new OverscanOption("OVERSCAN COMPENSATION", OverscanCompensation.values());
		overscan.subtitle =
			"Setup the game to match your TV's \"overscan\". Turn it off, if your screen/TV does not " +
			"do overscan. Increase it, if the time or score display is not visible or gets " +
			"cut off.";

		// These two headers come from T constants, while every other header is fixed English text.
		cpuLevel = new CpuLevelOption(T.optionsMenus_cpuLevel, CpuLevel.values());
		cpuLevel.subtitle =
			"Select the strength of CPU controlled teams.";

		goalieLevel = new GoalieLevelOption(T.optionsMenus_goalieLevel, GoalieLevel.values());
		goalieLevel.subtitle =
			"Select the strength of goalies from \"incapable\" to \"almost impossible to beat\".";

		gameSpeed = new GameSpeedOption("GAME SPEED", GameSpeed.values());
		gameSpeed.subtitle =
			"Set the overall game speed. While \"NORMAL\" is highly recommended, you may find slower " +
			"speeds more playable.";

		controlsSize = new ControlsSizeOption("ON-SCREEN CONTROLS SIZE", ControlsSize.values());
		controlsSize.subtitle =
			"Select the size of the on-screen controls to best fit your screen size and style of " +
			"play.";

		radarSize = new RadarSizeOption("RADAR SIZE", RadarSize.values());
		radarSize.subtitle =
			"Set the radar size or turn it off altogether.";

		// The virtual joystick choices are labelled by enum name, not by getLabel.
		joystick = new JoystickOption("VIRTUAL JOYSTICK", VirtualJoystickMode.values());
		joystick.subtitle =
			"FIXED: The virtual joystick stays at a fixed position. DYNAMIC: The virtual " +
			"joystick is always (re-)centered to where you first touch the screen before " +
			"dragging the knob around.";

		pitch = new PitchOption("PITCH", PitchProfile.values());
		pitch.subtitle =
			"Choose type of pitch to play on: normal, wet (slightly slower ball with medium " +
			"bounce), muddy (slow ball with low bounce) or plastic (quick ball with high " +
			"bounce).";

		matchDuration = new MatchDurationOption("MATCH DURATION", MatchDuration.values());
		// The full-version prefix is added exactly when settings.available is true. The flag is
		// read only at construction, so a later change does not update this text.
		matchDuration.subtitle =
			(mainMenuScreen.game.engine.settings.available ?
				"THIS OPTION IS ONLY AVAILABLE IN FULL VERSION - " :
				"") +
			"Choose the match length given in real time.";

		autoReplay = new AutoReplayOption("AUTO REPLAY", AutoReplayMode.values());
		autoReplay.subtitle = "Choose if there is an automatic replay of any goal scored or not.";

		// The subtitle text names AMATEUR, PRO, WORLD CLASS and INDIVIDUAL, while the displayed
		// choices come from each level's getLabel.
		humanSkill = new SkillLevelOption("HUMAN VS. HUMAN LEVEL", HumanVsHumanLevel.values());
		humanSkill.subtitle =
			"Sets the team skills for matches between human players. Options AMATEUR, PRO and WORLD " +
			"CLASS set the teams and each player to an EQUAL SKILL LEVEL. This guarantees " +
			"maximum fairness in human vs. human matches. Setting this to INDIVIDUAL makes " +
			"the game use individual team and player skills as defined in the database.";

		sound = new SoundOption("SOUND", MasterVolume.values());
		sound.subtitle = "Toggle sound on/off.";

		effects = new EffectsOption("EFFECTS", EffectsVolume.values());
		effects.subtitle = "Set volume of sound effects.";

		menuMusic = new MusicOption("MENU MUSIC", MusicVolume.values());
		menuMusic.subtitle = "Set volume of menu music.";
	}
}
