/*
 * Four named choices with no fields or behaviour of their own.
 */
package com.ixtarix.NaturalSoccer;

enum SlotMenuAction {
    SELECT_TEAM, BACK_TO_SLOT_SELECTION, START_LEAGUE, SET_OPTIONS
}
