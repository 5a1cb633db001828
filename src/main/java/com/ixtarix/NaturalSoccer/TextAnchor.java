/*
 * Anchors that ScreenText.layoutText turns into screen coordinates for its text.
 */
package com.ixtarix.NaturalSoccer;

public enum TextAnchor {
   BOTTOM_LEFT,
   TOP_CENTER,
   TOP_LEFT,
   BESIDES_TIME,
   BOTTOM_RIGHT
}
