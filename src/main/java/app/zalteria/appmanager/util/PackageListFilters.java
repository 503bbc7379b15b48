/*
 * Filters AppInfoModel lists by bit flags and shows toasts. filterPackages tests the bits in
 * ascending order: bits 16 to 256 each rebuild the result from the whole input list, so among
 * those only the highest set bit takes effect, while bits 512 and above narrow whatever result
 * already holds, combining with the earlier choice and with each other. showToast$default fills in
 * an omitted duration before calling showToast.
 */
package app.zalteria.appmanager.util;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.model.AppInfoModel;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class PackageListFilters {
    // Each set bit in flags applies one filter to the package list
    public static final List<AppInfoModel> filterPackages(List<AppInfoModel> list, int flags) {
        Intrinsics.checkNotNullParameter(list, "list");
        // Copying means the caller's list is never changed and the returned list is mutable.
        List result = CollectionsKt.toMutableList(list);
        // Bit 16 keeps items that are not movable.
        if ((flags & 16) != 0) {
            Collection filtered = new ArrayList();
            for (Object item : list) {
                if (!((AppInfoModel) item).movable) {
                    filtered.add(item);
                }
            }
            // The filtered copy replaces result outright, so bit 16 only survives if no later bit
            // from 32 to 256 is set.
            result = CollectionsKt.toMutableList((List) filtered);
        }
        // This reads list, not result, so a result from bit 16 is thrown away: flags 16|32 return
        // exactly the movable items.
        if ((flags & 32) != 0) {
            Collection filtered = new ArrayList();
            for (Object item : list) {
                if (((AppInfoModel) item).movable) {
                    filtered.add(item);
                }
            }
            result = CollectionsKt.toMutableList((List) filtered);
        }
        // Bit 64 keeps moved items, again taken from the full list and replacing any earlier
        // result.
        if ((flags & 64) != 0) {
            Collection filtered = new ArrayList();
            for (Object item : list) {
                if (((AppInfoModel) item).moved) {
                    filtered.add(item);
                }
            }
            result = CollectionsKt.toMutableList((List) filtered);
        }
        // Installer ids are compared to "com.android.vending" with StringsKt.equals; apps without an installer
        // are dropped first, so checkNotNull never fails.
        if ((flags & 128) != 0) {
            Collection withInstaller = new ArrayList();
            for (Object item : list) {
                if (((AppInfoModel) item).installer != null) {
                    withInstaller.add(item);
                }
            }
            Collection filtered = new ArrayList();
            for (Object item : (List) withInstaller) {
                Object installer = ((AppInfoModel) item).installer;
                Intrinsics.checkNotNull(installer);
                if (StringsKt.equals((String) installer, "com.android.vending", false)) {
                    filtered.add(item);
                }
            }
            result = CollectionsKt.toMutableList((List) filtered);
        }
        // Bit 256 is the complement of bit 128 among items that have an installer; items with a
        // null installer are dropped by both.
        if ((flags & 256) != 0) {
            Collection withInstaller = new ArrayList();
            for (Object item : list) {
                if (((AppInfoModel) item).installer != null) {
                    withInstaller.add(item);
                }
            }
            Collection filtered = new ArrayList();
            for (Object item : (List) withInstaller) {
                Object installer = ((AppInfoModel) item).installer;
                Intrinsics.checkNotNull(installer);
                if (!StringsKt.equals((String) installer, "com.android.vending", false)) {
                    filtered.add(item);
                }
            }
            result = CollectionsKt.toMutableList((List) filtered);
        }
        // From here each filter reads result, so it narrows earlier choices; keeping only a null
        // installer means that flags 512|128 or 512|256 always return an empty list.
        if ((flags & 512) != 0) {
            Collection filtered = new ArrayList();
            for (Object item : result) {
                if (((AppInfoModel) item).installer == null) {
                    filtered.add(item);
                }
            }
            result = CollectionsKt.toMutableList((List) filtered);
        }
        // Each owner bit keeps items whose owner equals the bit's own value, so flags 32|1024 give
        // movable items owned by 1024, while two owner bits such as 1024|2048 give an empty list
        // because one owner matches only one value.
        if ((flags & 1024) != 0) {
            Collection filtered = new ArrayList();
            for (Object item : result) {
                if (((AppInfoModel) item).owner == 1024) {
                    filtered.add(item);
                }
            }
            result = CollectionsKt.toMutableList((List) filtered);
        }
        if ((flags & 2048) != 0) {
            Collection filtered = new ArrayList();
            for (Object item : result) {
                if (((AppInfoModel) item).owner == 2048) {
                    filtered.add(item);
                }
            }
            result = CollectionsKt.toMutableList((List) filtered);
        }
        if ((flags & 4096) != 0) {
            Collection filtered = new ArrayList();
            for (Object item : result) {
                if (((AppInfoModel) item).owner == 4096) {
                    filtered.add(item);
                }
            }
            result = CollectionsKt.toMutableList((List) filtered);
        }
        if ((flags & 8192) != 0) {
            Collection filtered = new ArrayList();
            for (Object item : result) {
                if (((AppInfoModel) item).owner == 8192) {
                    filtered.add(item);
                }
            }
            result = CollectionsKt.toMutableList((List) filtered);
        }
        if ((flags & 16384) != 0) {
            Collection filtered = new ArrayList();
            for (Object item : result) {
                if (((AppInfoModel) item).owner == 16384) {
                    filtered.add(item);
                }
            }
            result = CollectionsKt.toMutableList((List) filtered);
        }
        // Bits 32768 and 65536 keep opposite values of ignoringOptBat, so setting both returns an
        // empty list.
        if ((32768 & flags) != 0) {
            Collection filtered = new ArrayList();
            for (Object item : result) {
                if (!((AppInfoModel) item).ignoringOptBat) {
                    filtered.add(item);
                }
            }
            result = CollectionsKt.toMutableList((List) filtered);
        }
        if ((65536 & flags) != 0) {
            Collection filtered = new ArrayList();
            for (Object item : result) {
                if (((AppInfoModel) item).ignoringOptBat) {
                    filtered.add(item);
                }
            }
            result = CollectionsKt.toMutableList((List) filtered);
        }
        // Bits 131072 and 262144 likewise split on runnable; together they leave nothing.
        if ((131072 & flags) != 0) {
            Collection filtered = new ArrayList();
            for (Object item : result) {
                if (((AppInfoModel) item).runnable) {
                    filtered.add(item);
                }
            }
            result = CollectionsKt.toMutableList((List) filtered);
        }
        if ((262144 & flags) != 0) {
            Collection filtered = new ArrayList();
            for (Object item : result) {
                if (!((AppInfoModel) item).runnable) {
                    filtered.add(item);
                }
            }
            result = CollectionsKt.toMutableList((List) filtered);
        }
        // With flags 0 no filter runs and the result is just the toMutableList copy of the input.
        return (List) result;
    }

    // Bit 1 of defaultsMask means the duration was omitted and falls back to 0
    public static Unit showToast$default(Context context, int messageResId, int duration, int defaultsMask) {
        if ((defaultsMask & 2) != 0) {
            duration = 0;
        }
        // Other defaultsMask bits are ignored; the message id is passed on unchanged.
        return showToast(context, messageResId, duration);
    }

    /**
     * Returns Unit after showing the toast, or null without showing anything when context is null,
     * so callers can tell whether a toast was made.
     */
    public static final Unit showToast(Context context, int messageResId, int duration) {
        Unit result = null;
        if (context != null) {
            Toast.makeText(context, messageResId, duration).show();
            result = Unit.INSTANCE;
        }
        return result;
    }
}
