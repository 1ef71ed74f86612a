package com.elvovo.project;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test (the name matches no surefire include): starts the app under Robolectric, the host.
 * The backend stand-in starts first; the launcher activity routes on; the screen it reaches is printed
 * and saved as target/screenshots/start.png. Run: mvn -B test -Dtest=LaunchApp
 */
public class LaunchApp extends AppTestBase {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void launch() throws Exception {
        Intent start = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Class<? extends Activity> cls = Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = launch(cls, start);
        System.out.println("== " + cls.getName() + "\n" + screenText(activity.getWindow().getDecorView()));
        idleFor(3000);
        Intent next = nextStarted();
        if (next != null && next.getComponent() != null) {
            cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = launch(cls, next);
            idleFor(500);
            System.out.println("== " + cls.getName() + "\n" + screenText(activity.getWindow().getDecorView()));
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/start.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }
}
