/*
 * Three grades GoalieAI assigns to how near a shot line crosses the goal.
 */
package com.ixtarix.NaturalSoccer;

	enum DangerLevel {
		NONE,
		LOW,
		HIGH;
	}
