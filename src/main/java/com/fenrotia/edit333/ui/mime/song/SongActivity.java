/*
 * Shows a titled song list for the category named by the "kind" intent extra, and its right-hand
 * title button opens the search screen. The same kind string is used as the title text and as the
 * argument to SongFragment.newInstance.
 */
package com.fenrotia.edit333.ui.mime.song;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenrotia.edit333.R;
import com.fenrotia.edit333.databinding.VbaActivitySong0313M510Binding;
import com.fenrotia.edit333.ui.mime.main.fra.SongFragment;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.WrapperBaseActivity;

public class SongActivity extends WrapperBaseActivity<VbaActivitySong0313M510Binding, BasePresenter> {
    @Override
    public void initView() {
        // If the extra is absent this is null, which the TextView shows as empty text, and the
        // fragment is then created with null too.
        String kind = getIntent().getStringExtra("kind");
        binding.tvTitle.setText(kind);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace removes whatever fragment is already in fl_container, so the container holds one
        // list.
        transaction.replace(R.id.fl_container, SongFragment.newInstance(kind));
        transaction.commitAllowingStateLoss();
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
        } else if (id == R.id.tv_title_right) {
            skipAct(SearchSongActivity.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.vba_activity_song_0313_m_510);
    }
}
