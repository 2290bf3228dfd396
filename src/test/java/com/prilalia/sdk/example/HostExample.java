/*
 * Shows the least a host does to open the SDK: build LoginActivity from StandIn.hostIntent with a
 * consent id and status. Its window is then drawn into a bitmap and saved as PNG. NATIVE graphics
 * mode makes the drawing produce real pixels. The only check is that the file is not empty.
 */
package com.prilalia.sdk.example;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;


import com.prilalia.sdk.StandIn;
import com.prilalia.sdk.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertTrue;

/**
 * The start: what a host app does to open the SDK. Robolectric is the host here; the SDK's
 * server is the stand-in in stubs/server. Run it with
 * {@code mvn test -Dtest=HostExample -Dsurefire.failIfNoSpecifiedTests=false}; the picture of the
 * screen lands in target/host-example.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostExample {

    @Test
    public void startLoginAndDrawIt() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                StandIn.hostIntent(RuntimeEnvironment.getApplication(), LoginActivity.class,
                        "c-pending-1", "PENDING")).setup().get();

        // Setup has already laid out the window, so the decor view has a size for the bitmap;
        // createBitmap rejects a zero width or height.
        View window = login.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        File png = new File("target/host-example.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(png.length() > 0);
    }
}
