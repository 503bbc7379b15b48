package app.packages;

import android.content.Context;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Data Source for getting packages from operating system, and cache them
 */
public final class PackagesDataSource {

    public final Context context;
    /**
     * Starts empty and is replaced on each refresh by the launcher query result, which may be null
     * when no package manager is available.
     */
    public List<? extends ResolveInfo> resolveInfos;

    public PackagesDataSource(Context context) {
        this.context = context;
        this.resolveInfos = new ArrayList<>();
    }

}
