/*
 * Applies one typeface to every tab label by walking the TabLayout's view tree. Its first child is
 * taken as the strip of tab views, and each TextView directly inside a tab gets the typeface.
 */
package app.common;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

public class TabLayoutFonts {

    public static void setTabTypeface(TabLayout tabLayout,Typeface typeface) {
        // The casts assume that child layout. Tabs added later keep their old font until this runs
        // again.
        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = tabStrip.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) tabStrip.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(typeface);
                }
            }
        }
    }
}
