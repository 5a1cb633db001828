/*
 * Sets up a restart at a ground-level spot. start() records the team and the target. update()
 * picks that team's player nearest the target, moves the ball there, repositions and deactivates
 * every player, and places the taker. tick() resumes play and runs the action once hasNoAction()
 * is false and the taker is within 1 unit.
 */
package com.ixtarix.NaturalSoccer;

public final class DribbleState extends PlayerState {
	private Team team;
	private Vec3 target;
	private Vec3 oldTarget;
	public MatchPlayer participant;

	public DribbleState( MatchEngine g) {
		super( g, 5);
		target = new Vec3();
		oldTarget = new Vec3();
	}

	public final void start( Team t, Vec3 location) {
		super.clearAction();
		team = t;
		target.copyFrom( location);
		target.z = 0;
		oldTarget.copyFrom( Vec3.ZERO);
	}	

	@Override
	public final void update() {
		participant = team.teamAI.findNearestPlayer( target); 
		match.moveBall( target, Vec3.ZERO);
		match.pitchState.position.setZero();
		participant.startReceive( 1.0f, ReceiveMode.FULL);
		for (Team t : match.teams.teamList) {		
			t.teamAI.updateFormation( target);
		}
		for (MatchPlayer p : match.pitchPlayers.players) {
			p.reset();

			if (p.isGoalkeeper) {
				GoalieAI.computeOutfieldPosition( match, p, p.getPosition());
			} else {
				p.team.teamAI.applyPosition( p.getPosition(), p);
			}
		}		
		// This runs after the loop so it overrides the formation position just given. The taker
		// sits 2 units along the team's direction in y and 2 units outward in x; for example, a
		// target left of centre gives x − 2.
		participant.getPosition().copyFrom( target);
		participant.getPosition().y += 2f * team.teamSide.direction;
		participant.getPosition().x += target.x < GameConfig.pitchCenter.x ? -2f : 2.0f;

		match.cameraSettings.setPosition( match.pitchState.getPosition());
		match.kickState.controller = null;
		match.setPlayersActive( false);
	}
	

	@Override
	public final void tick() {
		if (!hasNoAction()) {
			if (participant.getPosition().distanceSquared2D(target) < 1f) {
				match.setPlayersActive( true);
				participant.startReceive( 3, ReceiveMode.FULL);
				action.execute();
			}
		}
	}

	@Override
	public final void accept(AbstractBehaviour behaviour) {
		behaviour.handleShot( this);
	}
}
