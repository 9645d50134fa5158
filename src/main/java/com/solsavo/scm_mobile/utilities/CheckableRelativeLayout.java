/*
 * A RelativeLayout that acts as a single Checkable, for example as a list row. It keeps its own
 * checked flag and forwards setChecked and toggle to every Checkable descendant. Those descendants
 * are found once, by a recursive walk, when inflation finishes.
 */
package com.solsavo.scm_mobile.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class CheckableRelativeLayout extends RelativeLayout implements Checkable {

    private boolean checked;
    private List<Checkable> checkables;

    public CheckableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initState(attrs);
    }

    /**
     * The attrs argument is not read, and 5 is only the list's starting capacity.
     */
    private void initState(AttributeSet attrs) {
        this.checked = false;
        this.checkables = new ArrayList<Checkable>(5);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    /**
     * Children are collected only here, after XML inflation, so views added later in code do not
     * receive check changes.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            collectCheckables(getChildAt(i));
        }
    }

    /**
     * A depth-first walk; a view that is both Checkable and a ViewGroup is added and its children
     * are searched as well.
     */
    private void collectCheckables(View view) {
        if (view instanceof Checkable) {
            checkables.add((Checkable) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                collectCheckables(group.getChildAt(i));
            }
        }
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        for (Checkable checkable : checkables) {
            checkable.setChecked(checked);
        }
    }

    /**
     * Each child flips its own state, so a child already out of step with the layout stays out of
     * step; setChecked realigns them.
     */
    @Override
    public void toggle() {
        this.checked = !checked;
        for (Checkable checkable : checkables) {
            checkable.toggle();
        }
    }

}
