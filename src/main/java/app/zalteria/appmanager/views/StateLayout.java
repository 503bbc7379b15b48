/*
 * Frame layout that holds alternative child views keyed by an int state and shows only the view of
 * the current state. State 0 is the single content child from XML, and states 1 and 2 are inflated
 * from layout resources given as attributes once inflation finishes. setState switches visibility,
 * and the current state is saved and restored with the view's instance state.
 */
package app.zalteria.appmanager.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.widgets.support.StateLayoutAttrs;

import java.util.HashMap;

public final class StateLayout extends FrameLayout {

    /**
     * Maps state to view; each view here is also a child of this layout.
     */
    public HashMap<Integer, View> stateViews = new HashMap<>();

    public int firstStateLayoutId = -1;
    public int secondStateLayoutId = -1;

    /**
     * Starts at 0, the content view's state, so the content is shown first.
     */
    public int currentState = 0;

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        TypedArray a = context.obtainStyledAttributes(attrs, StateLayoutAttrs.attributeIds);
        // Index 3 gives the state 1 layout and index 2 the state 2 layout, with -1 when absent;
        // they are read here because onFinishInflate needs them.
        this.firstStateLayoutId = a.getResourceId(3, -1);
        this.secondStateLayoutId = a.getResourceId(2, -1);
        a.recycle();
    }

    /**
     * Replaces any view already registered for the state; the new view is shown if its state is
     * the current one, else hidden until setState selects it.
     */
    public final void addStateView(int state, int stateLayoutId) {
        // The parent is used only for layout params; the view is added below, and any earlier view
        // for the state is removed, so a state never has two views.
        View layout = LayoutInflater.from(getContext()).inflate(stateLayoutId, this, false);

        if (stateViews.containsKey(state)) {
            removeView(stateViews.get(state));
        }

        addView(layout);
        layout.setVisibility(state == currentState ? VISIBLE : GONE);
        stateViews.put(state, layout);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // With no superclass state this returns null, and the current state is then not kept.
        return superState != null ? new StateSavedState(superState, currentState) : superState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof StateSavedState) {
            StateSavedState savedState = (StateSavedState) state;
            super.onRestoreInstanceState(savedState.getSuperState());
            // Restored through setState, which throws if the saved state has no view by now.
            setState(savedState.state);
            return;
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Only the content view may come from XML; state views are added after this check, so they
        // do not count.
        if (getChildCount() > 1) {
            throw new IllegalArgumentException(
                    "You must have only one content view.");
        }
        else if (getChildCount() == 1) {
            View contentView = getChildAt(0);
            stateViews.put(0, contentView);
        }
        if (firstStateLayoutId != -1) {
            addStateView(1, firstStateLayoutId);
        }
        if (secondStateLayoutId != -1) {
            addStateView(2, secondStateLayoutId);
        }
    }

    public final void setState(int state) {
        // Returning early skips the lookup, so setting the current state never throws.
        if (currentState == state) {
            return;
        }

        if (!stateViews.containsKey(state)) {
            throw new IllegalStateException("Invalid state: " + state);
        }

        // Example: with views for 0, 1 and 2 and state 2 requested, views 0 and 1 become GONE and
        // view 2 VISIBLE.
        for (Integer i : stateViews.keySet()) {
            if (i != null && i == state) {
                stateViews.get(i).setVisibility(View.VISIBLE);
            }
            else {
                stateViews.get(i).setVisibility(GONE);
            }
        }
        currentState = state;
    }

    public static final class StateSavedState extends BaseSavedState {
        /**
         * Parcelable needs this CREATOR to rebuild the saved state from a parcel.
         */
        public static final Creator<StateSavedState> CREATOR = new Creator<StateSavedState>() {
            @Override
            public StateSavedState createFromParcel(Parcel in) {
                return new StateSavedState(in);
            }

            @Override
            public StateSavedState[] newArray(int size) {
                return new StateSavedState[size];
            }
        };

        public int state;

        public StateSavedState(Parcelable superState, int state) {
            super(superState);
            this.state = state;
        }

        public StateSavedState(Parcel source) {
            super(source);
            // Reads the int after the superclass data, the same order writeToParcel writes it.
            state = source.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int index) {
            super.writeToParcel(out, index);
            out.writeInt(state);
        }
    }
}
