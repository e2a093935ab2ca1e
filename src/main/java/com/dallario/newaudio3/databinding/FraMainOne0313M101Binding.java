/*
 * Binding for a main-screen list page, found by DataBinderMapperImpl.bindingClass, which turns a
 * layout name such as fra_main_one_0313_m_101 into Fra, Main, One, 0313, M, 101 plus Binding; it
 * exposes a list, an empty-data label and a container.
 */
package com.dallario.newaudio3.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lsrkobi.kmjy.R;

public class FraMainOne0313M101Binding extends ViewDataBinding {
    public RecyclerView rv;
    public TextView tvDataEmpty;
    public FrameLayout container5;

    public FraMainOne0313M101Binding(View root) {
        super(root);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        // Hands one listener, with all sixteen audio image ids from iv_audio_01 to iv_audio_16, to
        // the inherited setClickListener.
        setClickListener(listener, R.id.iv_audio_01, R.id.iv_audio_02, R.id.iv_audio_03, R.id.iv_audio_04,
                R.id.iv_audio_05, R.id.iv_audio_06, R.id.iv_audio_07, R.id.iv_audio_08, R.id.iv_audio_09,
                R.id.iv_audio_10, R.id.iv_audio_11, R.id.iv_audio_12, R.id.iv_audio_13, R.id.iv_audio_14,
                R.id.iv_audio_15, R.id.iv_audio_16);
    }
}
