package net.zalnolix.paul.orthanc;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** One test for each job in shared/jobs.md, driving the Orthanc activity as a player does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class JobsTest {
    ActivityController<Orthanc> controller;
    Orthanc activity;
    DungeonView view;

    void start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("net.zalnolix.paul.orthanc");
        assertNotNull(launch);
        controller = Robolectric.buildActivity(Orthanc.class, launch).setup();
        activity = controller.get();
        view = find(activity.getWindow().getDecorView());
        render();
    }

    static DungeonView find(View v) {
        if (v instanceof DungeonView) return (DungeonView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                DungeonView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    /** Draws the screen as the display would, and returns it. */
    Bitmap render() {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void start_launcherShowsTitlePanelsAndNewHero() throws Exception {
        start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Orthanc 1.0", toolbar.getTitle().toString());
        assertEquals(State.NEW_PLAYER, Player.state);
        assertTrue(Player.strength >= 3 && Player.strength <= 18);
        assertTrue(Player.hits > 0);
        Bitmap screen = render();
        File png = new File("target/orthanc.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
