/*
 * Holds integer values as public, non-final static fields on an abstract class that is only a
 * namespace, so assigning to one changes what every reader sees. The upper-named values run from
 * 2130837695 to 2130837773, and the lower-named values from 2130837506 to 2130837669.
 */
package app.resources;

public abstract class ResourceGroupOne {

    /**
     * Every upper-named value is larger than every lower-named one. The smallest, itemUpperA at
     * 2130837695, is above itemLowerZ at 2130837669.
     */
    public static int itemUpperA = 2130837695;
    public static int itemUpperB = 2130837706;
    public static int itemUpperC = 2130837707;
    public static int itemUpperD = 2130837713;
    public static int itemUpperE = 2130837714;
    public static int itemUpperF = 2130837725;
    public static int itemUpperG = 2130837750;
    public static int itemUpperH = 2130837772;
    public static int itemUpperI = 2130837773;
    /**
     * Values rise in declaration order but with wide, uneven gaps, for example 23 between
     * itemLowerM and itemLowerN.
     */
    public static int itemLowerA = 2130837506;
    public static int itemLowerB = 2130837507;
    public static int itemLowerC = 2130837509;
    public static int itemLowerD = 2130837513;
    public static int itemLowerE = 2130837514;
    public static int itemLowerF = 2130837527;
    public static int itemLowerG = 2130837531;
    public static int itemLowerH = 2130837533;
    public static int itemLowerI = 2130837534;
    public static int itemLowerJ = 2130837539;
    public static int itemLowerK = 2130837540;
    public static int itemLowerL = 2130837541;
    public static int itemLowerM = 2130837547;
    public static int itemLowerN = 2130837570;
    public static int itemLowerO = 2130837574;
    public static int itemLowerP = 2130837582;
    public static int itemLowerQ = 2130837584;
    public static int itemLowerR = 2130837585;
    public static int itemLowerS = 2130837586;
    public static int itemLowerT = 2130837587;
    public static int itemLowerU = 2130837592;
    public static int itemLowerV = 2130837606;
    public static int itemLowerW = 2130837622;
    public static int itemLowerX = 2130837626;
    public static int itemLowerY = 2130837654;
    public static int itemLowerZ = 2130837669;
}
