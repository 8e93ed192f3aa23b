/*
 * Holds twenty integer values in public, non-final static fields on an abstract namespace class,
 * and writes to them are visible to all readers. The values rise in declaration order from
 * 2131361792 to 2131361831.
 */
package app.resources;

public abstract class ResourceGroupSix {

    /**
     * The values are mostly consecutive, with single skips such as 2131361792 to 2131361794 and
     * one jump of 12 before itemLowerT.
     */
    public static int itemLowerA = 2131361792;
    public static int itemLowerB = 2131361794;
    public static int itemLowerC = 2131361795;
    public static int itemLowerD = 2131361797;
    public static int itemLowerE = 2131361803;
    public static int itemLowerF = 2131361804;
    public static int itemLowerG = 2131361805;
    public static int itemLowerH = 2131361806;
    public static int itemLowerI = 2131361807;
    public static int itemLowerJ = 2131361808;
    public static int itemLowerK = 2131361809;
    public static int itemLowerL = 2131361810;
    public static int itemLowerM = 2131361811;
    public static int itemLowerN = 2131361813;
    public static int itemLowerO = 2131361814;
    public static int itemLowerP = 2131361815;
    public static int itemLowerQ = 2131361816;
    public static int itemLowerR = 2131361817;
    public static int itemLowerS = 2131361819;
    public static int itemLowerT = 2131361831;
}
