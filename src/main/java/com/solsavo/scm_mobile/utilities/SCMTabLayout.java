/*
 * A TabLayout that takes a typeface choice from its XML attributes and sets that font on its tab
 * text. The constructor reads the choice and loads the matching font from assets. It then calls
 * applyFontToTabs, which walks the tab strip's tab views and sets the typeface on each TextView.
 */
package com.solsavo.scm_mobile.utilities;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.build.ResourceIdTable;

import com.ggl.gujaratgas.R;

import com.google.android.material.tabs.TabLayout;

public class SCMTabLayout extends TabLayout {
    private Typeface fontTypeface;

    public SCMTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFontFromAttributes(context, attrs);
    }

    private void applyFontFromAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ResourceIdTable.scmTabLayout);
            // Values 0 to 3 select one of four asset fonts, and a missing attribute gives 0. Any
            // other value leaves fontTypeface null, so applyFontToTabs changes nothing.
            int fontStyle = a.getInt(R.styleable.CustomTextView_customTypeface, 0);

            switch (fontStyle) {
                case 0:  // Regular Myriad
                    fontTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Myriad_Pro_Regular.ttf");
                    break;
                case 1:  // Bold Myriad
                    fontTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Myriad_Pro_Bold.ttf");
                    break;
                case 2:  // Regular New Myriad
                    fontTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/New_MyriadPro_Regular.ttf");
                    break;
                case 3:  // Bold New Myriad
                    fontTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/New_MyriadPro_Bold.ttf");
                    break;
            }

            a.recycle();
            applyFontToTabs();
        }
    }

    /**
     * Only tabs present at the time of the call change; tabs added later keep their font until
     * this runs again. The first child is taken as the strip that holds one ViewGroup per tab.
     */
    public void applyFontToTabs() {
        if (fontTypeface != null && getChildCount() > 0 && getChildAt(0) != null) {
            ViewGroup slidingTabStrip = (ViewGroup) getChildAt(0);
            int childCount = slidingTabStrip.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                ViewGroup tabView = (ViewGroup) slidingTabStrip.getChildAt(i);
                int tabChildCount = tabView.getChildCount();
                for (int j = 0; j < tabChildCount; ++j) {
                    View tabViewChild = tabView.getChildAt(j);
                    if (tabViewChild instanceof TextView) {
                        ((TextView) tabViewChild).setTypeface(fontTypeface);
                    }
                }
            }
        }
    }
}
