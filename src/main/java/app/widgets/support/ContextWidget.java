package app.widgets.support;

import android.content.Context;

import app.zalteria.appmanager.util.PrefsBase;

/**
 * Adds no behaviour of its own; everything comes from PrefsBase.
 */
public final class ContextWidget extends PrefsBase {

    public ContextWidget(Context context) {
        super(context);
    }
}
