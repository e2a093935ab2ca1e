/*
 * Hosts a song-list fragment below a search box and passes the trimmed query to that fragment when
 * the keyboard's search action or the search icon is used. initView creates the fragment and keeps
 * it in a field, so search() calls searchSong on the same instance that is on screen; search()
 * therefore depends on initView having run first. Empty or whitespace-only input shows a short
 * toast instead of searching.
 */
package com.fenrotia.edit333.ui.mime.song;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenrotia.edit333.R;
import com.fenrotia.edit333.databinding.VbaActivitySearchSong0313M509Binding;
import com.fenrotia.edit333.ui.mime.main.fra.SongFragment;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.WrapperBaseActivity;
import com.viterbi.common.utils.ToastUtils;

public class SearchSongActivity extends WrapperBaseActivity<VbaActivitySearchSong0313M509Binding, BasePresenter> {

    /**
     * Set in initView and read by search(); it stays null until initView runs.
     */
    private SongFragment fragment;

    @Override
    public void initView() {
        // Gives the search box focus at start so typing goes straight into it.
        binding.etContent.requestFocus();
        fragment = SongFragment.newInstance();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fl_container, fragment);
        // commitAllowingStateLoss does not throw if the activity's state was already saved, as
        // commit() would, but the change can then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this);
        binding.etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the IME search action is consumed; returning false for any other action
                // leaves it to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    private void search() {
        // Trimming makes input such as "   " count as empty.
        String content = binding.etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort(getString(R.string.vba_hint_33));
            return;
        }
        fragment.searchSong(content);
    }

    /**
     * Clicks are routed by view id: back closes the screen and the search icon runs the same path
     * as the keyboard action.
     */
    @Override
    public void onClickCallback(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_search) {
            search();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.vba_activity_search_song_0313_m_509);
    }
}
