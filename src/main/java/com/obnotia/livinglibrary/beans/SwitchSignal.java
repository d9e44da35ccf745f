/*
 * Holds the two slot numbers as plain ints, with a getter and a setter for each.
 */
package com.obnotia.livinglibrary.beans;

/** The director's switch_msg: the camera slot on air (pgm) and in preview (pvw). */
public class SwitchSignal {
    private int pgm, pvw;

    public int getPgm() { return pgm; }
    public void setPgm(int pgm) { this.pgm = pgm; }
    public int getPvw() { return pvw; }
    public void setPvw(int pvw) { this.pvw = pvw; }
}
