/*
 * main runs this class through JUnitCore outside any build tool, prints the trace of each failure
 * and exits with 0 on success and 1 otherwise. The test waits until the list adapter holds items.
 * It then prints the toolbar title with the selected origin, the bottom navigation tabs with the
 * checked one in brackets, and the title and summary of each row view. Last, it draws the decor
 * view into an ARGB bitmap and saves it as a PNG, with the NATIVE graphics mode providing the
 * rendering.
 */
package app.zalteria.appmanager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: Robolectric is the app's host here. It installs a few packages on the device, starts
 * MainActivity, prints what the screen shows and writes it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Device.install("com.example.notes", "Notes", Device.INSTALLED, true, true);
        Device.install("org.example.weather", "Weather", Device.INSTALLED, true, false);
        Device.install("com.android.settings", "Settings", Device.SYSTEM, true, true);
        Device.install("com.google.android.gms", "Play services", Device.SYSTEM, true, false);
        Device.install("com.example.oldgame", "Old game", Device.INSTALLED, false, false);
        Device.install("com.example.removed", "Removed app", Device.INSTALLED, true, false);
        Device.uninstall("com.example.removed");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The list is filled asynchronously, and the rows printed below are child views that only
        // exist once the adapter has items.
        Device.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        Spinner origin = activity.findViewById(R.id.spinnerOriginPackages);
        // A missing title is printed as empty text instead of "null".
        System.out.println("Toolbar: " + (toolbar.getTitle() == null ? "" : toolbar.getTitle())
                + " [origin: " + origin.getSelectedItem() + "]");
        Menu tabs = ((BottomNavigationView) activity.findViewById(R.id.bottomNav)).getMenu();
        StringBuilder nav = new StringBuilder("Bottom navigation:");
        for (int i = 0; i < tabs.size(); i++) {
            nav.append(tabs.getItem(i).isChecked() ? " [" + tabs.getItem(i).getTitle() + "]" : " " + tabs.getItem(i).getTitle());
        }
        System.out.println(nav);
        System.out.println("Apps list:");
        // Only the row views that are laid out are printed, which can be fewer than the adapter's
        // items.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("  " + ((TextView) row.findViewById(R.id.title)).getText() + "  (" + ((TextView) row.findViewById(R.id.summary)).getText() + ")");
        }

        View screen = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor view. A width or height of zero makes
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // If the target directory does not exist, FileOutputStream throws and the test fails, and
        // main then prints the trace. The quality of 100 is ignored for PNG, which is lossless.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png");
    }
}
