package com.fenrotia.edit333.ui.mime;

import android.app.Application;

import com.lsrkobi.kmjy.testsupport.FakeMediaStore;
import com.lsrkobi.kmjy.testsupport.ScreenActions;
import com.lsrkobi.kmjy.testsupport.TestMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What the editor-screen tests share: the device, opening a screen as its callers do, the export dialog and the records. */
@RunWith(RobolectricTestRunner.class)
public abstract class EditorTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUpDevice() {
        ScreenActions.grantStorage();
        TestMedia.install();
        FakeMediaStore.install();
    }

    @After
    public void forgetDatabase() {
        ScreenActions.closeDatabase();
    }

    /** The mean volume in dB that ffmpeg's volumedetect measures, after the given filters (a part, a band). */
    protected static double meanVolume(File file, String... filters) {
        String chain = filters.length == 0 ? "volumedetect" : String.join(",", filters) + ",volumedetect";
        String log = TestMedia.run("ffmpeg", "-i", file.getPath(), "-af", chain, "-f", "null", "-");
        Matcher m = Pattern.compile("mean_volume: (-?[0-9.]+) dB").matcher(log);
        m.find();
        return Double.parseDouble(m.group(1));
    }
}
