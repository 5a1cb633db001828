/*
 * Holds the match's ball-possession state: the current holder, the last player and the last
 * outfield player to touch the ball, the pending pass receiver and the team in possession.
 * setBallHolder is the main entry point. It hands the ball on, tells the previous holder it no
 * longer receives, starts a dribble when the intended receiver takes the ball, and records
 * touches. updateTarget copies both teams' starting line-ups into teamPlayers and must run after
 * engine.teams holds both teams. Static helpers test whether a straight ball path passes near any
 * player.
 */
package com.ixtarix.NaturalSoccer;

public final class BallPossession {
	public Vec3 ballPosition = new Vec3();
	/**
	 * touchHeight is copied from engine.ballHeight each time setBallHolder changes the holder.
	 */
	public float ballDistance, touchHeight;
	public int touchCount;
	public MatchPlayer ballHolder, intendedReceiver, lastTouch, lastOutfieldTouch;
	public MatchPlayer[] playersByTeam = new MatchPlayer[2];
	public int holderIndex = -1;
	/**
	 * Indexed [team][slot]: two teams of eleven slots.
	 */
	public MatchPlayer[][] teamPlayers = new MatchPlayer[2][11];
	public final Vec3 scratch = new Vec3();
	public final Vec3[] scratchPoints = { new Vec3(), new Vec3() };
	public Team ballTeam;
	public boolean hasBall, ballOut;
	/**
	 * Set when the last kick was a header or high ball; then the keeper may catch a teammate's
	 * ball.
	 */
	public boolean ballClaimed;
	public float referenceSpeed;
	public final MatchEngine engine;
	/**
	 * passTimer is built here with 2; idleTimer is built in the constructor with 110.
	 */
	public final FixedIntervalTimer idleTimer, passTimer = new FixedIntervalTimer(2);
	public final Vec3[] kickPoints = { new Vec3(), new Vec3() };
	
	public BallPossession(MatchEngine engine) {
		this.engine = engine;
		idleTimer = new FixedIntervalTimer(110);
		new TimerInitializer();
	}
	
	public final void updateTarget() {
		// Possession is reset to team 0 whenever the line-ups are reloaded.
		ballTeam = engine.teams.teamList[0];
		// Cloned so later edits to teamPlayers leave the teams' startingPlayers arrays untouched.
		teamPlayers[0] = engine.teams.teamList[0].startingPlayers.clone();
		teamPlayers[1] = engine.teams.teamList[1].startingPlayers.clone();
	}
    
    // 0 within 1 unit of the segment, rising to 1 at 2 units; 1 when the point projects outside the segment
    public static float segmentDistance(float dx, float dy, Vec3 p1, Vec3 p2, Vec3 out) {
    	// Projection of p2 onto the direction (dx, dy) from p1. Zero dx and dy give NaN, which the
    	// range test turns into 1.
    	float t = ((p2.x - p1.x) * dx + (p2.y - p1.y) * dy) / (dx * dx + dy * dy);
    	
    	if (!(t >= 0 && t <= 1))
    		return 1;
    	// out is written only after the range test passes, so when 1 is returned for a point
    	// outside the segment, out keeps its old contents.
    	out.set2D(p1.x + t * dx, p1.y + t * dy);
    	float distance2d = out.distanceSquared2D(p2);
    	
    	// Example: a squared distance of 2.25 is 1.5 units, giving 0.5.
    	if (distance2d < 4)
    		return distance2d < 1 ? 0 : (float)Math.sqrt(distance2d) - 1;
    	return 1;
    }
	
    public static boolean isPathBlocked(Vec3 p1, Vec3 p2, MatchPlayer[] players, MatchPlayer ignore) {
    	// Default margin is half a unit.
    	return isPathBlocked(p1, p2, players, ignore, 0.5f);
    }
    
    /**
     * True if any player other than ignore lies within margin of the segment p1 to p2.
     */
    public static boolean isPathBlocked(Vec3 p1, Vec3 p2, MatchPlayer[] players, MatchPlayer ignore, float margin) {
    	// The box is the segment's bounds grown by margin on each side, so any player within
    	// margin of the segment lies inside it.
    	float minX = Math.min(p1.x, p2.x) - margin;
    	float maxX = Math.max(p1.x, p2.x) + margin;
    	float minY = Math.min(p1.y, p2.y) - margin;
    	float maxY = Math.max(p1.y, p2.y) + margin;
    	// distanceToSegment is compared against the squared margin, so its result is treated as a
    	// squared distance: with the 0.5 default, 0.25 is the limit.
    	float marginSqr = margin * margin;

    	for (MatchPlayer player : players) {
    		if (player != ignore) {
    			Vec3 pos = player.getPosition();
    			// The box test runs first, so the segment distance is computed only for players
    			// near the path.
    			if (pos.x >= minX && pos.x <= maxX && pos.y >= minY && pos.y <= maxY
    					&& pos.distanceToSegment(p1, p2) <= marginSqr)
    				return true;
    		}
        }   
    	return false;
    }
    
    public final void setBallHolder(MatchPlayer player, float time) {
    	// Set even when the change below is refused.
    	hasBall = true;
    	
    	if (ballHolder != player) {
    		// Updated before the goalkeeper check below, so a refused hand-over still records the
    		// current ball height.
    		touchHeight = engine.ballHeight;
        	if (ballHolder != null && player != null) {
        		// A holder flagged isGoalkeeper keeps the ball; hasBall and touchHeight were already
        		// updated above.
        		if (ballHolder.isGoalkeeper) return;
        		
        		// The previous holder is switched to NO_BALL_RECEIVING before the new holder is
        		// stored.
        		ballHolder.startReceive(time, ReceiveMode.NO_BALL_RECEIVING);
        	}
        	ballHolder = player;
        	
       		if (ballHolder != null) {
       			ballTeam = ballHolder.team;
        		
       			// The dribble starts only for the player who was the pass target. The speed is
       			// forwardSpeed scaled by how closely the player's velocity lines up with the pitch
       			// velocity.
       			if (intendedReceiver == ballHolder) {
       				// Falls linearly with the absolute angle: 0 gives 1, π/2 gives 0.5, π gives 0.
       				float factor = 1 - (float)(Math.abs(player.velocity.signedAngleTo(engine.pitchState.velocity)) / Math.PI);
       				player.formation.player = player;
       				player.formation.dribbleTo(player.velocity,
       						factor * player.motion.forwardSpeed);
       			}
       			// Any pending pass target is cleared once someone takes the ball.
       			intendedReceiver = null;
       			// The kick controller is cleared, so no earlier kick stays in control once a
       			// player holds the ball.
       			engine.kickState.controller = null;
        		lastTouch = ballHolder;
        		
        		// lastOutfieldTouch changes only when the new holder's isGoalkeeper is false.
        		if (lastTouch.isGoalkeeper) return;
        		lastOutfieldTouch = lastTouch;
        	}
        }
    }
    
    /**
     * True only when a holder exists and is flagged isGoalkeeper.
     */
    public final boolean hasBallHolder() {
		return ballHolder != null && ballHolder.isGoalkeeper;
	}
    
    /**
     * player must not be null; it is dereferenced right away.
     */
    public final void setLastTouch(MatchPlayer player) {
    	lastTouch = player;
    	
		if (lastTouch.isGoalkeeper) return;
		lastOutfieldTouch = lastTouch;	
    }
    
	public final float getDistanceToGoal() {
		// The result is a speed difference, not a distance: a ball speed of 12 and a
		// referenceSpeed of 8 give 4.
		return engine.ballSpeed - referenceSpeed;
	}
	
	/**
	 * An index outside 0 or 1 throws ArrayIndexOutOfBoundsException.
	 */
	public final MatchPlayer getPlayerFor(Team team) {
		// team.index must be 0 or 1.
		return playersByTeam[team.index];
	}
}
