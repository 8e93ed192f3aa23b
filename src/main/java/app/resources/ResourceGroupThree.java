/*
 * Holds ten integer values in public, non-final static fields on an abstract class. They rise in
 * declaration order, often in adjacent pairs such as 2131034134 and 2131034135.
 */
package app.resources;

public abstract class ResourceGroupThree {

    public static int itemLowerA = 2131034134;
    public static int itemLowerB = 2131034135;
    public static int itemLowerC = 2131034153;
    public static int itemLowerD = 2131034154;
    public static int itemLowerE = 2131034166;
    public static int itemLowerF = 2131034167;
    public static int itemLowerG = 2131034226;
    public static int itemLowerH = 2131034227;
    public static int itemLowerI = 2131034229;
    public static int itemLowerJ = 2131034230;
}
