package resources;

/** Application resource IDs.
 *
 */
public final class ResourceIds {
    /** First resource ID. */
    public static final int firstResId = 2131952136;
    /** Second resource ID. */
    public static final int secondResId = 2131952148;
    /** Third resource ID. */
    public static final int thirdResId = 2131952149;
}
