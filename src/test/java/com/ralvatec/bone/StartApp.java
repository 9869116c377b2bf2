/*
 * Native graphics mode makes drawing the decor view produce real pixels, so the saved PNG shows
 * the rendered screen.
 */
package com.ralvatec.bone;

import static com.ralvatec.bone.AppTestRule.accounts;
import static com.ralvatec.bone.AppTestRule.signIn;
import static com.ralvatec.bone.AppTestRule.waitFor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvatec.bone.Activities.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (build/start.sh): signs the seeded user adam@bone.test in through the
 * stub server's sign-in stand-in, launches MainActivity, waits for the grid and writes a
 * screenshot of the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void start() throws Exception {
        // The sign-in response's user is stored through signIn before MainActivity is built, so
        // the activity starts signed in.
        signIn(accounts().signIn("adam@bone.test", "bonepass").execute().body().getData().user);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.users_grid_view);
        // This waits until the grid adapter holds more than two items before the screen is
        // captured.
        waitFor("the grid", () -> grid.getAdapter().getItemCount() > 2);

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and Bitmap.createBitmap throws if
        // either size is zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and an existing file there is
        // overwritten.
        File png = new File("target/screenshot.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so Android ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }
}
