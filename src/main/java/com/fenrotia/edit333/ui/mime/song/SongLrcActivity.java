/*
 * Loads one song from the local database using the "songId" extra and shows its title and lyrics
 * in a scrollable text view. The song's content is read as a JSON array of objects. Each non-empty
 * "content" string has its commas turned into line breaks, and the results are joined. If no id is
 * passed, nothing is loaded. If parsing yields no lines, a hint string is shown instead.
 */
package com.fenrotia.edit333.ui.mime.song;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.fenrotia.edit333.R;
import com.fenrotia.edit333.dao.DatabaseManager;
import com.fenrotia.edit333.databinding.VbaActivitySongLrc0313M511Binding;
import com.fenrotia.edit333.entitys.SongEntity;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.WrapperBaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SongLrcActivity extends WrapperBaseActivity<VbaActivitySongLrc0313M511Binding, BasePresenter> {


    /**
     * Example: content [{"content":"a,b"},{"content":""},{"content":"c"}] gives "a\nb", skips the
     * empty one, adds "c", and then joins them with a newline after each, so the result is
     * "a\nb\nc\n".
     */
    private void initData(SongEntity song) {
        binding.tvTitle.setText(song.getTitle());
        List<String> lrcs = new ArrayList<>();
        String content = song.getContent();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject object = new JSONObject();
                JSONArray array = new JSONArray(content);
                for (int i = 0; i < array.length(); i++) {
                    object = array.getJSONObject(i);
                    String lrc = object.getString("content");
                    if (!TextUtils.isEmpty(lrc)) {
                        lrc = lrc.replaceAll(",", "\n");
                        lrcs.add(lrc);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (lrcs.size() > 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            for (String s : lrcs) {
                builder.append(s).append("\n");
            }
            binding.tvLrc.setText(builder.toString());
        } else {
            binding.tvLrc.setText(getString(R.string.vba_hint_34));
        }
    }

    @Override
    public void initView() {
        binding.ivBack.setColorFilter(ContextCompat.getColor(mContext, R.color.colorWhiteFFF));
        // Lets the TextView scroll its own text when the lyrics are taller than the view.
        binding.tvLrc.setMovementMethod(ScrollingMovementMethod.getInstance());
        // -1 marks a missing extra; in that case no query runs and the title and lyrics keep their
        // layout defaults.
        int songId = getIntent().getIntExtra("songId", -1);
        if (songId != -1) {
            DatabaseManager manager = DatabaseManager.getInstance(getApplicationContext());
            SongEntity song = manager.getSongDao().query(songId);
            initData(song);
        }
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this);
    }

    @Override
    public void onClickCallback(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.vba_activity_song_lrc_0313_m_511);

        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();

    }
}
