/*
 * League team record with a home flag and tactics; one constructor starts with one TeamRef entry,
 * the other copies fields from a database entry.
 */
package com.ixtarix.NaturalSoccer;

public final class LeagueTeam extends RecordWithEntries {
  public boolean home;
  /**
   * Both constructors get a new TeamStats object from this initializer.
   */
  public TeamStats tactics = new TeamStats();

  @Override public final PlayerProfile getEntry () {
    // A new TeamRef is returned on every call.
    return new TeamRef();
  }

  /**
   * Starts with exactly one TeamRef entry.
   */
  public LeagueTeam () {
    entries.add(new TeamRef());
  }

  /**
   * Builds a team from a database entry; unlike the no-arg constructor, it adds no TeamRef entry,
   * and form and skill get new KitColors objects.
   */
  public LeagueTeam (DatabaseEntry e) {
    entryId = e.entryId;
    form = new KitColors(e.form);
    nationality = e.nationality;
    shirtNumber = e.shirtNumber;
    skill = new KitColors(e.skill);
    name = e.name;
    category = e.category;
    roleCode = e.roleCode;
    age = e.age;
  }
}
