package com.ixtarix.NaturalSoccer;

/**
 * Ball operations issued with a ball position and the Player2 acting on it.
 */
public interface PlayerActions {
	Player2 getPlayerAt(Vec3 point);
	void setBallPosition(Vec3 position);
	void moveBallTo(Vec3 position, Player2 player);
	void passBall(Vec3 ballPosition, Player2 player, CrossEvent event);
	void volleyBall(Vec3 ballPosition, Player2 player, VolleyEvent event);
	void placeBallWith(Vec3 ballPosition, Player2 player, boolean isTactical);
	void setBallOwner(Vec3 ballPosition, Player2 player);
}
