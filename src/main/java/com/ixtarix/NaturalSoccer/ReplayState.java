package com.ixtarix.NaturalSoccer;

public final class ReplayState extends GameState {

	public ReplayState(MatchEngine context) {
		super(context);
	}
	
	@Override
	public final void update(float deltaTime) {
		
		// The camera controller gets the unscaled deltaTime.
		context.ballCamera.controller.update(deltaTime);
		
		float timeScale = context.timeScale;
		
		// Only while the engine is in the play state is pregame updated, with the engine's time
		// scale applied. Otherwise the event queue just renders.
		if (context.currentState == context.stateMachine.play) {	
			context.cameraSet.pregame.update(timeScale * deltaTime);  //  scaled timestep
		} else {
			context.eventQueue.render();
		}
				
	}

	@Override
	public final void enter() {
		context.cameraRig.activate();
		context.ballCamera.controller.start();
	}


	@Override
	public final void exit() {
	}

}
