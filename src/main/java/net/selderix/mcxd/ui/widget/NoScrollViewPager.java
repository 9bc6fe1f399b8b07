/*
 * ViewPager whose swiping is off until setScanScroll(true) is called. setCurrentItem(int) applies
 * the animation flag set by setScrollAnimation, which defaults to true.
 */
package net.selderix.mcxd.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {

	private boolean isCanScroll = false;
	private boolean scrollAnimation = true;

	public void setScanScroll(boolean isCanScroll) {
		this.isCanScroll = isCanScroll;
	}

	public void setScrollAnimation(boolean scrollAnimation) {
		this.scrollAnimation = scrollAnimation;
	}

	public NoScrollViewPager(Context context) {
		super(context);
	}

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (isCanScroll) {
			return super.onInterceptTouchEvent(ev);
		}
		// Without scrolling enabled, touches are neither intercepted nor consumed, so they stay
		// with the children.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (isCanScroll) {
			return super.onTouchEvent(ev);
		}
		return false;
	}
	
	@Override
	public void setCurrentItem(int item) {
		// Only the one-argument form is overridden; setCurrentItem(int, boolean) still uses the
		// caller's flag.
		super.setCurrentItem(item, scrollAnimation);
	}
}
