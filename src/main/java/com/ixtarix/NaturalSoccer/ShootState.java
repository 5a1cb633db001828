/*
 * Prepares a shot restart at a ground-level spot. update() takes the team's first ordered player
 * as taker, puts the ball on the spot, gives everyone default positions and deactivates them. It
 * then places the taker 3 to just under 5 units against the team's direction in y, with an x
 * offset from randomBetween(-1, 1). tick() calls startReceive every tick and runs the action once
 * hasNoAction() is false and the taker is within 1 unit.
 */
package com.ixtarix.NaturalSoccer;

public final class ShootState extends PlayerState {
	public Team team;
	public MatchPlayer participant;
	private Vec3 target;
	private Vec3 oldTarget;

	public ShootState( MatchEngine g) {
		super( g, 2);
		target = new Vec3();
		oldTarget = new Vec3();
	}

	public final void start( Team teamInPossession, Vec3 goalPos) {
		super.clearAction();
		team = teamInPossession;
		target.copyFrom( goalPos);
		target.z = 0;
		oldTarget.copyFrom( Vec3.ZERO);
	}	

	@Override
	public final void update() {
		participant = team.orderedPlayers[0]; 
		match.moveBall( target, Vec3.ZERO); 
		match.pitchState.position.setZero();
		participant.startReceive( 1.0f, ReceiveMode.FULL);
		for (MatchPlayer p : match.pitchPlayers.players) {
			PlayerActions t = p.team.teamAI;
			t.applyDefaultPosition( p.getPosition(), p);
			p.reset();
		}
		participant.getPosition().copyFrom( target);
		participant.getPosition().y += -(3.0 + 2.0 * Math.random()) * team.teamSide.direction;
		participant.getPosition().x += MathUtils.randomBetween( -1, 1);
		match.cameraSettings.setPosition( match.pitchState.getPosition());
		match.setPlayersActive( false);
		match.kickState.controller = null;
	}

	@Override
	public final void tick() {
		if (!hasNoAction()) {
			if (participant.getPosition().distanceSquared2D(target) < 1) {
				match.setPlayersActive( true);
				action.execute();
			}
		}
		participant.startReceive( 1.0f, ReceiveMode.FULL);
	}

	@Override
	public final void accept(AbstractBehaviour behaviour) {
		behaviour.handleDribble( this);
	}
}
