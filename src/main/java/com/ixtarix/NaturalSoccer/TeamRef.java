package com.ixtarix.NaturalSoccer;

public final class TeamRef extends PlayerProfile {
   public TeamRef() {
      new Marker2();
   }

   /**
    * Fields are copied one by one, skills included, into this object's own skills. A new field in
    * PlayerProfile is not copied unless it is added here.
    */
   public TeamRef(PlayerProfile source) {
      new Marker2();
      this.slot = source.slot;
      this.firstName = source.firstName;
      this.lastName = source.lastName;
      this.shortName = source.shortName;
      this.value = source.value;
      this.rating = source.rating;
      this.nationality = source.nationality;
      this.position = source.position;
      this.skills.finishing = source.skills.finishing;
      this.skills.passing = source.skills.passing;
      this.skills.stamina = source.skills.stamina;
      this.skills.agility = source.skills.agility;
      this.skills.aggression = source.skills.aggression;
      this.skills.strength = source.skills.strength;
      this.skills.pace = source.skills.pace;
      this.skills.tackling = source.skills.tackling;
   }
}
