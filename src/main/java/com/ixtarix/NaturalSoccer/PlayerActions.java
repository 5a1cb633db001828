package com.ixtarix.NaturalSoccer;

/**
 * Ball operations issued with a ball position and the Player2 acting on it.
 */
public interface PlayerActions {
	Player2 findNearestPlayer(Vec3 point);
	void updateFormation(Vec3 position);
	void applyPosition(Vec3 position, Player2 player);
	void applyPositionAwayFromBall(Vec3 ballPosition, Player2 player, MarkState event);
	void applyPositionAwayFromSpot(Vec3 ballPosition, Player2 player, ChaseState event);
	void applyPositionGuarded(Vec3 ballPosition, Player2 player, boolean isTactical);
	void applyDefaultPosition(Vec3 ballPosition, Player2 player);
}
