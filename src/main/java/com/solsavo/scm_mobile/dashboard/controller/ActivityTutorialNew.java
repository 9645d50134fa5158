/*
 * Shows a full-screen tutorial as swipeable pages with a dots indicator, and closes itself once
 * the user has come to rest on the last page twice. onCreate sets up the window, then the pager
 * and its adapter, then links the indicator to the pager. A scroll-state listener counts how many
 * times the pager settles on the last page.
 */
package com.solsavo.scm_mobile.dashboard.controller;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ggl.gujaratgas.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import app.dashboard.tabs.TutorialPagerAdapter;

public class ActivityTutorialNew extends FragmentActivity {
    private ViewPager viewPager;
    /**
     * Counts how many times the pager has settled on the last page. Nothing lowers it, so counts
     * from separate visits to the last page add up.
     */
    private int swipeCount = 0;
    private TutorialPagerAdapter pagerAdapter;
    private DotsIndicator indicator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or the framework rejects
        // the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_tutorial_new);
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        try {
            viewPager = findViewById(R.id.pager);
            pagerAdapter = new TutorialPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            indicator = findViewById(R.id.indicator);
            // The indicator takes its page count from the pager, so the adapter is set on the
            // pager first.
            indicator.setViewPager(viewPager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Close the tutorial once the pager has settled on the last page twice
                if(state == ViewPager.SCROLL_STATE_IDLE) {
                    try {
                        // Getting to the last page counts once, and a drag that springs back on
                        // that same page counts again. For example, with 5 pages, settling on
                        // index 4 makes the count 1, and trying to swipe past it makes the count
                        // 2, which closes the screen.
                        if(viewPager.getCurrentItem() == viewPager.getAdapter().getCount()-1) {
                            swipeCount++;
                        }
                        if(swipeCount == 2) {
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}
