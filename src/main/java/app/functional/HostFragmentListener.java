/*
 * A fragment navigator that keeps one fragment per destination and switches between them instead
 * of replacing them. Each navigate call detaches the current primary fragment, then attaches the
 * existing fragment for the target destination or creates it. It then marks that fragment primary
 * and commits at once. The primary fragment is the state that the next call reads as current.
 */
package app.functional;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigator;
import androidx.navigation.fragment.FragmentNavigator;

/**
 * Fragment navigator that keeps each screen's fragment: the current one is detached, not replaced,
 * and only the first navigation enters the back stack.
 */
@Navigator.Name("keep_state_fragment")
public final class HostFragmentListener extends FragmentNavigator {
    private final Context context;
    private final FragmentManager manager;
    private final int containerId;

    public HostFragmentListener(Context context, FragmentManager manager, int containerId) {
        super(context, manager, containerId);
        this.context = context;
        this.manager = manager;
        this.containerId = containerId;
    }

    @Override
    public NavDestination navigate(Destination destination, Bundle args, NavOptions navOptions, Navigator.Extras navigatorExtras) {
        // The destination id as a decimal string is the tag, so the lookup below finds the
        // fragment made on an earlier visit.
        String tag = String.valueOf(destination.getId());
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment current = manager.getPrimaryNavigationFragment();
        if (current != null) {
            // Detaching tears down the fragment's view but keeps the fragment in the manager, so
            // it can be attached again later.
            transaction.detach(current);
        }
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = manager.getFragmentFactory().instantiate(context.getClassLoader(), destination.getClassName());
            // Arguments are set only when the fragment is first created, and a later visit with
            // other arguments leaves them unchanged.
            fragment.setArguments(args);
            transaction.add(containerId, fragment, tag);
        } else {
            transaction.attach(fragment);
        }
        transaction.setPrimaryNavigationFragment(fragment);
        transaction.setReorderingAllowed(true);
        // The commit runs synchronously, so the next navigate call already sees this fragment as
        // primary.
        transaction.commitNow();
        // The destination is returned only when no fragment was primary before this call.
        return current == null ? destination : null;
    }
}
