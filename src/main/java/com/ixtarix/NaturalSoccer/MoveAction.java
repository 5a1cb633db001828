/*
 * Places the ball at a spot and rebuilds the formation around it. begin must come first; it stores
 * the owning team and the spot with z set to 0. update picks the owner's nearest player as
 * receiver, puts the ball at the spot, reforms and resets every player and deactivates them. Each
 * tick then keeps the ball pinned at the spot. When an action is attached, tick instead clamps the
 * spot's x to 0..68, runs the action and reactivates the players.
 */
package com.ixtarix.NaturalSoccer;

public final class MoveAction extends PlayerState {
  // Parameters
  public MatchPlayer receiver;
  private Team owner;
  public Vec3 destination = new Vec3();
  private Vec3 origin = new Vec3();

  public MoveAction(MatchEngine m) {
    super(m, 3);
  }

  public final void begin(Team owner, Vec3 destination) {
    super.clearAction();
    this.owner = owner;
    this.destination.copyFrom(destination);
    this.destination.z = 0;
    this.origin.copyFrom(Vec3.ZERO);
  }

  @Override public final void update () {
    receiver = owner.teamAI.findNearestPlayer(destination);
    destination.z = 1.295f;
    match.moveBall(destination, Vec3.ZERO);
    match.pitchState.velocity.setZero();
    receiver.startReceive(1.0f, ReceiveMode.FULL);
    for (Team team : match.teams.teamList) {
      team.teamAI.updateFormation(destination);
    }
    for (MatchPlayer player : match.pitchPlayers.players) {
      player.reset();
      player.team.teamAI.applyPosition(player.getPosition(), player);
    }
    // This runs after the formation loop, so the receiver ends on the spot itself and not at the
    // formation position it was given.
    receiver.getPosition().copyFrom(destination);
    receiver.getPosition().z = 0;
    match.cameraSettings.setPosition(match.pitchState.getPosition());
    match.kickState.controller = null;
    match.setPlayersActive(false);
  }

  @Override public final void tick () {
    if (!hasNoAction()) {
      destination.x = MathUtils.clamp(destination.x, 0.0f, 68.0f);
      match.moveBall(destination, Vec3.ZERO);
      action.execute();
      match.setPlayersActive(true);
    } else {
      match.moveBall(destination, Vec3.ZERO);
    }
  }

  @Override public final void accept (AbstractBehaviour v) {
    v.handleKick(this);
  }
}
