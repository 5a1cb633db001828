/*
 * Generates 18 teams of 16 players from the fixed tables, writing one fixed-size team record per
 * TEAMS row and sixteen player records per team into two parallel files. A single seeded Random
 * drives every name and skill draw in a set order, so the output changes only when the tables,
 * SQUAD or the order of draws change. Each team record lists the indexes of its players in the
 * players file. These are consecutive because players are written in team order.
 */
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Writes the bundled team and player databases, src/main/assets/database/teams and .../players,
 * in the layout that Database, DataRecordFile and PlayerStore read. Run from the repository root:
 * {@code java tools/MakeDatabase.java}. The output is the same on every run (fixed seed).
 */
public class MakeDatabase {
  // CountryCode ordinals (constant order in CountryCode.java).
  static final int ENG = 69, ESP = 72, GER = 83;
  // Position ordinals (Position.java). A squad of 16: the goalkeeper first, then the other ten
  // starters (4-3-3), then five substitutes.
  static final int GK = 0, LB = 2, CB = 3, RB = 4, LW = 6, RM = 11, CM = 9, CDM = 10, RW = 12, ST = 14;
  /**
   * SQUAD's order decides which player record each roster entry points to, so team t's players are
   * records 16t to 16t + 15. The position ordinals written come straight from these values.
   */
  static final int[] SQUAD = {GK, RB, CB, CB, LB, CDM, CM, CM, RW, ST, LW, GK, CB, CM, RM, ST};

  // Name, country, division (0 = first), strength 0..100, home kit, away kit. A kit is shirt,
  // shorts, socks, accent, trim as RGB.
  static final Object[][] TEAMS = {
    {"Northbridge United", ENG, 0, 84, "c8102e ffffff c8102e ffffff 000000", "ffffff 000000 ffffff c8102e c8102e"},
    {"Kingsport City", ENG, 0, 80, "6cabdd ffffff 6cabdd ffffff 1c2c5b", "1c2c5b 1c2c5b 1c2c5b 6cabdd ffffff"},
    {"Ashford Rovers", ENG, 0, 74, "034694 ffffff 034694 ffffff 034694", "f5e10a 034694 f5e10a 034694 034694"},
    {"Redcliffe Athletic", ENG, 0, 70, "7a263a 9bc3e6 7a263a 9bc3e6 ffffff", "ffffff 7a263a ffffff 7a263a 9bc3e6"},
    {"Harbour Town", ENG, 0, 66, "ffffff 001e62 ffffff 001e62 001e62", "fdb913 000000 fdb913 000000 000000"},
    {"Westmoor Wanderers", ENG, 0, 62, "fdb913 000000 000000 000000 fdb913", "231f20 fdb913 231f20 fdb913 fdb913"},
    {"Millbrook FC", ENG, 1, 58, "00a650 ffffff 00a650 ffffff 00a650", "000000 000000 000000 00a650 ffffff"},
    {"Stonegate Albion", ENG, 1, 55, "0057b8 ffffff ffffff 0057b8 ffffff", "ffd100 0057b8 ffd100 0057b8 0057b8"},
    {"Elmfield Town", ENG, 1, 52, "f36f21 000000 f36f21 000000 ffffff", "ffffff f36f21 ffffff f36f21 000000"},
    {"Carrow Vale", ENG, 1, 48, "6a1b9a ffffff 6a1b9a ffffff 6a1b9a", "9e9e9e 6a1b9a 9e9e9e 6a1b9a ffffff"},
    {"Real Costa Blanca", ESP, 0, 83, "ffffff ffffff ffffff febe10 00529f", "00529f 00529f 00529f febe10 ffffff"},
    {"Atletico Valmar", ESP, 0, 77, "cb3524 272e61 cb3524 ffffff 272e61", "272e61 272e61 272e61 cb3524 ffffff"},
    {"Deportivo Puerto Claro", ESP, 0, 69, "0067b1 0067b1 ffffff ffffff 0067b1", "ffffff 0067b1 0067b1 0067b1 ffffff"},
    {"UD Montesol", ESP, 0, 63, "ffe600 0b2a7a ffe600 0b2a7a 0b2a7a", "0b2a7a ffe600 0b2a7a ffe600 ffe600"},
    {"FC Rheinau", GER, 0, 82, "dc052d ffffff dc052d ffffff 0066b2", "ffffff dc052d ffffff dc052d dc052d"},
    {"SV Nordhafen", GER, 0, 76, "fde100 000000 fde100 000000 000000", "000000 fde100 000000 fde100 fde100"},
    {"Eintracht Lindenfeld", GER, 0, 68, "1d9053 ffffff 1d9053 ffffff 1d9053", "e32219 1d9053 e32219 ffffff ffffff"},
    {"TSV Altmark", GER, 0, 61, "005ca9 005ca9 ffffff ffffff 005ca9", "ffffff ffffff 005ca9 005ca9 005ca9"},
  };

  static final String[][] FIRST = {
    {"James", "Oliver", "Harry", "Jack", "George", "Thomas", "Daniel", "Ryan", "Luke", "Sam", "Callum",
        "Ben", "Joe", "Lewis", "Adam", "Jamie", "Connor", "Nathan", "Mark", "Owen"},
    {"Javier", "Sergio", "Pablo", "Alvaro", "Diego", "Carlos", "Ivan", "Raul", "Adrian", "Marcos",
        "Ruben", "Hugo", "Mario", "Dani", "Jorge", "Alberto"},
    {"Lukas", "Jonas", "Felix", "Leon", "Maximilian", "Paul", "Tim", "Niklas", "Jan", "Florian",
        "Tobias", "Sebastian", "Moritz", "Julian", "Kevin", "Dennis"}};
  static final String[][] LAST = {
    {"Smith", "Walker", "Hughes", "Turner", "Barnes", "Fletcher", "Cooper", "Ward", "Holt", "Price",
        "Bennett", "Marsh", "Dawson", "Kelly", "Foster", "Reid", "Hayes", "Porter", "Lowe", "Shaw",
        "Gibson", "Moss", "Archer"},
    {"Garcia", "Fernandez", "Lopez", "Martinez", "Sanchez", "Romero", "Navarro", "Torres",
        "Dominguez", "Vazquez", "Ramos", "Gil", "Serrano", "Molina", "Ortega", "Delgado", "Castro",
        "Rubio", "Marin", "Iglesias"},
    {"Muller", "Schmidt", "Schneider", "Fischer", "Weber", "Wagner", "Becker", "Hoffmann", "Koch",
        "Richter", "Klein", "Wolf", "Neumann", "Schwarz", "Braun", "Hartmann", "Kruger", "Lange",
        "Werner", "Vogel"}};

  public static void main(String[] args) throws IOException {
    File dir = new File("src/main/assets/database");
    dir.mkdirs();
    // Every nextInt call below takes the next value of one sequence, so inserting or reordering a
    // draw changes all later names and skills.
    Random rnd = new Random(20130615L);
    DataOutputStream teams = new DataOutputStream(new FileOutputStream(new File(dir, "teams")));
    DataOutputStream players = new DataOutputStream(new FileOutputStream(new File(dir, "players")));
    teams.writeByte(2); // FileVersion.FULL
    teams.writeShort(0);
    players.writeByte(2); // StoreVersion.CURRENT
    players.writeShort(1);
    // Index of the next player record. It grows by 16 per team, so with 18 teams it ends at 288.
    int slot = 0;
    for (Object[] t : TEAMS) {
      int country = (Integer) t[1], strength = (Integer) t[3];
      // Selects the FIRST/LAST name row: 0 is English, 1 is Spanish, and any other country falls
      // to the German row.
      int lang = country == ENG ? 0 : country == ESP ? 1 : 2;
      // A team record is 302 bytes: name 128, country 2, two kits 40, three single bytes,
      // nationality 64, squad size 1 and 32 roster shorts 64.
      writeString(teams, (String) t[0], 64);
      teams.writeShort(country);
      writeKit(teams, (String) t[4]);
      writeKit(teams, (String) t[5]);
      teams.writeByte(0); // roleCode: unused
      teams.writeByte((Integer) t[2]); // division
      teams.writeByte(strength);
      writeString(teams, "", 32); // nationality: unused
      teams.writeByte(SQUAD.length);
      // Fills all 32 roster entries. The first 16 hold player indexes (Ashford Rovers, the third
      // team, gets 32..47) and the rest hold -1.
      for (int j = 0; j < 32; j++) {
        teams.writeShort(j < SQUAD.length ? slot + j : -1);
      }
      for (int position : SQUAD) {
        // The last name is drawn before the first name even though it is written after it, and
        // this fixes the order of random draws.
        String last = LAST[lang][rnd.nextInt(LAST[lang].length)];
        writeString(players, FIRST[lang][rnd.nextInt(FIRST[lang].length)], 32);
        writeString(players, last, 32);
        writeString(players, last, 32); // short name, shown in the HUD
        players.writeShort(country);
        // A player record is 211 bytes: three 32-char names 192, country 2, position 1, rating 4,
        // value 4 and eight skill bytes.
        players.writeByte(position);
        // Skills in file order: finishing, passing, stamina, agility, aggression, strength, pace,
        // tackling. Forwards finish better, defenders tackle better, midfielders pass better.
        boolean attack = position >= LW && position != CM && position != CDM && position != RM;
        // With the SQUAD values, attack is true for LW, RW and ST, defend is true for LB, CB, RB
        // and CDM, and the goalkeeper is neither. CDM therefore also gets the midfield passing
        // bonus.
        boolean defend = position >= LB && position <= RB || position == CDM;
        int[] bonus = {attack ? 10 : defend ? -10 : 0, position == CM || position == CDM || position == RM ? 10 : 0,
            0, position == GK ? 10 : 0, defend ? 5 : 0, defend ? 5 : 0, attack ? 5 : 0, defend ? 10 : attack ? -10 : 0};
        byte[] skills = new byte[8];
        int sum = 0;
        for (int k = 0; k < 8; k++) {
          // Each skill is strength plus its bonus plus noise from −10 to +10, held to 20..99 so it
          // fits a signed byte. For a Northbridge United striker (strength 84), finishing is 84 +
          // 10 + noise, capped at 99.
          skills[k] = (byte) Math.max(20, Math.min(99, strength + bonus[k] + rnd.nextInt(21) - 10));
          sum += skills[k];
        }
        // The rating is the integer mean of the eight skills, rounded down, so it also lies within
        // 20..99.
        int rating = sum / 8;
        players.writeInt(rating);
        // The value grows with the square of the rating: 80 gives 6,400,000 and the top rating of
        // 99 gives 9,801,000, well inside int.
        players.writeInt(rating * rating * 1000); // market value
        players.write(skills);
      }
      slot += SQUAD.length;
    }
    teams.close();
    players.close();
  }

  /** A fixed field of size UTF-16 chars, padded with 0 chars. */
  static void writeString(DataOutputStream out, String s, int size) throws IOException {
    // writeChars writes two big-endian bytes per char. A string longer than size is written whole
    // and not cut, which would lengthen the record.
    out.writeChars(s);
    for (int i = s.length(); i < size; i++) {
      out.writeChar(0);
    }
  }

  /** Five ARGB ints with alpha 0xFF. */
  static void writeKit(DataOutputStream out, String kit) throws IOException {
    for (String c : kit.split(" ")) {
      // Each six-digit hex colour gets full alpha, so "c8102e" becomes 0xFFC8102E. One int is
      // written per space-separated colour, so five colours give 20 bytes.
      out.writeInt(0xFF000000 | Integer.parseInt(c, 16));
    }
  }
}
