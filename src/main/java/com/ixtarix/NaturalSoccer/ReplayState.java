package com.ixtarix.NaturalSoccer;

public final class ReplayState extends GameState {

	public ReplayState(MatchEngine context) {
		super(context);
	}
	
	@Override
	public final void update(float deltaTime) {
		
		// The camera controller gets the unscaled deltaTime.
		context.ballCamera.target.update(deltaTime);
		
		// Only during the half-/full-time break (fallState) is pregame updated, so it runs on under
		// the menu. Otherwise the camera just renders.
		if (context.currentState == context.stateMachine.fallState) {	
			context.cameraSet.pregame.update(deltaTime);  //  GameplayState applies timeScale itself
		} else {
			context.cameraSettings.render();
		}
				
	}

	@Override
	public final void enter() {
		context.cameraRig.show();
	}


	@Override
	public final void exit() {
	}

}
