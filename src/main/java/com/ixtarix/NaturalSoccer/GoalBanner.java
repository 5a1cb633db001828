/*
 * Shows a goal caption for 5 seconds and then moves the match to the kick-off state. show()
 * refills one reused text buffer. tick() advances the timer; on completion it switches the state
 * and, when auto-replay is on, the camera mode.
 */
package com.ixtarix.NaturalSoccer;

public final class GoalBanner extends TimedAction {
	public MatchPlayer scorer;
	private StringBuilder text;
	public Participant goal;

	public GoalBanner( MatchEngine g) {
		super( g, 9);
		text = new StringBuilder( 100);
	}

	public final GoalBanner show( MatchPlayer player, Participant other) {
		scorer = player;
		super.startTimer( 5f);
		goal = other;
		text.setLength( 0);
		text.append( goal.starting ? "OWN GOAL" : "G O A L !"); text.append( '\n');
		text.append( "by "); other.player.appendFullName( text); text.append( " (");
		// fatigue is shown truncated to one decimal: 23.47 gives t = 234 and the text 23.4m.
		int t = (int)(goal.fatigue * 10f);
		text.append( t / 10); text.append( '.'); text.append( t % 10); text.append( 'm');
		text.append( ')');
		return this;
	}

	@Override
	public final void update() {

	}

	@Override
	public final void tick() {
		super.tick(); 
		if (isComplete()) {
			match.setState( match.stateMachine.kickOffState);
			if (GameConfig.autoReplay) {
				match.setCameraMode( match.cameraSet.play);
			}
		}
	}

	@Override
	public final void accept(AbstractBehaviour behaviour) {
		behaviour.onPass( this);
	}

	/**
	 * The stateTimer threshold grows with the player's randomSeed: 1 needs more than 0.8.
	 */
	public final boolean canCelebrate( MatchPlayer player) {
		// This also requires the player's team formation to equal goal.actor.
		return (match.stateTimer > 0.3f + 0.5f*player.randomSeed && player.team.getFormation() == goal.actor);
	}

	@Override
	public final CharSequence getDebugText() {
		// The builder itself is returned, so the next show() rewrites text already handed out.
		return text;
	}

}
