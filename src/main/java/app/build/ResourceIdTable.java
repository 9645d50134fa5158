package app.build;

import com.ggl.gujaratgas.R;

/**
 * The styled-attribute sets that the app's custom views read their font from (index 1: the font).
 */
public final class ResourceIdTable {

    public static final int[] customFontAttrs = R.styleable.CustomTextView;

    /**
     * This is the same set as customFontAttrs, so index 1 reads the font here too.
     */
    public static final int[] scmTabLayout = R.styleable.CustomTextView;

    private ResourceIdTable() {
    }
}
