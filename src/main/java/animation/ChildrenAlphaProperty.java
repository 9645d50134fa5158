/*
 * Animates one alpha value over all children of a ViewGroup: set stores the value in a view tag
 * and copies it to each current child, and get reads the tag back, so animators can resume from
 * the last value.
 */
package animation;

import android.util.Property;
import android.view.ViewGroup;

import app.resources.ViewTags;

/**
 * Property for animating child views fading with one value.
 */
public class ChildrenAlphaProperty extends Property<ViewGroup, Float> {

    public static final Property<ViewGroup, Float> CHILDREN_ALPHA =
            new ChildrenAlphaProperty("childrenAlpha");

    private ChildrenAlphaProperty(String name) {
        super(Float.class, name);
    }

    @Override
    public Float get(ViewGroup viewGroup) {
        Float storedAlpha = (Float) viewGroup.getTag(ViewTags.CHILDREN_ALPHA_TAG);
        // A group that was never set reads as fully opaque, 1.
        return storedAlpha == null ? 1f : storedAlpha;
    }

    @Override
    public void set(ViewGroup viewGroup, Float alpha) {
        float alphaValue = alpha;
        viewGroup.setTag(ViewTags.CHILDREN_ALPHA_TAG, alphaValue);
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            viewGroup.getChildAt(i).setAlpha(alphaValue);
        }
    }
}
