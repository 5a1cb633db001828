/*
 * Events that move TeamSelectStep between controller assignment, team choice, the tutorial and
 * kickoff.
 */
package com.ixtarix.NaturalSoccer;

enum TeamSelectEvent {
    SELECT_TEAM_A,
    SELECT_TEAM_B,
    BACK_TO_MAIN_MENU,
    START_MATCH,
    SHOW_INTERMEDIATE_HOW_TO_PLAY_SCREEN,
    CONTROLLER_ASSIGNMENT,
}
