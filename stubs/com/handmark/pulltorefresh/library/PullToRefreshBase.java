// Stand-in for the handmark pull-to-refresh library's PullToRefreshBase (not served): a vertical layout of
// a header, the refreshable view and a footer. Dragging down while the view is at its start (or up while it
// is at its end) pulls the header (footer) out; letting go once it is out far enough shows the refreshing
// text and calls the OnRefreshListener2, and j() (refresh complete) hides it again.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum AnimationStyle {
        ROTATE, FLIP
    }

    public interface OnRefreshListener2<V extends View> {

        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** A header or footer: one line of text whose height follows the pull. */
    private static class LoadingLayout extends TextView implements ILoadingLayout {

        /**
         * Each label starts empty, so the header and footer show no text until the app sets them;
         * the library starts them with its own default texts.
         */
        CharSequence pullLabel = "";
        CharSequence releaseLabel = "";
        CharSequence refreshingLabel = "";

        LoadingLayout(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setVisibility(GONE);
        }

        @Override
        public void setPullLabel(CharSequence label) {
            pullLabel = label;
        }

        @Override
        public void setReleaseLabel(CharSequence label) {
            releaseLabel = label;
        }

        @Override
        public void setRefreshingLabel(CharSequence label) {
            refreshingLabel = label;
        }

        void show(int height, CharSequence label) {
            setText(label);
            LayoutParams params = (LayoutParams) getLayoutParams();
            params.height = height;
            setLayoutParams(params);
            setVisibility(VISIBLE);
        }

        void hide() {
            setVisibility(GONE);
        }
    }

    private static final int IDLE = 0;
    private static final int PULLING_START = 1;
    private static final int PULLING_END = 2;
    private static final int REFRESHING = 3;

    private final T refreshableView;
    private final LoadingLayout header;
    private final LoadingLayout footer;
    private final int touchSlop;
    private final int refreshHeight;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> refreshListener;
    private int state = IDLE;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null, Mode.PULL_FROM_START);
    }

    /**
     * The attributes reach only the LinearLayout, so the mode stays PULL_FROM_START; the library
     * also reads its ptrMode attribute from them.
     */
    public PullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, Mode.PULL_FROM_START);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, null, mode);
    }

    /**
     * animStyle is ignored here; the library uses it to pick a rotating or a flipping indicator.
     */
    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        this(context, null, mode);
    }

    private PullToRefreshBase(Context context, AttributeSet attrs, Mode mode) {
        super(context, attrs);
        setOrientation(VERTICAL);
        this.mode = mode;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The release point is a fixed 60dp, and onTouchEvent halves the finger travel, so the
        // finger must move 120dp; the library instead uses the measured size of its header or
        // footer.
        refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = new LoadingLayout(context);
        footer = new LoadingLayout(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /** Makes the view that is pulled. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the view shows its start, so that a pull down can begin. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the view shows its end, so that a pull up can begin. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.refreshListener = listener;
    }

    /** The labels of the header (start), the footer (end), or both. */
    public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence label) {
                if (includeStart) {
                    header.setPullLabel(label);
                }
                if (includeEnd) {
                    footer.setPullLabel(label);
                }
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                if (includeStart) {
                    header.setReleaseLabel(label);
                }
                if (includeEnd) {
                    footer.setReleaseLabel(label);
                }
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                if (includeStart) {
                    header.setRefreshingLabel(label);
                }
                if (includeEnd) {
                    footer.setRefreshingLabel(label);
                }
            }
        };
    }

    /** Refresh complete: hides the header and footer. */
    public final void j() {
        // The header and footer vanish at once here, whereas the library scrolls them back with an
        // animation when refreshing completes.
        state = IDLE;
        header.hide();
        footer.hide();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (state == REFRESHING || mode == Mode.DISABLED) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                state = IDLE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (dy > touchSlop && mode.allowsStart() && isReadyForPullStart()) {
                    state = PULLING_START;
                } else if (dy < -touchSlop && mode.allowsEnd() && isReadyForPullEnd()) {
                    state = PULLING_END;
                }
                break;
            default:
                break;
        }
        return state == PULLING_START || state == PULLING_END;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (state != PULLING_START && state != PULLING_END) {
            return super.onTouchEvent(event);
        }
        LoadingLayout layout = state == PULLING_START ? header : footer;
        int pulled = (int) (Math.abs(event.getY() - downY) / 2);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                layout.show(pulled, pulled >= refreshHeight ? layout.releaseLabel : layout.pullLabel);
                return true;
            case MotionEvent.ACTION_UP:
                if (pulled >= refreshHeight) {
                    boolean fromStart = state == PULLING_START;
                    state = REFRESHING;
                    layout.show(refreshHeight, layout.refreshingLabel);
                    if (refreshListener != null) {
                        if (fromStart) {
                            refreshListener.onPullDownToRefresh(this);
                        } else {
                            refreshListener.onPullUpToRefresh(this);
                        }
                    }
                } else {
                    j();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                j();
                return true;
            default:
                return true;
        }
    }
}
