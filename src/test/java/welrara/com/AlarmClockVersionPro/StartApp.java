/*
 * Resolves the launcher activity through the package manager the way a home screen would, then
 * starts it through Robolectric with that same intent. It draws the window's decor view into an
 * ARGB bitmap and writes it out as a PNG. Native graphics mode is what makes the draw call
 * rasterise real pixels.
 */
package welrara.com.AlarmClockVersionPro;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: opens the app as the launcher does, from the manifest's launch intent, and saves
 * its first screen to target/screens/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Flag 0 matches any activity in this package that filters MAIN with the LAUNCHER
        // category. A null result means the manifest declares none, and the assertion below fails.
        ResolveInfo info = context.getPackageManager().resolveActivity(launch, 0);
        assertNotNull(info);
        // Naming the component makes the intent explicit, so the started activity receives the
        // same intent a launcher would send.
        launch.setClassName(context, info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        View screen = activity.getWindow().getDecorView();
        // setup() has already run layout, so the decor view has a real size here. A zero width or
        // height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs returns false when the directory already exists. That result is ignored, and only
        // the stream below fails if the directory truly cannot be made.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
