/*
 * Holds the whole state of one match and the calls that move it along. The constructor wires each
 * part to this engine, then begin resets sides, clock, statistics and ball and enters the kick-off
 * state. Play moves through setState, which records the last non-idle state, zeroes stateTimer and
 * runs the new state's update; changeStateWithWhistle goes through the idle delayed action first.
 * The ball is pitchState, driven through ballPhysics, which is only created in begin. exit ends
 * the match and hands the score to the listener of the match begun last.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.utils.Json;

public class MatchEngine {
  public final PurchaseManager settings;

  public GameListener audio;

  /**
   * The ball: getBallPosition reads its positionVector, and moveBall and moveBallOver overwrite
   * its position and velocity.
   */
  public final Body pitchState = new DefaultPitchState();

  public AbstractBehaviour awayKickoff;
  public AbstractBehaviour homeKickoff;

  public boolean autoPlay;

  public Gamepad[] gamepads;

  public final GoalSet scoreboard;

  public final Squad pitchPlayers;

  public final Roster pathPlanner;

  public GameState cameraMode;

  public float timeScale;

  public final GameStates cameraSet;

  public float ballSpeed;

  public float ballHeight;

  public float kickPower;

  public float kickAngle;

  public final KickExecutor kickState;

  public PlayerState previousState;

  public PlayerState currentState;

  public final Json pendingPass;

  public final PlayerStates stateMachine;

  public final Teams teams;

  public final Heading passState;

  public final MatchCamera cameraSettings = new MatchCamera();

  public final Vec3 world = new Vec3();

  public RadarView cameraRig;

  public Holder ballCamera;

  public ReplayBuffer goalState;

  public PendingTimestamp refereeState;

  public final BallPossession inputState;

  public MatchStats possessionTracker;

  public ClockState collisionTracker;

  /**
   * Zeroed by setState and begin, so it measures time spent in the current state.
   */
  public float stateTimer;

  public Tally replayCamera;

  public BallBouncer ballPhysics;

  public ReplayRecorder replayRecorder;

  public AudienceTimer ballCollision;

  public NodeList aiStrategy;

  public MatchLoop currentMatch;

  /**
   * cameraSet is created before cameraMode reads its pregame state. pendingPass writes every field
   * and no class names.
   */
  public MatchEngine(PurchaseManager settings) {
    new Vec3();
    new Vec3();
    new Vec3();
    this.scoreboard = new GoalSet(this);
    this.teams = new Teams(this);
    this.pitchPlayers = new Squad(this);
    this.inputState = new BallPossession(this);
    this.stateMachine = new PlayerStates(this);
    this.timeScale = 1.0F;
    this.kickState = new KickExecutor(this);
    this.passState = new Heading(this);
    this.goalState = new ReplayBuffer(this);
    this.cameraSet = new GameStates(this);
    this.cameraMode = this.cameraSet.pregame;
    this.possessionTracker = new MatchStats(this);
    this.collisionTracker = new ClockState(this);
    this.matchStats = new Referee(this);
    this.aiStrategy = new NodeList();
    this.refereeState = new PendingTimestamp(this);
    this.controlMarker = new ControlMarker();
    this.ballCollision = new AudienceTimer(this);
    this.pathPlanner = new Roster();
    this.replayRecorder = new ReplayRecorder();
    this.settings = settings;
    // The camera follows the ball body from construction on.
    this.cameraSettings.follow(this.pitchState);
    this.homeKickoff = new AttackBehaviour(this);
    this.awayKickoff = new GoalieAI(this);
    this.pendingPass = new Json();
    this.pendingPass.setUsePrototypes(false);
    this.pendingPass.setTypeName(null);
  }

  /**
   * The new state is not entered directly: idleState is set up with the current and new states and
   * becomes current, so previousState keeps the state before the delay.
   */
  public final void changeStateWithWhistle(PlayerState newState, boolean playWhistle) {
    if (playWhistle) {
      this.audio.play2(SoundEvent.WHISTLE, 0.75F);
    }

    DelayedAction delayedAction = this.stateMachine.idleState;
    // setup must run before setState, because setState calls update on idleState at once.
    delayedAction.setup(this.currentState, newState);
    this.setState(delayedAction);
  }

  public final Vec3 getBallPosition() {
    return this.pitchState.positionVector;
  }

  public final void placeBall(Vec3 position) {
    this.moveBall(this.pitchState.getPosition(), position);
  }

  public final void placeBallAndSnap(Vec3 position, boolean snap) {
    this.placeBall(position);
    // The snap flag is stored as ballClaimed after the ball is placed.
    this.inputState.ballClaimed = snap;
  }

  /**
   * ballPhysics is reset with zero duration before the body gets the same position and velocity;
   * calling this before begin fails because ballPhysics is still null.
   */
  public final void moveBall(Vec3 position, Vec3 velocity) {
    this.ballPhysics.reset(position, velocity, 0.0F);
    this.pitchState.getPosition().copyFrom(position);
    this.pitchState.velocity.copyFrom(velocity);
    Tracker.getInstance().isEnabled();
  }

  public final void moveBallOver(Vec3 position, Vec3 velocity, float duration) {
    this.ballPhysics.reset(position, velocity, duration);
    // The body takes the spring's position and velocity evaluated at duration rather than the
    // start values passed in.
    this.ballPhysics.spring.positionAt(duration, this.pitchState.getPosition());
    this.ballPhysics.spring.velocityAt(duration, this.pitchState.velocity);
    Tracker.getInstance().isEnabled();
  }

  /**
   * Setting the mode that is already current does nothing, so exit() and enter() run only on an
   * actual change.
   */
  public final void setCameraMode(GameState mode) {
    if (this.cameraMode != mode) {
      this.cameraMode = mode;
      mode.exit();
      mode.enter();
    }

  }

  /**
   * True only while the current state is standState; isMoving is its exact negation.
   */
  public final boolean isInPlay() {
    return this.currentState == this.stateMachine.standState;
  }

  public final boolean isMoving() {
    return !this.isInPlay();
  }

  public final void resetToKickOff() {
    this.setState(this.stateMachine.standState);
  }

  /**
   * idleState is never stored as previousState, so after a whistle delay previousState still names
   * the state before it.
   */
  public final void setState(PlayerState newState) {
    if (this.currentState != this.stateMachine.idleState) {
      this.previousState = this.currentState;
    }

    this.currentState = newState;
    this.stateTimer = 0.0F;
    // The new state's update runs immediately, with stateTimer already at zero; the kick
    // controller is cleared after that update.
    this.currentState.update();
    this.kickState.controller = null;
  }

  /**
   * Enabling only sets the flag; disabling also gives every outfield player except the one
   * numbered lastSub the formation from turnOrder.world.homeKickoff.
   */
  public final void setPlayersActive(boolean active) {
    for (Team team : this.teams.teamList) {
      TurnOrder turnOrder = team.teamState;
      turnOrder.enabled = active;
      if (!turnOrder.enabled) {
        for (MatchPlayer player : turnOrder.team.outfieldPlayers) {
          if (player.playerNumber != turnOrder.team.lastSub) {
            player.formation = turnOrder.world.homeKickoff;
          }
        }
      }
    }

  }

  public final void updateDefenders() {
    for (MatchPlayer player : this.pitchPlayers.byX) {
      // The loop ends at the first player in byX order whose stamina exceeds 0.396; with staminas
      // 0.2, 0.3, 0.5, 0.1 only the first two are handled.
      if (player.stamina > 0.39600003F) {
        break;
      }

      if (!player.isGoalkeeper) {
        player.startReceive(0.5F, ReceiveMode.NO_BALL_RECEIVING);
      }
    }

  }

  public final void startPass(MatchPlayer passer, Team team, Vec3 target, float power) {
    MatchStats stats = this.possessionTracker;
    // The given team's side gains one goal and one shot on goal before the banner state starts.
    stats.sideFor(team).goals++;
    stats.sideFor(team).shotsOnGoal++;
    ControlMarker marker = this.controlMarker;
    MatchTime.fromClock(this.collisionTracker);
    RecordWithEntries tactics = team.getFormation();
    PlayerProfile body = passer.getBody();
    // crossTeam is true when the passer belongs to a side other than the credited team.
    boolean crossTeam = passer.team != team;
    Participant participant = new Participant(tactics, body, crossTeam, target, power);
    // The opponent's kick-off is prepared before the banner becomes current, then all players are
    // deactivated.
    this.stateMachine.kickOffState.start(team.opponent);
    GoalBanner banner = this.stateMachine.passState;
    banner.show(passer, participant);
    this.setState(banner);
    this.setPlayersActive(false);
  }

  public final void setAutoPlay(boolean autoPlay) {
    this.autoPlay = autoPlay;
    // The audio listener is told of each change with the same flag.
    this.audio.onPauseChanged(autoPlay);
  }

  public Referee matchStats;

  private ControlMarker controlMarker;

  /**
   * The match begun last; exit() reports to its listener (QuitConfirmAction clears currentMatch
   * first).
   */
  private MatchLoop runningMatch;

  /**
   * Starts a match once both teams are built (squads, tactics, kits, controllers): teams back on
   * their starting sides, halves of GameConfig.defaultLimit real seconds from the first half on,
   * empty statistics, result and replay buffer, a fresh ball, and first as the referee's first-half
   * kick-off team; then the kick-off in the live mode. The clocks ballHeight and ballSpeed run on
   * from the last match, as the players' stamps on them assume.
   */
  public final void begin(MatchLoop match, Team first) {
    this.runningMatch = match;
    this.teams.teamList[0].teamSide = FieldSide.UP_FIELD;
    this.teams.teamList[1].teamSide = FieldSide.DOWN_FIELD;
    for (MatchPeriod period : MatchPeriod.values()) {
      // Every period gets the same length, GameConfig.defaultLimit, so this value must be set
      // before begin.
      period.progress = GameConfig.defaultLimit;
    }
    ClockState clock = this.collisionTracker;
    clock.half = MatchPeriod.FIRST_HALF;
    clock.remaining = -1.0F;
    clock.extraTime = clock.realTime = clock.totalTime = 0.0F;
    clock.seconds = 0;
    this.matchStats.refPlayer = first;
    this.matchStats.decided = false;
    this.matchStats.computeWaitTime();
    for (SideStats side : this.possessionTracker.sides) {
      side.reset();
    }
    this.replayCamera = new Tally();
    this.goalState.clear();
    // A new ball physics object per match, built on the current audio listener.
    this.ballPhysics = new BallBouncer(this.pitchState, this.audio);
    this.stateTimer = 0.0F;
    this.setAutoPlay(true);
    // The kick-off state is started for first before setState runs its update.
    this.stateMachine.kickOffState.start(first);
    this.setState(this.stateMachine.kickOffState);
    // After the constructor cameraMode is already pregame, so this call does nothing then and
    // enter() is not run.
    this.setCameraMode(this.cameraSet.pregame);
  }

  /**
   * Leaves the running match: match sounds off, no running match, menu music, and the listener of
   * the match begun last hears the score (home, away), or null when the match was neither completed
   * nor over.
   */
  public final void exit(boolean completed) {
    this.setAutoPlay(false);
    this.currentMatch = null;
    this.audio.onScreenEnter(Screen.MENU);
    if (this.runningMatch != null) {
      Tally result = null;
      if (completed || this.matchStats.isGameOver()) {
        // The result reuses the Tally created in begin; with side goals 2 and 1, bounds become
        // first 2, second 1.
        result = this.replayCamera;
        result.bounds.first = this.possessionTracker.sides[0].goals;
        result.bounds.second = this.possessionTracker.sides[1].goals;
      }
      MatchLoop match = this.runningMatch;
      // runningMatch is cleared before the listener runs, so a second exit from inside it reports
      // nothing.
      this.runningMatch = null;
      match.listener.onEvent(match.endpoints, result);
    }
  }
}
