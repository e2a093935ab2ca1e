/*
 * Robolectric tests of the DAOs obtained from DatabaseManager.getInstance: records written by
 * VTBVbaStringUtils.insert and read back by type or by key, songs queried by classify, keyword and
 * id, and downloads looked up by URL. forgetInstance calls ScreenActions.forgetDatabase after each
 * test, so rows inserted in one test do not reach the next.
 */
package com.fenrotia.edit333.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.fenrotia.edit333.entitys.MusicDownEntity;
import com.fenrotia.edit333.entitys.RecordEntity;
import com.fenrotia.edit333.entitys.SongEntity;
import com.fenrotia.edit333.utils.VTBVbaStringUtils;
import com.lsrkobi.kmjy.testsupport.ScreenActions;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void forgetInstance() {
        ScreenActions.forgetDatabase();
    }

    @Test
    public void recordsByTypeAndByKey() {
        VTBVbaStringUtils.insert(context, "/music/a.wav", "type_splicing");
        VTBVbaStringUtils.insert(context, "/music/b.mp3", "type_speed");
        RecordDao dao = DatabaseManager.getInstance(context).getRecordDao();

        // Both records come back under type_audio. b.mp3, inserted second, comes first.
        List<RecordEntity> all = dao.getRecordsByType("type_audio");
        assertEquals(2, all.size());
        assertEquals("b.mp3", all.get(0).getName());
        assertEquals(2, dao.getAllRecords("type_audio").size());

        // The key selects by the type given at insert, so only the type_speed record matches.
        List<RecordEntity> speed = dao.getRecordsByKey("type_speed");
        assertEquals(1, speed.size());
        assertEquals("/music/b.mp3", speed.get(0).getPath());
    }

    @Test
    public void songsByKindKeywordAndId() throws Exception {
        SongDao dao = DatabaseManager.getInstance(context).getSongDao();

        // This test inserts no songs, so these rows come with the database: three under Children
        // and one matching moon.
        assertEquals(3, dao.queryByClassify("Children").size());
        List<SongEntity> found = dao.query("moon");
        assertEquals(1, found.size());

        SongEntity song = dao.query(found.get(0).getId());
        assertEquals("Harvest Moon Waltz", song.getTitle());
        // The song's content is a JSON array, and this one has two entries.
        assertEquals(2, new JSONArray(song.getContent()).length());
        // An id with no song gives null rather than throwing.
        assertNull(dao.query(999));
    }

    @Test
    public void musicDownByUrl() {
        MusicDownDao dao = DatabaseManager.getInstance(context).getMusicDownDao();
        assertNull(dao.query("effects/coin.mp3"));

        dao.insert(download("effects/coin.mp3", "/music/Coin.mp3"));
        // A second insert with the same URL; the query then returns the later save path.
        dao.insert(download("effects/coin.mp3", "/music/Coin.mp3123"));
        assertEquals("/music/Coin.mp3123", dao.query("effects/coin.mp3").getSavePath());

        // Deletes the row fetched by URL, and after that the URL finds nothing.
        dao.delete(dao.query("effects/coin.mp3"));
        assertNull(dao.query("effects/coin.mp3"));
    }

    private static MusicDownEntity download(String url, String savePath) {
        MusicDownEntity entity = new MusicDownEntity();
        entity.setDownUrl(url);
        entity.setSavePath(savePath);
        entity.setName("Coin.mp3");
        entity.setTime(1000);
        return entity;
    }
}
