/*
 * Sound cues for ball contact, goals, goalkeeping, whistles and audience reactions.
 */
package com.ixtarix.NaturalSoccer;

public enum SoundEvent {
	BOUNCE, DRIBBLE, HIT_POST, HIT_NET, BALL_HIT_BOARD, GOAL, SHOOT, GOALIE_PARRY, GOALIE_CATCH, PASS, THROW_IN, WHISTLE, AUDIENCE_AMBIENT, AUDIENCE_NEAR_MISS, AUDIENCE_DRUMS, AUDIENCE_BOO
}
