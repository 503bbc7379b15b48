/*
 * Navigate-up listener whose onNavigateUp returns false on every call, so the up action is
 * reported as not handled.
 */
package app.widgets.support;

import androidx.navigation.ui.AppBarConfiguration;

import kotlin.jvm.functions.Function0;

public final class BooleanFunctionAdapter implements AppBarConfiguration.OnNavigateUpListener {

    public BooleanFunctionAdapter(Function0 function) {
    }

    @Override
    public final boolean onNavigateUp() {
        return Boolean.FALSE;
    }
}
