/*
 * Plain holder of six public int pad values, marked with the JsonBean annotation.
 */
package com.ixtarix.NaturalSoccer;

import com.ixtarix.games.ballsports.base.JsonBean;

@JsonBean
public class PadInput {
    public int A;
    public int B;
    public int STICK_X;
    public int STICK_Y;
    public int X;
    public int Y;

}
