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

/** What the editor-screen tests share: the device (storage, players, media store), a folder, and a fresh database each test. */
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
        ScreenActions.forgetDatabase();
    }
}
