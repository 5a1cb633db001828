package com.ixtarix.NaturalSoccer;

public final class PlayState extends GameState {
	
	private ReplayBuffer match;
	
	
	public PlayState(MatchEngine context) {
		super(context);
																	
		this.match = context.goalState;
	}
	
	
	@Override
	public final void update(float deltaTime) {
		
		final float timeScale;
		
		// In REPLAY_2_MOVIE mode input is ignored and playback advances a fixed 1/60 per frame.
		if (match.mode != ReplayMode.REPLAY_2_MOVIE) {
			
			//  playback speed from player input
			
			float factor = 0.5f;
			
			Vec3 input = VectorPool.acquire();
			
			// Without stick deflection past 0.1, playback runs at half speed. Otherwise x * 3 is
			// used, so x = -1 gives -3.
			for (Gamepad player: context.gamepads) {
				
				player.copyStickTo(input);
				
				if (Math.abs(input.x) > 0.1f) {
					
					factor = input.x * 3;
					match.setState(PlaybackState.PLAY);  //  resume from pause
	
					// The first player with deflection decides; later players' SHOOT and PASS are
					// not checked this frame.
					break;
				}
				
				
				// SHOOT and PASS return before advancing, so that frame does not move the replay.
				if (player.isJustPressed(ActionType.SHOOT)) {
					context.setCameraMode(context.cameraSet.pregame);  //  return to pregame state
					return;
				}
				if (player.isJustPressed(ActionType.PASS)) {
					match.setState(match.state == PlaybackState.PLAY ? PlaybackState.PAUSE : PlaybackState.PLAY);  //  toggle pause
					player.resetButton(ActionType.PASS);  //  one toggle per press: the match runs two substeps per pad update
					return;
				}
				
			}
			
			timeScale = factor * deltaTime;
								
		} else {
			timeScale = 1.0f/60.0f;
		}
		
		
		if (match.state != PlaybackState.PAUSE) {
			match.advance( timeScale );  //  advance replay by the scaled timestep
			context.cameraSettings.render();
		}
		
	}
	
	
	@Override
	public final void enter() {
		context.cameraRig.hide();
	}
	
	
	@Override
	public final void exit() {
		match.beginPlayback();
		context.cameraSettings.follow(match.output);
	}
	
}
