/*
 * Runs a two-phase camera sequence after a goal. update() resets the timer and aims the camera at
 * the ball. tick() grows the zoom and a squared progress value, then shrinks both, and finally
 * whistles for the kick-off or, once the match is over, turns auto-play off.
 */
package com.ixtarix.NaturalSoccer;

public final class CelebrationState extends PlayerState {
	private Vec3 focus;
	public float timer;
	private float startTime;
	public float progress;

	public CelebrationState( MatchEngine g) {
		super( g, 8);
		focus = new Vec3();
	}

	@Override
	public final void clearAction() {
		super.clearAction();
	}

	@Override
	public final void update() {
		startTime = -1f;
		match.cameraSettings.setTarget( focus.copyFrom( match.pitchState.getPosition()), 1.0f);
		timer = 0f;
	}

	@Override
	public final void tick() {
		// Each tick adds match.kickAngle to the timer; in phase one, timer 1 gives scale 0.2 and
		// progress (1/2)² = 0.25.
		timer += match.kickAngle;
		if (startTime < 0f) {
			match.cameraRig.setScale( Math.min( 0.5f, timer / 5f));
			progress = Math.min(1f, timer / 2f);
			progress*=progress;
			// && binds tighter than ||, so phase two starts once stateTimer exceeds 2 and either
			// stateTimer exceeds 10 with teams swapped or hasPassOption() holds.
			if (match.stateTimer > 2.0f && (match.stateTimer > 10f && match.teams.teamsSwapped || hasPassOption()) ) {
				startTime = timer;
			}
		} else { 			
			match.cameraSettings.setTarget( GameConfig.pitchCenter, 0.1f);
			float delay = timer-startTime;
			match.cameraRig.setScale( Math.max( 0f, 0.5f-delay));
			progress = Math.max( 0f, 1f - delay);
			progress*=progress;
			if (match.matchStats.isGameOver()) {
				match.setAutoPlay( false);
			} else if (delay > 1.0f) {
				KickOffState kickOff = match.stateMachine.kickOffState;
				kickOff.start( match.matchStats.getAttackingSide());
				match.changeStateWithWhistle( kickOff, false);
			}
		}
	}

	@Override
	public final void accept(AbstractBehaviour behaviour) {
		behaviour.onThreat( this);
	}

}
