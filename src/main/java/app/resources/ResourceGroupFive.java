/*
 * Holds fixed integer values under the names itemUpperA to itemUpperP and itemLowerA to
 * itemLowerZ, as public static fields on an abstract class that has no other members and is never
 * instantiated. The fields are not final, so readers fetch the current value at run time, and a
 * write from any code changes it for every later reader. The upper-named values run from
 * 2131165314 to 2131165357, and the lower-named values run from 2131165223 to 2131165313.
 */
package app.resources;

public abstract class ResourceGroupFive {

    /**
     * The two name sets never overlap: itemUpperA is 2131165314, one above itemLowerZ at
     * 2131165313. Values rise in declaration order but skip numbers, as from itemUpperE (318) to
     * itemUpperF (320).
     */
    public static int itemUpperA = 2131165314;
    public static int itemUpperB = 2131165315;
    public static int itemUpperC = 2131165316;
    public static int itemUpperD = 2131165317;
    public static int itemUpperE = 2131165318;
    public static int itemUpperF = 2131165320;
    public static int itemUpperG = 2131165324;
    public static int itemUpperH = 2131165326;
    public static int itemUpperI = 2131165331;
    public static int itemUpperJ = 2131165332;
    public static int itemUpperK = 2131165350;
    public static int itemUpperL = 2131165351;
    public static int itemUpperM = 2131165353;
    public static int itemUpperN = 2131165354;
    public static int itemUpperO = 2131165355;
    public static int itemUpperP = 2131165357;
    /**
     * The lower-named values also rise in declaration order, with uneven gaps such as 2131165288
     * to 2131165299 between itemLowerS and itemLowerT.
     */
    public static int itemLowerA = 2131165223;
    public static int itemLowerB = 2131165224;
    public static int itemLowerC = 2131165225;
    public static int itemLowerD = 2131165228;
    public static int itemLowerE = 2131165229;
    public static int itemLowerF = 2131165231;
    public static int itemLowerG = 2131165235;
    public static int itemLowerH = 2131165237;
    public static int itemLowerI = 2131165238;
    public static int itemLowerJ = 2131165246;
    public static int itemLowerK = 2131165253;
    public static int itemLowerL = 2131165259;
    public static int itemLowerM = 2131165260;
    public static int itemLowerN = 2131165261;
    public static int itemLowerO = 2131165262;
    public static int itemLowerP = 2131165264;
    public static int itemLowerQ = 2131165268;
    public static int itemLowerR = 2131165273;
    public static int itemLowerS = 2131165288;
    public static int itemLowerT = 2131165299;
    public static int itemLowerU = 2131165306;
    public static int itemLowerV = 2131165307;
    public static int itemLowerW = 2131165308;
    public static int itemLowerX = 2131165311;
    public static int itemLowerY = 2131165312;
    public static int itemLowerZ = 2131165313;
}
