/*
 * Holds one player's pitch state and the rules for when they may take the ball. startReceive opens
 * a receive window and cancelReceive closes it, both measured against match.ballHeight. The
 * canReceive family of checks reads that window together with isIdle, which is true while walk is
 * the current action. updateMotion fills motion and inputState with speeds from the sub-rules flag
 * or the CPU level. setAction, leaveActive and updateMotion decide which PlayerActionSet action is
 * current.
 */
package com.ixtarix.NaturalSoccer;

/**
 * Receive window, action and per-player speed settings for one player of a team.
 */
public final class MatchPlayer extends MovingObject {
    /**
     * Static and mutable: a write to it changes it for every user.
     */
    public static final Vec3 OFFSCREEN_POSITION = new Vec3(-1000.0f, GameConfig.pitchCenter.y, 0.0f);
    public float forwardSpeed;
    public int actionTimer;
    private ReceiveMode receiveMode;
    public PlayerProfile body;
    public float stamina;
    public int playerNumber;
    public float kickCooldown;
    public float focusDistanceSquared;
    public int lastTouchTick;
    public float fatigue;
    public int animFrame;
    /**
     * Compared with match.ballHeight; set to -1 by cancelReceive.
     */
    private float receiveDeadline;
    public final Vec3 velocity2;
    public final Vec3 targetPos;
    private MotionState inputState;
    public final MotionState motion;
    public float randomSeed;
    private MatchEngine match;
    public final Team team;
    public boolean isGoalkeeper;
    public AbstractBehaviour formation;
    public PlayerActionSet behaviour;
    public PlayerAction currentAction;
    public int yellowCards;

    static {
        // constructed only for the side effects of its constructor
        new StaticInitializer();
    }

    public MatchPlayer(MatchEngine match, Team team, boolean goalkeeper) {
        this.velocity2 = new Vec3();
        this.targetPos = new Vec3();
        this.inputState = new MotionState();
        this.motion = new MotionState();
        // Starts in [0, 1) from Math.random, drawn once per player.
        this.randomSeed = (float) Math.random();
        this.match = match;
        this.team = team;
        this.isGoalkeeper = goalkeeper;
        team.addPlayer(this);
        // Goalkeepers start from the away kickoff formation, others from the home one.
        this.formation = goalkeeper ? match.awayKickoff : match.homeKickoff;
        this.behaviour = new PlayerActionSet(match, this);
        // Every player starts on run, so setAction works at once; it refuses changes only while
        // walk is current.
        this.currentAction = behaviour.run;
    }

    /**
     * A non-positive speed leaves the previous deadline and mode untouched.
     */
    public final void startReceive(float speed, ReceiveMode mode) {
        if (speed > 0.0f) {
            // Example: ballHeight 10 and speed 5 set the deadline to 15, so isReceiveTimedOut is
            // true until ballHeight passes 15.
            this.receiveDeadline = this.match.ballHeight + speed;
            this.receiveMode = mode;
        }
    }

    public final void cancelReceive() {
        this.receiveDeadline = -1.0f;
    }

    /**
     * True while the match clock is at or before the deadline; after cancelReceive it is false for
     * any clock above -1.
     */
    public final boolean isReceiveTimedOut() {
        return this.match.ballHeight <= this.receiveDeadline;
    }

    /**
     * Inside the window only NO_BALL_RECEIVING allows receiving; idle (walking) players never can.
     */
    public final boolean canReceiveBall() {
        return !this.isIdle() && (!this.isReceiveTimedOut() || this.receiveMode == ReceiveMode.NO_BALL_RECEIVING);
    }

    public final boolean isReceiving() {
        return !this.isIdle() && !this.isReceiveTimedOut();
    }

    public final boolean hasFullReceiveLapsed() {
        // True only inside the window and only in FULL mode.
        return this.isReceiveTimedOut() && this.receiveMode == ReceiveMode.FULL;
    }

    public final float getTopSpeed() {
        return this.isGoalkeeper ? 2.6f : 1.85f;
    }

    /**
     * Ignored while walking, so leaveActive's walk sticks and reset cannot undo it.
     */
    public final void setAction(PlayerAction action) {
        if (this.currentAction != this.behaviour.walk) {
            this.currentAction = action;
            // fatigue restarts at 0 with each accepted action change.
            this.fatigue = 0.0f;
        }
    }

    /**
     * Returns true if this is the current ballHolder
     */
    public final boolean isBallHolder() {
        return this == this.match.inputState.ballHolder;
    }

    public final float getBallDistance() {
        // NaN for anyone but the current holder.
        return this == this.match.inputState.ballHolder ? this.match.ballHeight - this.match.inputState.touchHeight : Float.NaN;
    }

    @Override
    public final String toString() {
        return "PLY " + this.playerNumber + " of " + team.index;
    }

    public final void reset() {
        // Keeps x and y, puts the player on the ground, and asks for run, which setAction ignores
        // for a walking player.
        this.velocity.setZero();
        final Vec3 pos = this.getPosition();
        pos.z = 0.0f;
        this.setAction(this.behaviour.run);
    }

    public final void updateMotion() {
        // With sub rules s1 is 1: goalkeepers get 6.6 forward and side, others 11 forward, 9.9 side,
        // jump 10.494. Otherwise half averages cpuLevel with 1, so cpuLevel 0.8 gives goalkeepers 5.94.
        float s1 = team.hasSubRules() ? 1f : GameConfig.cpuLevel;
        float half = (s1 + 1f) / 2f;
        float f = this.isGoalkeeper ? 6.6000004f * half : 11.0f * s1;
        final MotionState motion = this.motion;
        final MotionState prevMotion = this.inputState;
        // motion and inputState get the same forward, side and jump speeds; only motion gets
        // friction and the skill adjustment.
        prevMotion.forwardSpeed = f;
        motion.forwardSpeed = f;
        f = this.isGoalkeeper ? 6.6000004f * half : s1 * 9.9f;
        prevMotion.sideSpeed = f;
        motion.sideSpeed = f;
        this.motion.jumpSpeed = this.inputState.jumpSpeed = s1 * 10.4939995f;
        this.motion.friction = 1.0f;
        // Goalkeepers keep the base values. For the others, a set uniformSkills is used instead of
        // the player's own body.skills, so body must be set when uniformSkills is null.
        if (!this.isGoalkeeper) {
            if(GameConfig.uniformSkills!=null)
                GameConfig.uniformSkills.applyTo(motion);
            else
            body.skills.applyTo(motion);
        }
        // Assigned directly, so unlike setAction this also leaves walk.
        this.currentAction = this.behaviour.run;
        // The animation restarts from its first frame with the new run action.
        this.animFrame = 0;
    }

    public final boolean isIdle() {
        return this.currentAction == this.behaviour.walk;
    }

    public final void joinActive() {
        // Counterpart of the benchPlayers removal in leaveActive.
        team.benchPlayers.add(this);
    }

    public final void leaveActive() {
        // walk is set first, while the player can still change action; after that, setAction calls
        // are ignored.
        this.setAction(this.behaviour.walk);
        team.benchPlayers.remove(this);
        this.team.removePlayer(this);
    }

    public final PlayerProfile getBody() {
        return body;
    }

    /** Hair and skin colours for the individualized sprite, keyed by the player's name. */
    public final PlayerAppearance getAppearance() {
        // A new object per call; the same shortName always gives the same colours.
        return new PlayerAppearance(body.shortName);
    }

    /** Hook after each kick or touch of the ball; nothing is recorded. */
    public static void onBallAction() {
    }

    public static boolean isDisabled() {
        return false;
    }

    public final boolean isInPlay() {
        // Parsed as (not human and not home kickoff) or most recent substitute.
        return !this.isGoalkeeper && !this.formation.equals(this.match.homeKickoff) || this.team.lastSub == this.playerNumber;
    }

}
