package com.welvavik.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.welvavik.app.activity.HuActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Layout container for a view hierarchy that can be scrolled vertically by
 * the user, allowing them to page between different views. Each child is
 * explicitly sized to fill the layout's height and width, and the pager
 * snaps to a page when the user releases the touch.
 * Use setOnPageChangedListener to be notified of page changes and scrolling.
 */
public class HuPager extends ViewGroup {
	public static final String TAG = "HuPager";

	private static final int INVALID_SCREEN = -1;

	private static final int SNAP_VELOCITY = 1000;

	private static final int BOTTOM = 1;
	private static final int TOP = 0;

	/**
	 * This view is in the middle of the touch-down phase. Until we determine if
	 * we will start a scroll, we are not yet sure if this is a tap or a drag.
	 */
	public final static int TOUCH_STATE_REST = 0;
	/**
	 * We have started a scroll, either programmatically or via touch interaction.
	 * All relevant touch events should be forwarded to scrollBy()
	 */
	public final static int TOUCH_STATE_SCROLLING = 1;

	public static final int SPEC_UNDEFINED = -1;

	/**
	 * Is the user is dragging the pager on its axis.
	 */
	private int mTouchState = TOUCH_STATE_REST;

	private Set<OnScrollListener> mListeners = new HashSet<OnScrollListener>();
	/**
	 * The page is currently being flinged or animated
	 */
	private int mNextPage = INVALID_SCREEN;
	/**
	 * The animator used to scroll between pages
	 */
	private Scroller mScroller;
	private int mCurrentPage;

	private int mScrollDuration;
	private int mPageHeight;
	private int mPageWidth;
	private int mPrePage;
	private final boolean mIsVertical;
	private float mLastMotionX;
	private float mLastMotionY;
	private boolean mAllowLongPress;
	private int mTouchSlop;
	private int mMaximumVelocity;

	private boolean mFirstLayout = true;

	private VelocityTracker mVelocityTracker;
	private int mMeasuredHeight;
	private int mMeasuredWidth;
	private OnPageChangedListener mOnPageChangedListener;

	/**
	 * Used to inflate the HuPager from XML.
	 *
	 * @param context
	 *            The application's context.
	 * @param attrs
	 *            The attributes set containing the HuPager's customization
	 *            values.
	 */
	public HuPager(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 *
	 * @param context
	 *            The application's context.
	 * @param attrs
	 *            The attributes set containing the HuPager's customization
	 *            values.
	 * @param defStyle
	 *            The default style, passed to the super class.
	 */
	public HuPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mIsVertical = true;
		mScrollDuration = 400;
		init(context);

	}

	/**
	 * Initializes various states for this pager.
	 */
	private void init(Context context) {
		mScroller = new Scroller(getContext(), new DecelerateInterpolator());
		mCurrentPage = 0;

		final ViewConfiguration configuration = ViewConfiguration.get(getContext());
		this.mTouchSlop = configuration.getScaledTouchSlop();
		this.mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
		// A drag must travel three times the system touch slop before the pager takes the gesture
		// away from its children.
		this.mTouchSlop *= 3;
	}

	/**
	 * Gets the index of the currently displayed page.
	 *
	 * @return The index of the currently displayed page.
	 */
	public int getCurrentPage() {
		return this.mCurrentPage;
	}

	/**
	 * Sets the current page.
	 */
	public void setCurrentPage(int currentPage) {
		// The index is clamped to the range 0..getChildCount() - 1.
		mCurrentPage = Math.max(0, Math.min(currentPage, getChildCount() - 1));

		int scrollY = getScrollY();
		int delta = this.getScrollYForPage(this.mCurrentPage) - scrollY;
		// The duration is proportional to the distance in pages. With the 400 ms default, a
		// half-page move takes 200 ms and a full page takes 400 ms.
		int duration = Math.abs((int) (this.mScrollDuration * ((float) delta / this.mPageHeight)));

		this.mScroller.startScroll(0, scrollY, 0, delta, duration);
		invalidate();
		onPageChanged();
	}

	/**
	 * Return the height of a page
	 *
	 * @return page height
	 */
	public int getPageHeight() {
		return this.mPageHeight;
	}

	/**
	 * Returns the y scroll that will place "page" in the top of the view
	 *
	 * @param page
	 * @return
	 */
	private int getScrollYForPage(int page) {
		int result = 0;
		for (int i = 0; i < page; i++) {
			View child = getChildAt(i);
			// GONE children take up no space, but they still count toward the page index.
			if (child.getVisibility() != View.GONE) {
				result += child.getHeight();
			}
		}
		// This subtracts half of the spare height so that a page shorter than the view is centred.
		// onMeasure sets mPageHeight to the measured height, so this padding is 0 after a measure
		// pass.
		return result - this.pageHeightPadding();
	}

	/**
	 * Returns the x scroll that will place "page" in the left of the view
	 *
	 * @param page
	 * @return
	 */
	private int getScrollXForPage(int page) {
		int result = 0;
		for (int i = 0; i < page; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				result += child.getWidth();
			}
		}
		return result - this.pageWidthPadding();
	}

	@Override
	public void computeScroll() {
		// While the scroller runs, each frame moves the view and requests another draw. Only once
		// the animation ends does the pending target become mCurrentPage, and then listeners are
		// told.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();

		} else if (mNextPage != INVALID_SCREEN) {
			mCurrentPage = mNextPage;
			mNextPage = INVALID_SCREEN;
			clearChildrenCache();
			onPageChanged();
		}
	}

	@Override
	protected void dispatchDraw(final Canvas canvas) {
		final long drawingTime = getDrawingTime();
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			drawChild(canvas, getChildAt(i), drawingTime);
		}

		// Every listener is called on every draw. onViewScrollFinished fires on any draw whose
		// offset is an exact multiple of the page height, so it can repeat while the pager is at
		// rest. For example, with an 800 px page, scrollY 1600 reports page 2.
		for (final OnScrollListener l : mListeners) {
			int scrollY = (this.getScrollY() + this.pageHeightPadding());
			l.onScroll(scrollY);
			if ((scrollY % this.mPageHeight) == 0) {
				l.onViewScrollFinished(scrollY / this.mPageHeight);
			}
		}
	}

	int pageHeightPadding() {
		return (this.getMeasuredHeight() - this.mPageHeight) / 2;
	}

	int pageWidthPadding() {
		return (this.getMeasuredWidth() - this.mPageWidth) / 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The children are given the same width and height as the pager
		this.mPageHeight = this.getMeasuredHeight();
		this.mPageWidth = this.getMeasuredWidth();

		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(this.mPageWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(this.mPageHeight, MeasureSpec.EXACTLY));
		}

		// This runs only on the first measure pass.
		if (mFirstLayout) {
			scrollTo(getScrollYForPage(mCurrentPage), 0);
			mFirstLayout = false;
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		mMeasuredHeight = 0;
		mMeasuredWidth = 0;

		final int count = getChildCount();

		for (int i = 0; i < count; i++) {
			final View view = getChildAt(i);
			if (view.getVisibility() != View.GONE) {
				// Each child height is rounded up to whole pages. For example, with an 800 px
				// page, a child measured at 1000 px gets ceil(1.25) = 2 pages, which is 1600 px.
				final int height = this.mPageHeight * (int) Math
					.ceil((double) view.getMeasuredHeight() / this.mPageHeight);
				final int width = this.mPageWidth * (int) Math.ceil((double) view.getMeasuredWidth() / this.mPageWidth);
				int childHeight = Math.max(mPageHeight, height);
				final int childWidth = Math.max(mPageWidth, width);
				// The first page is shortened by 50dp
				if (i == 0) {
					childHeight -= HuActivity.dpToPx(getContext(), 50.0F);
				}
				// Children are stacked top to bottom. mMeasuredHeight ends as the total content
				// height, which the over-scroll clamp and the release logic rely on.
				view.layout(0, mMeasuredHeight, childWidth, mMeasuredHeight + childHeight);
				mMeasuredHeight += childHeight;
			}
		}

		// This runs after every layout so the scroll offset follows the new child heights. It
		// starts an animated scroll and calls onPageChanged. A snap under way turns back to the
		// page in front, so it ends where the view is.
		if (mNextPage != INVALID_SCREEN) {
			mNextPage = mCurrentPage;
		}
		setCurrentPage(getCurrentPage());
	}

	@Override
	public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate) {
		int screen = indexOfChild(child);
		// Returning true reports the request as handled without scrolling. A child on another
		// page, or any child during an animation, therefore cannot pull the pager. Only the
		// settled current page returns false.
		if (screen != mCurrentPage || !mScroller.isFinished()) {
			return true;
		}
		return false;
	}

	@Override
	protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
		// If a page change is pending, focus goes to the target page.
		View child = getChildAt(mNextPage != INVALID_SCREEN ? mNextPage : mCurrentPage);
		child.requestFocus(direction, previouslyFocusedRect);
		return false;
	}

	@Override
	public boolean dispatchUnhandledMove(View focused, int direction) {
		// Left/right focus traversal moves between pages; otherwise defer to
		// super.
		if (direction == View.FOCUS_LEFT) {
			if (getCurrentPage() > 0) {
				this.snapToPage(getCurrentPage() - 1);
				return true;
			}
		} else if (direction == View.FOCUS_RIGHT) {
			if (getCurrentPage() < getChildCount() - 1) {
				this.snapToPage(getCurrentPage() + 1);
				return true;
			}
		}
		return super.dispatchUnhandledMove(focused, direction);
	}

	@Override
	public void addFocusables(ArrayList<View> views, int direction) {
		getChildAt(mCurrentPage).addFocusables(views, direction);
		if (direction == View.FOCUS_LEFT) {
			if (mCurrentPage > 0) {
				getChildAt(mCurrentPage - 1).addFocusables(views, direction);
			}
		} else if (direction == View.FOCUS_RIGHT) {
			if (mCurrentPage < getChildCount() - 1) {
				getChildAt(mCurrentPage + 1).addFocusables(views, direction);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		/*
		 * This method JUST determines whether we want to intercept the motion.
		 * If we return true, onTouchEvent will be called and we do the actual
		 * scrolling there.
		 * 
		 * Shortcut the most recurring case: the user is in the dragging state
		 * and he is moving his finger. We want to intercept this motion.
		 */
		final int action = ev.getAction();
		if ((action == MotionEvent.ACTION_MOVE) && (mTouchState != TOUCH_STATE_REST)) {
			return true;
		}

		final float y = ev.getY();
		final float x = ev.getX();

		switch (action) {
			case MotionEvent.ACTION_MOVE:
				/*
				 * Not scrolling yet, otherwise the shortcut would have caught
				 * it. Check whether the user has moved far enough from his
				 * original down touch.
				 */
				if (mTouchState == TOUCH_STATE_REST) {
					this.checkStartScroll(x, y);
				}
				break;

			case MotionEvent.ACTION_DOWN:
				/*
				 * Remember location of down touch. ACTION_DOWN always refers to
				 * pointer index 0.
				 */
				mLastMotionX = x;
				mLastMotionY = y;
				this.mAllowLongPress = true;

				// A touch-down during an animation starts in the scrolling state, so the moving
				// pages are intercepted at once.
				mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// Release the drag.
				clearChildrenCache();
				mTouchState = TOUCH_STATE_REST;
				break;

			default:
				break;
		}

		/*
		 * The only time we want to intercept motion events is if we are in the
		 * drag mode.
		 */
		return mTouchState != TOUCH_STATE_REST;
	}

	private void checkStartScroll(float x, float y) {
		/*
		 * Locally do absolute value. mLastMotionX is set to the x value of the
		 * down event.
		 */
		final int xDiff = (int) Math.abs(x - this.mLastMotionX);
		final int yDiff = (int) Math.abs(y - this.mLastMotionY);

		// Movement past the slop on either axis starts a drag, even though only vertical motion is
		// applied.
		boolean xMoved = xDiff > mTouchSlop;
		boolean yMoved = yDiff > mTouchSlop;
		if (xMoved || yMoved) {
			if (xMoved || yMoved) {
				// Scroll if the user moved far enough along either axis
				mTouchState = TOUCH_STATE_SCROLLING;
				this.enableChildrenCache();
			}
			// Either way, cancel any pending longpress
			if (this.mAllowLongPress) {
				this.mAllowLongPress = false;
				// Try canceling the long press. It could also have been
				// scheduled
				// by a distant descendant, so use the mAllowLongPress flag
				// to block
				// everything
				final View currentScreen = getChildAt(this.mCurrentPage);
				currentScreen.cancelLongPress();
			}
		}
	}

	void enableChildrenCache() {
		setChildrenDrawingCacheEnabled(true);
		setChildrenDrawnWithCacheEnabled(true);
	}

	void clearChildrenCache() {
		// This stops drawing children from their caches but leaves caching enabled.
		setChildrenDrawnWithCacheEnabled(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (this.mVelocityTracker == null) {
			this.mVelocityTracker = VelocityTracker.obtain();
		}
		this.mVelocityTracker.addMovement(ev);

		final int action = ev.getAction();
		final float x = ev.getX();
		final float y = ev.getY();

		switch (action) {
			case MotionEvent.ACTION_DOWN:

				/*
				 * If being flinged and user touches, stop the fling. isFinished
				 * will be false if being flinged.
				 */
				if (!mScroller.isFinished()) {
					mScroller.abortAnimation();
				}

				// Remember where the motion event started
				this.mLastMotionY = y;
				this.mLastMotionX = x;

				break;

			case MotionEvent.ACTION_MOVE:
				if (mTouchState == TOUCH_STATE_REST) {
					// TOP is sent while not yet dragging and after release. BOTTOM is sent on
					// every move during a drag.
					if (this.mOnPageChangedListener != null) {
						this.mOnPageChangedListener.onScrolling(TOP);
					}
					checkStartScroll(x, y);
				} else if (mTouchState == TOUCH_STATE_SCROLLING) {

					if (this.mOnPageChangedListener != null) {
						this.mOnPageChangedListener.onScrolling(BOTTOM);
					}
					// Scroll to follow the motion event
					int deltaY = (int) (this.mLastMotionY - y);
					this.mLastMotionY = y;
					int deltaX = (int) (this.mLastMotionX - x);
					this.mLastMotionX = x;

					final int actualChildCount = getChildCount();

					// Halve the movement when dragging past the content bounds
					if ((getScrollY() < 0) || (getScrollY() + this.mPageHeight > getChildAt(actualChildCount - 1)
						.getBottom())) {
						deltaY /= 2;
					}
					if ((getScrollX() < 0) || (getScrollX() + this.mPageWidth > getChildAt(actualChildCount - 1)
						.getRight())) {
						deltaX /= 2;
					}

					if (getOverScrollMode() == View.OVER_SCROLL_NEVER) {
						// With over-scroll off, scrollY is clamped to 0..(content height - view
						// height). For example, with 2350 px of content, an 800 px view and
						// scrollY 1500, a delta of 100 is cut to 50.
						if (getScrollY() + deltaY + getMeasuredHeight() > mMeasuredHeight) {
							deltaY = mMeasuredHeight - getMeasuredHeight() - getScrollY();
						} else if (getScrollY() + deltaY < 0) {
							deltaY = 0 - getScrollY();
						}
					}

					scrollBy(0, deltaY);
				}
				break;

			case MotionEvent.ACTION_UP:
				if (mTouchState == TOUCH_STATE_SCROLLING) {
					final VelocityTracker velocityTracker = this.mVelocityTracker;
					// Velocity is in pixels per second, capped at the system maximum. Positive
					// means the finger moves down.
					velocityTracker.computeCurrentVelocity(1000, this.mMaximumVelocity);
					int velocity = (int) velocityTracker.getYVelocity();

					final int actualChildCount = getChildCount();
					if (getScrollY() < 0) {

						// Releasing past the top snaps to the first page. Releasing past the last
						// page's top snaps to the last page, aligned to its bottom.
						snapToPage(0);
					} else if (getScrollY() > mMeasuredHeight - mPageHeight) {

						snapToPage(actualChildCount - 1, 1);
					} else {
						for (int index = 0; index < actualChildCount; index++) {
							View child = getChildAt(index);
							if (child.getTop() < getScrollY()
									&& child.getBottom() > getScrollY() + mPageHeight) {

								// Inside a page taller than the pager: fling within it
								mNextPage = index;
								mScroller.fling(getScrollX(), getScrollY(), 0, -velocity, 0, 0, child.getTop(),
									child.getBottom() - getHeight());

								invalidate();
								break;
							}
							// This handles a child whose bottom edge is inside the view. A fast
							// upward fling advances a page. A fast downward fling keeps this page,
							// bottom-aligned. Otherwise the page covering more of the view wins.
							// For example, with an 800 px page, scrollY 1000 and a bottom at 1300,
							// 1000 + 400 > 1300, so the pager moves to the next page.
							if (child.getBottom() > getScrollY()
									&& (child.getBottom() < getScrollY() + getHeight())) {

								if (velocity < -SNAP_VELOCITY) {

									snapToPage(index + 1);
								} else if (velocity > SNAP_VELOCITY) {

									snapToPage(index, 1);
								} else if ((getScrollY() + (this.mPageHeight / 2)) > child.getBottom()) {

									snapToPage(index + 1);
								} else {

									snapToPage(index, 1);
								}
								break;
							}
						}
					}

					// The tracker is recycled only when a drag ends with ACTION_UP. Otherwise it
					// keeps collecting across gestures.
					if (this.mVelocityTracker != null) {
						this.mVelocityTracker.recycle();
						this.mVelocityTracker = null;
					}
				}
				mTouchState = TOUCH_STATE_REST;
				if (this.mOnPageChangedListener != null) {
					this.mOnPageChangedListener.onScrolling(TOP);
				}
				break;

			case MotionEvent.ACTION_CANCEL:
				mTouchState = TOUCH_STATE_REST;
				if (this.mOnPageChangedListener != null) {
					this.mOnPageChangedListener.onScrolling(TOP);
				}
				break;

			default:
				break;
		}

		return true;
	}

	/**
	 * A nonzero bottom aligns the bottom edge of a page taller than the pager. Otherwise the
	 * page's top is used. The duration is fixed. mCurrentPage changes only when computeScroll sees
	 * the animation end.
	 */
	private void snapToPage(int whichPage, int bottom) {
		enableChildrenCache();

		boolean changingPages = whichPage != mCurrentPage;

		mNextPage = whichPage;

		View focusedChild = getFocusedChild();
		// Focus is cleared from the page being left so it does not stay on a page scrolling away.
		if (focusedChild != null && changingPages && focusedChild == getChildAt(mCurrentPage)) {
			focusedChild.clearFocus();
		}

		final int pageHeight = getChildAt(whichPage).getHeight();
		int dy = 0;
		if (pageHeight > mPageHeight && bottom != 0) {
			dy = getChildAt(whichPage).getBottom() - mPageHeight - getScrollY();
		} else {
			dy = getChildAt(whichPage).getTop() - getScrollY();
		}

		mScroller.startScroll(0, getScrollY(), 0, dy, mScrollDuration);

		invalidate();

		onPageChanged();
	}

	private void snapToPageHorizontal(int whichPage, int right) {
		enableChildrenCache();

		boolean changingPages = whichPage != mCurrentPage;

		mNextPage = whichPage;

		if (getFocusedChild() != null && changingPages) {
			getChildAt(mCurrentPage);
		}

		final int pageWidth = getChildAt(whichPage).getWidth();
		int dx = 0;
		if (pageWidth > mPageWidth && right != 0) {
			dx = getChildAt(whichPage).getRight() - mPageWidth - getScrollX();
		} else {
			final int target = getChildAt(whichPage).getLeft();
			final int current = getScrollX();
			dx = getChildAt(whichPage).getLeft() - getScrollX();
		}

		int duration = Math.abs((int) (this.mScrollDuration * ((float) dx / this.mPageWidth)));

		mScroller.startScroll(getScrollX(), 0, dx, 0, duration);

		invalidate();
	}

	public void snapToPage(int whichPage) {
		snapToPage(whichPage, 0);
	}

	public static class SavedState extends BaseSavedState {
		/**
		 * -1 means no page was saved, so restoring keeps the current page.
		 */
		int currentScreen = -1;

		SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in) {
			super(in);
			currentScreen = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(currentScreen);
		}

		public static final Parcelable.Creator<SavedState> CREATOR =
			new Parcelable.Creator<SavedState>() {
				public SavedState createFromParcel(Parcel in) {
					return new SavedState(in);
				}

				public SavedState[] newArray(int size) {
					return new SavedState[size];
				}
			};
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.currentScreen = mCurrentPage;
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		if (savedState.currentScreen != -1) {
			// Only the field is restored here. The next layout's setCurrentPage call scrolls to
			// it.
			mCurrentPage = savedState.currentScreen;
		}
	}

	public void scrollUp() {
		// The call is ignored while a snap is pending or animating, so repeated calls cannot skip
		// pages.
		if ((mNextPage == INVALID_SCREEN) && (mCurrentPage > 0) && mScroller.isFinished()) {
			snapToPage(mCurrentPage - 1);
		}
	}

	public void scrollDown() {
		if ((mNextPage == INVALID_SCREEN) && (mCurrentPage < (getChildCount() - 1)) && mScroller.isFinished()) {
			snapToPage(mCurrentPage + 1);
		}
	}

	/**
	 * Return the index of the page that is the direct parent of the given
	 * view, or -1 if there is none.
	 */
	public int getScreenForView(View v) {
		// Only views whose direct parent is a page match. Deeper descendants return -1.
		int result = -1;
		if (v != null) {
			ViewParent vp = v.getParent();
			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				if (vp == getChildAt(i)) {
					return i;
				}
			}
		}
		return result;
	}

	public boolean allowLongPress() {
		return this.mAllowLongPress;
	}

	public static interface OnScrollListener {
		public void onScroll(int scrollY);

		public void onViewScrollFinished(int currentPage);
	}

	public void addOnScrollListener(OnScrollListener listener) {
		mListeners.add(listener);
	}

	public void removeOnScrollListener(OnScrollListener listener) {
		mListeners.remove(listener);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = super.dispatchTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			int lMotionY = (int) ev.getY();
			// A touch-down on the first page at the top is claimed after the children have seen
			// it, so the rest of the gesture comes to the pager and to the child that took it.
			if (getCurrentPage() == 0 && lMotionY < getChildAt(0).getBottom() && getScrollY() == 0) {
				return true;
			}
		}
		return result;
	}

	public void onPageChanged() {
		// Nothing is posted if the page matches the last one reported.
		if (mPrePage == mCurrentPage) {
			return;
		}
		// Notify once scrolling has finished, checking again every 100ms
		postDelayed(new Runnable() {

			@Override
			public void run() {
				if (mScroller.isFinished()) {
					if (mOnPageChangedListener != null) {
						// mPrePage advances only when a listener exists, so a listener set later
						// still gets the pending change.
						mPrePage = mCurrentPage;
						mOnPageChangedListener.onPageChanged(mCurrentPage);
					}
				} else {
					onPageChanged();

				}
			}
		}, 100);

	}

	public static interface OnPageChangedListener {
		void onPageChanged(int currentPage);

		void onScrolling(int topOrBottom);
	}

	public void setOnPageChangedListener(OnPageChangedListener listener) {
		this.mOnPageChangedListener = listener;
	}

	public OnPageChangedListener getOnPageChangedListener() {
		return this.mOnPageChangedListener;
	}
}
