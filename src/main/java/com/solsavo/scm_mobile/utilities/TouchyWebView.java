/*
 * A WebView that, on each touch event, asks its parent layouts not to intercept the gesture, so
 * the web page keeps receiving it inside a scrolling container.
 */
package com.solsavo.scm_mobile.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class TouchyWebView extends WebView {

	public TouchyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.requestDisallowInterceptTouchEvent(true);
		return super.onTouchEvent(event);
	}
}
