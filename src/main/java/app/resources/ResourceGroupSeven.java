/*
 * Holds three integer values as public, non-final static fields.
 */
package app.resources;

public abstract class ResourceGroupSeven {

    public static int itemLowerA = 2131689476;
    public static int itemLowerB = 2131689719;
    public static int itemLowerC = 2131689731;
}
