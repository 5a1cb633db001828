/*
 * Plain data for one player: identity, position, nationality, rating, value, and a skills object
 * that is created once and never replaced.
 */
package com.ixtarix.NaturalSoccer;

import java.io.IOException;

public class PlayerProfile {
  public int slot;

  public Position position;
  public CountryCode nationality;

  public String firstName, lastName;
  public String shortName;

  public int rating;
  public int value;
  public final PlayerSkills skills = new PlayerSkills();

  @Override
  public String toString() {
    return shortName;
  }

  /**
   * Appends the first name, then a space and the last name only if the last name is non-empty. An
   * IOException is printed, not rethrown, so output may be partial.
   */
  public final void appendFullName(Appendable appendable) {
    try {
      appendable.append(firstName);
      // lastName must be non-null; firstName is appended as it is.
      if (lastName.length() > 0) {
        appendable.append(" ").append(lastName);
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
