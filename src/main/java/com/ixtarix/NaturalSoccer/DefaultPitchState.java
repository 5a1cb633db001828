/*
 * Body subclass that adds nothing; MatchEngine's pitchState instance is the ball.
 */
package com.ixtarix.NaturalSoccer;

final class DefaultPitchState extends Body {}
