/*
 * Builds one instance each of the pregame, play and replay states, all bound to the same
 * MatchEngine.
 */
package com.ixtarix.NaturalSoccer;

public final class GameStates {
	
	public final GameplayState pregame;
	public final PlayState play;
	public final ReplayState replay;
	
	public GameStates(MatchEngine context) {
		
		pregame = new GameplayState(context);
		play = new PlayState(context);
		replay = new ReplayState(context);
	}
}
