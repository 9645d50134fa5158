/*
 * A WebView that, on every touch event, lets its parent layouts intercept touches again, so an
 * enclosing scroll container can take over scrolling gestures.
 */
package com.solsavo.scm_mobile.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class TouchWebViewInsideScrollView extends WebView {

	public TouchWebViewInsideScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.requestDisallowInterceptTouchEvent(false);
		return super.onTouchEvent(event);
	}
}
