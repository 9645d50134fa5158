package app.resources;

/**
 * Keys of values that views keep in their tags.
 */
public final class ViewTags {

    /** The alpha last set on all children of a group (ChildrenAlphaProperty). */
    public static final int CHILDREN_ALPHA_TAG = com.google.android.material.R.id.mtrl_internal_children_alpha_tag;

    /**
     * Holds constants only; no instances.
     */
    private ViewTags() {
    }
}
