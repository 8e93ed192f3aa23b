/*
 * Holds seven integer values in public, non-final static fields. The last six of them are
 * consecutive, from 2130968594 to 2130968599.
 */
package app.resources;

public abstract class ResourceGroupTwo {

    public static int itemLowerA = 2130968583;
    public static int itemLowerB = 2130968594;
    public static int itemLowerC = 2130968595;
    public static int itemLowerD = 2130968596;
    public static int itemLowerE = 2130968597;
    public static int itemLowerF = 2130968598;
    public static int itemLowerG = 2130968599;
}
