/*
 * Fills a reused character buffer with the minute text without building new strings. updateText
 * sets the length first and then overwrites each slot with the minute digits, an optional plus
 * sign and added digits, and a closing minute mark.
 */
package com.ixtarix.NaturalSoccer;

/** Text of {@link MinuteDisplay#minutes} plus its optional {@code +n} suffix and a trailing
 * minute mark. */
public final class MinuteText extends com.badlogic.gdx.utils.StringBuilder {

  private MinuteDisplay owner;

  public MinuteText(MinuteDisplay owner) {
    super(8);
    this.owner = owner;
    setLength(4);
  }

  public void updateText() {
    // The length counts the minute digits plus the trailing mark.
    final int length;
    if (owner.minutes > 99) {
      length = 4;
    } else if (owner.minutes > 9) {
      length = 3;
    } else {
      length = 2;
    }
    int i = length;
    if (owner.addedMinutes > 0) {
      i++;
      // This adds one slot for '+' and one or two for the added digits. For example, 45 with 3
      // added gives "45+3'", length 5.
      i += (owner.addedMinutes > 9 ? 2 : 1);
    }
    setLength(i);
    i = 0;
    if (owner.minutes > 99) {
      // The hundreds digit is always written as '1'. For example, 105 gives "105'".
      setCharAt(i++, '1');
    }
    if (owner.minutes > 9) {
      setCharAt(i++, (char) (((owner.minutes / 10) % 10) + '0'));
    }
    setCharAt(i++, (char) ((owner.minutes % 10) + '0'));
    if (owner.addedMinutes > 0) {
      setCharAt(i++, '+');
      if (owner.addedMinutes > 9) {
        setCharAt(i++, (char) (((owner.addedMinutes / 10) % 10) + '0'));
      }
      setCharAt(i++, (char) ((owner.addedMinutes % 10) + '0'));
    }
    setCharAt(i++, '\'');
  }
}
