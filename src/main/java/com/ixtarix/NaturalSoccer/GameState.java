/*
 * Abstract base for states sharing one MatchEngine; subclasses implement enter, exit and update
 * with a time step.
 */
package com.ixtarix.NaturalSoccer;

public abstract class GameState {
	
	   final protected MatchEngine context;

	   public GameState(MatchEngine context) {
	      this.context = context;
	   }
	
	
	public abstract void update(float deltaTime);
	
	public abstract void enter();
	
	public abstract void exit();
}
