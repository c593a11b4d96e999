/*
 * Holds three fixed layout resource identifiers as public integer constants.
 */
package app.resources;

public final class ResourceIds {
    public static final int firstLayoutId = 2131427330;
    public static final int secondLayoutId = 2131427360;
    public static final int thirdLayoutId = 2131427372;
}
