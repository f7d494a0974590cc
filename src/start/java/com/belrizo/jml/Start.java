/*
 * Robolectric test that starts the app against a local StubServer. It builds and idles the
 * launcher activity, draws its window at 480×800 into a PNG, and writes the activity name and
 * every visible text or hint to a text file under target/start. The server is stopped in a finally
 * block, even when drawing or writing fails.
 */
package com.belrizo.jml;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrizo.jml.views.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host (README): starts the stand-in server on 127.0.0.1:7001, points the
 * app at it (jml.host), lets Robolectric create the launcher activity, and writes a PNG of the
 * screen and its visible texts to target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // The server is started before the property is set and before the activity is built, so
        // the first requests find it listening.
        StubServer server = StubServer.start(7001);
        System.setProperty("jml.host", "http://127.0.0.1:7001/");
        try {
            Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // Runs the work queued on the main looper during setup, so the screen is drawn in its
            // settled state.
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            // A fixed size is used because the Robolectric window has no real display; the
            // measure, layout and bitmap must all use 480×800.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/start");
            // Creates target/start if it is missing; if it already exists, the files in it are
            // overwritten.
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            try (PrintWriter texts = new PrintWriter(new File(dir, "screen.txt"))) {
                // The first line of the text file is the activity's simple class name, followed by
                // the texts found on screen.
                texts.println(activity.getClass().getSimpleName());
                writeTexts(root, texts);
            }
            System.out.println("App started: " + activity.getClass().getSimpleName() + " -> target/start/screen.png, screen.txt");
        } finally {
            server.stop();
        }
    }

    /**
     * A depth-first walk that writes each visible TextView's text and never goes below a view that
     * is not VISIBLE.
     */
    private static void writeTexts(View view, PrintWriter texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty text falls back to the hint. String.valueOf turns a missing hint into
            // "null".
            String text = textView.getText().length() > 0 ? textView.getText().toString() : String.valueOf(textView.getHint());
            // Filters out that "null", so a view with neither text nor hint writes nothing. A text
            // that is literally "null" is skipped too.
            if (!text.equals("null")) {
                texts.println(text);
            }
        }
        // A ViewGroup that is also a TextView has its own text written first, and then its
        // children.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                writeTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
