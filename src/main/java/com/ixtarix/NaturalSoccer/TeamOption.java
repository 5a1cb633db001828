/*
 * Team option row that skips the entry equal to the screen's selected team. Every value in the row
 * must be a DatabaseEntry.
 */
package com.ixtarix.NaturalSoccer;

/** Team row that marks the currently selected team */
final class TeamOption extends OptionsRow {
    private TeamSelectScreen owner;
    TeamOption(TeamSelectScreen owner, OptionsStage stage, OptionList options) {
        super(stage, options);
        this.owner = owner;
    }
    @Override protected final boolean isItemSkipped(Object value) {
        return ((DatabaseEntry)value).equals(owner.selectedTeam);
    }
}
