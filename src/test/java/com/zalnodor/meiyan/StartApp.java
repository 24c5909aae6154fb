/*
 * Waits until the album list has rows, gives image loads three more seconds of wall time, then
 * walks the visible view tree for non-empty texts and draws the window into a bitmap. NATIVE
 * graphics mode makes Canvas drawing produce real pixels, and the w360dp-h640dp qualifier fixes
 * the size the snapshot has.
 */
package com.zalnodor.meiyan;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnodor.meiyan.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command: launches MainActivity in Robolectric against the server stand-in,
 * prints the texts that its first screen shows and saves it as target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        waitFor(() -> {
            RecyclerView list = decor.findViewById(R.id.recyclerview_list);
            return list != null && list.getChildCount() > 0;
        });
        // The wait runs on real time, not looper time, so image requests answered off the main
        // thread have time to finish.
        long imagesDue = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > imagesDue);
        StringBuilder shown = new StringBuilder();
        collect(decor, shown);
        System.out.println("First screen of " + server.baseUrl() + ":" + shown);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap)); // the first frame of Glide's cross-fades from the placeholders
        // Advancing the main looper one second lets the cross-fades finish, so the second draw
        // shows the final images.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory and the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, StringBuilder shown) {
        // A hidden view returns with its whole subtree, since isShown is false whenever an
        // ancestor is not visible.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shown.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), shown);
        }
    }
}
