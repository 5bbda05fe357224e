/*
 * Drives a full app start against the local event server and prints what it shows instead of
 * asserting it. After startApp it prints each drawer menu title, then each home row's title and
 * subtitle, and renders the window to a PNG file. Home rows are read by asking the adapter for a
 * new view at each position, so the output does not depend on which rows the ListView has laid
 * out.
 */
package br.com.lorvenor.hypermarcas;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (mvn -q test -Dtest=AppStart): starts the local event API server and
 * the app from SplashActivity, then prints what NavigationActivity shows and saves a screenshot.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        // startApp also stores the NavigationActivity in the inherited activity field, which every
        // lookup below reads.
        startApp();

        System.out.println("Drawer:");
        Menu menu = ((NavigationView) activity.findViewById(R.id.navigation)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("  " + menu.getItem(i).getTitle());
        }
        System.out.println("Home:");
        ListView list = (ListView) screen().getView().findViewById(R.id.home_listview);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            System.out.println("  " + ((TextView) row.findViewById(R.id.home_row_txt_title)).getText()
                    + " - " + ((TextView) row.findViewById(R.id.home_row_txt_subtitle)).getText());
        }

        // Lets the list's scale-in animation end before the screenshot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The decor view is the whole window, toolbar included. Its size comes from the configured
        // screen: 360dp by 640dp at 1.5 pixels per dp is 540 by 960 pixels.
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream replaces any file
        // already there.
        File png = new File("target/navigation.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
