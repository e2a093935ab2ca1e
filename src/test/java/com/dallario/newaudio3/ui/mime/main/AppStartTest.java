package com.dallario.newaudio3.ui.mime.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lsrkobi.kmjy.testsupport.ScreenActions;
import com.lsrkobi.kmjy.R;
import com.lsrkobi.kmjy.testsupport.Await;
import com.luck.picture.lib.utils.DoubleUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start, as the README runs it: the manifest's launcher activity opens, what it shows is
 * printed, and a picture of it is written to target/app-start.png. Then each home entry is tapped.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @After
    public void forgetDatabase() {
        ScreenActions.forgetDatabase();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The home's saved works load in the background: wait for the list or its empty hint.
        Await.until("the saved works", () -> activity.findViewById(R.id.tv_data_empty).isShown()
                || ((RecyclerView) activity.findViewById(R.id.rv)).getAdapter().getItemCount() > 0);
        View screen = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        visibleTexts(screen, texts);
        System.out.println(launch.getComponent().getShortClassName() + " shows:\n  " + String.join("\n  ", texts));
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File png = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: " + png.getAbsolutePath());

        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals("Home, Convert, Device media", String.join(", ", texts.subList(0, 3)));

        // Every home entry reaches its screen: the audio picker with the entry's function key, or the screen itself.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // The picker's double-tap guard keeps the last open time in a static, which outlives this test's clock.
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        String[] expected = {"AudioListActivity type_cropping", "AudioListActivity type_speed", "AudioListActivity type_blend",
                "AudioListActivity maxtime 60000", "PictureSelectorSupporterActivity", "AudioListActivity type_splicing",
                "TextToAudioActivity", "BlankActivity", "RecorderActivity", "AudioListActivity type_fadein",
                "AudioListActivity type_inverted2", "AudioListActivity type_cover", "AudioListActivity type_noise",
                "AudioListActivity type_volume", "AudioListActivity type_accompaniment", "AudioListActivity type_transformation"};
        for (int i = 0; i < expected.length; i++) {
            // The media picker ignores an open within 600 ms of the last one, as a double tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            activity.findViewById(app.getResources().getIdentifier(String.format("iv_audio_%02d", i + 1), "id", app.getPackageName())).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            String got = started.getComponent().getClassName().replaceAll(".*\\.", "")
                    + (started.hasExtra("type") ? " " + started.getStringExtra("type") : "")
                    + (started.hasExtra("maxtime") ? " maxtime " + started.getIntExtra("maxtime", 0) : "");
            assertEquals(expected[i], got);
        }
    }

    /** The texts of the views on screen, in drawing order. */
    private static void visibleTexts(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
