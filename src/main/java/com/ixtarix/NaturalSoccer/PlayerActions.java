package com.ixtarix.NaturalSoccer;

/**
 * Ball operations issued with a ball position and the MatchPlayer acting on it.
 */
public interface PlayerActions {
	MatchPlayer findNearestPlayer(Vec3 point);
	void updateFormation(Vec3 position);
	void applyPosition(Vec3 position, MatchPlayer player);
	void applyPositionAwayFromBall(Vec3 ballPosition, MatchPlayer player, MarkState event);
	void applyPositionAwayFromSpot(Vec3 ballPosition, MatchPlayer player, ChaseState event);
	void applyPositionGuarded(Vec3 ballPosition, MatchPlayer player, boolean isTactical);
	void applyDefaultPosition(Vec3 ballPosition, MatchPlayer player);
}
