/*
 * Shows one audio-effect panel whose content is picked by the integer type stored in its
 * arguments. Type 2 shows a list of equalizer presets above five band seek bars. Types 3, 4 and 6
 * show a choice list for mode, style or sample rate. Any other type hides the list. Each click,
 * and each user drag of a band, is turned into a call on the EffectListener given through
 * setListener. Four position fields remember the last chosen index for each list, so initDate can
 * highlight it again whenever the list is rebuilt.
 */
package com.beldarex.edit333.widget.dialog.effect;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.beldarex.edit333.R;
import com.fenrotia.edit333.databinding.VbaFragmentEffect0313M466Binding;
import com.fenrotia.edit333.ui.adapter.ClassesAdapter;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.widget.view.ItemDecorationPading;

import java.util.ArrayList;
import java.util.List;

/**
 * 音效其他
 */
public class EffectFragment extends BaseFragment<VbaFragmentEffect0313M466Binding, BasePresenter> implements OnRangeChangedListener {
    /**
     * Receives every choice the user makes. It must be set through setListener before the first
     * item click or band drag, because both paths call it directly.
     */
    private EffectListener listener;
    private List<String> eqList = new ArrayList<>();
    /**
     * Bundle key shared by newInstance, which writes the type, and onCreate, which reads it back.
     */
    private static String ARG_TYPE = "record";
    private int type;
    private ClassesAdapter adapter;
    /**
     * Each starts at 0, the first entry of its list. sampleRatePosition alone can become -1, when
     * a sample-rate label matches none of the known entries.
     */
    private int equalizerPosition = 0, modePosition = 0, stylePosition = 0, sampleRatePosition = 0;

    /**
     * Values for type: 2 is the equalizer, 3 the mode, 4 the style, and the literal 6 checked
     * below is the sample rate. Any other value hides the choice list and the band bars.
     */
    public static final int STYLE_ONE = 1;
    public static final int STYLE_TWO = 2; // 均衡器
    public static final int STYLE_THREE = 3;
    public static final int STYLE_FOUR = 4;
    public static final int STYLE_FIVE = 5;
    // 6sampleRate

    public static EffectFragment newInstance(int type) {
        // The type goes into the argument Bundle rather than a field, so it is read again in
        // onCreate.
        EffectFragment fragment = new EffectFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void bindEvent() {
        // This uses adapter, which initView creates, so initView must already have run. A click
        // first highlights the entry, then picks the listener call by type and by comparing the
        // label text with the string resources that initDate put into the list.
        adapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener<String>() {
            @Override
            public void onItemClick(View view, int position, String label) {
                adapter.setPosition(position);
                // For example, the vba_title_50 preset sets the bands to 3, 1, 0, -5 and -6. After
                // the if chain, sendEqualizer then reports each of them plus 10, which is 13, 11,
                // 10, 5 and 4.
                if (type == STYLE_TWO) {
                    if (label.equals(getString(R.string.vba_title_49))) {
                        binding.seekbar1.setProgress(2);
                        binding.seekbar2.setProgress(-1);
                        binding.seekbar3.setProgress(-5);
                        binding.seekbar4.setProgress(1);
                        binding.seekbar5.setProgress(4);
                        // equalizerPosition, modePosition, stylePosition and sampleRatePosition
                        // hold the index of the chosen item in the list that initDate builds, so
                        // initDate can select it again when the list is rebuilt.
                        equalizerPosition = 1;
                    } else if (label.equals(getString(R.string.vba_title_50))) {
                        binding.seekbar1.setProgress(3);
                        binding.seekbar2.setProgress(1);
                        binding.seekbar3.setProgress(0);
                        binding.seekbar4.setProgress(-5);
                        binding.seekbar5.setProgress(-6);
                        equalizerPosition = 2;
                    } else if (label.equals(getString(R.string.vba_title_51))) {
                        binding.seekbar1.setProgress(0);
                        binding.seekbar2.setProgress(3);
                        binding.seekbar3.setProgress(5);
                        binding.seekbar4.setProgress(3);
                        binding.seekbar5.setProgress(4);
                        equalizerPosition = 3;
                    } else if (label.equals(getString(R.string.vba_title_52))) {
                        binding.seekbar1.setProgress(4);
                        binding.seekbar2.setProgress(2);
                        binding.seekbar3.setProgress(1);
                        binding.seekbar4.setProgress(3);
                        binding.seekbar5.setProgress(4);
                        equalizerPosition = 4;
                    } else {
                        binding.seekbar1.setProgress(0);
                        binding.seekbar2.setProgress(0);
                        binding.seekbar3.setProgress(0);
                        binding.seekbar4.setProgress(0);
                        binding.seekbar5.setProgress(0);
                        listener.onEqualizerChanged(new ArrayList<String>());
                        equalizerPosition = 0;
                        return;
                    }
                    sendEqualizer();
                } else if (type == STYLE_THREE) {
                    // Entries at list positions 0 to 3 map to modes 1 to 4. A label that is not
                    // matched falls back to mode 1 and position 0.
                    if (label.equals(getString(R.string.vba_hint_20))) {
                        listener.onModeChanged(1);
                        modePosition = 0;
                    } else if (label.equals(getString(R.string.vba_title_53))) {
                        listener.onModeChanged(2);
                        modePosition = 1;
                    } else if (label.equals(getString(R.string.vba_title_54))) {
                        listener.onModeChanged(3);
                        modePosition = 2;
                    } else if (label.equals(getString(R.string.vba_title_55))) {
                        listener.onModeChanged(4);
                        modePosition = 3;
                    } else {
                        listener.onModeChanged(1);
                        modePosition = 0;
                    }
                } else if (type == STYLE_FOUR) {
                    // Entries at positions 0 to 4 map to styles 1 to 5. A label that is not
                    // matched falls back to style 1.
                    if (label.equals(getString(R.string.vba_hint_20))) {
                        listener.onStyleChanged(1);
                        stylePosition = 0;
                    } else if (label.equals(getString(R.string.vba_title_57))) {
                        listener.onStyleChanged(2);
                        stylePosition = 1;
                    } else if (label.equals(getString(R.string.vba_title_58))) {
                        listener.onStyleChanged(3);
                        stylePosition = 2;
                    } else if (label.equals(getString(R.string.vba_title_59))) {
                        listener.onStyleChanged(4);
                        stylePosition = 3;
                    } else if (label.equals(getString(R.string.vba_title_60))) {
                        listener.onStyleChanged(5);
                        stylePosition = 4;
                    } else {
                        listener.onStyleChanged(1);
                        stylePosition = 0;
                    }
                }
                // The sample rate is sent as a string, with "0" for the first entry. The "CD"
                // label is a literal, not a resource, and maps to 44100.
                if (type == 6) {
                    if (label.equals(getString(R.string.vba_hint_20))) {
                        listener.onSampleRateChanged("0");
                        sampleRatePosition = 0;
                    } else if (label.equals(getString(R.string.vba_title_61))) {
                        listener.onSampleRateChanged("8000");
                        sampleRatePosition = 1;
                    } else if (label.equals(getString(R.string.vba_title_62))) {
                        listener.onSampleRateChanged("22050");
                        sampleRatePosition = 2;
                    } else if (label.equals(getString(R.string.vba_title_63))) {
                        listener.onSampleRateChanged("24000");
                        sampleRatePosition = 3;
                    } else if (label.equals("CD")) {
                        listener.onSampleRateChanged("44100");
                        sampleRatePosition = 4;
                    } else {
                        listener.onSampleRateChanged("0");
                        // Unlike the other lists, a label that is not matched here stores -1
                        // rather than 0 as the position.
                        sampleRatePosition = -1;
                    }
                }
            }
        });
    }


    public void initDate() {
        // Builds the entry list for the current type from string resources. The order of entries
        // here must match the position numbers set in bindEvent.
        List<String> classList = new ArrayList<>();
        classList.clear();
        binding.ryType.setVisibility(View.VISIBLE);
        binding.llEq.setVisibility(View.INVISIBLE);
        if (type == STYLE_TWO) {
            classList.add(getString(R.string.vba_hint_20));
            classList.add(getString(R.string.vba_title_49));
            classList.add(getString(R.string.vba_title_50));
            classList.add(getString(R.string.vba_title_51));
            classList.add(getString(R.string.vba_title_52));
            // The highlight is set before the new data arrives, so the remembered choice shows
            // again after a rebuild.
            adapter.setPosition(equalizerPosition);
            binding.llEq.setVisibility(View.VISIBLE);
        } else if (type == STYLE_THREE) {
            classList.add(getString(R.string.vba_hint_20));
            classList.add(getString(R.string.vba_title_53));
            classList.add(getString(R.string.vba_title_54));
            classList.add(getString(R.string.vba_title_55));
            adapter.setPosition(modePosition);
        } else if (type == STYLE_FOUR) {
            classList.add(getString(R.string.vba_hint_20));
            classList.add(getString(R.string.vba_title_57));
            classList.add(getString(R.string.vba_title_58));
            classList.add(getString(R.string.vba_title_59));
            classList.add(getString(R.string.vba_title_60));
            adapter.setPosition(stylePosition);
        } else if (type == 6) {
            classList.add(getString(R.string.vba_hint_20));
            classList.add(getString(R.string.vba_title_61));
            classList.add(getString(R.string.vba_title_62));
            classList.add(getString(R.string.vba_title_63));
            classList.add("CD");
            adapter.setPosition(sampleRatePosition);
        } else {
            // Sets GONE here, while llEq stays INVISIBLE from above, so any type other than 2, 3,
            // 4 or 6 shows neither a list nor bars.
            binding.ryType.setVisibility(View.GONE);
        }

        // 更新数据
        adapter.addAllAndClear(classList);
    }

    @Override
    public void initView() {
        // The format "0" makes the thumb indicators show whole numbers without decimals.
        binding.seekbar1.setIndicatorTextDecimalFormat("0");
        binding.seekbar2.setIndicatorTextDecimalFormat("0");
        binding.seekbar3.setIndicatorTextDecimalFormat("0");
        binding.seekbar4.setIndicatorTextDecimalFormat("0");
        binding.seekbar5.setIndicatorTextDecimalFormat("0");

        binding.seekbar1.setProgress(0f);
        binding.seekbar2.setProgress(0f);
        binding.seekbar3.setProgress(0f);
        binding.seekbar4.setProgress(0f);
        binding.seekbar5.setProgress(0f);

        // All five bars share this fragment as their listener, so onRangeChanged cannot tell which
        // bar moved and always resends all five.
        binding.seekbar1.setOnRangeChangedListener(this);
        binding.seekbar2.setOnRangeChangedListener(this);
        binding.seekbar3.setOnRangeChangedListener(this);
        binding.seekbar4.setOnRangeChangedListener(this);
        binding.seekbar5.setOnRangeChangedListener(this);

        // The adapter starts with null data, and initDate fills it at the end of this method.
        adapter = new ClassesAdapter(mContext, null, R.layout.vba_item_classes_0313_m_473);
        binding.ryType.setAdapter(adapter);
        // The grid has five columns, so the longest lists, with five entries, fit on one row.
        binding.ryType.setLayoutManager(new GridLayoutManager(mContext, 5, LinearLayoutManager.VERTICAL, false));
        binding.ryType.addItemDecoration(new ItemDecorationPading(20));

        initDate();
    }

    @Override
    public void onClickCallback(View v) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, type stays 0, and initDate then hides the list.
            type = getArguments().getInt(ARG_TYPE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /** Sends the five bands to the listener, after a preset click and while a band is dragged. */
    private void sendEqualizer() {
        // eqList is one reused instance that is cleared and refilled on every send, so a listener
        // that keeps the list sees it change and must copy what it needs.
        eqList.clear();
        // Each band is sent as getProgress() of its left thumb plus 10, as a decimal string;
        // a result of -5 becomes "5" and a result of 4 becomes "14".
        eqList.add(String.valueOf(binding.seekbar1.getLeftSeekBar().getProgress() + 10));
        eqList.add(String.valueOf(binding.seekbar2.getLeftSeekBar().getProgress() + 10));
        eqList.add(String.valueOf(binding.seekbar3.getLeftSeekBar().getProgress() + 10));
        eqList.add(String.valueOf(binding.seekbar4.getLeftSeekBar().getProgress() + 10));
        eqList.add(String.valueOf(binding.seekbar5.getLeftSeekBar().getProgress() + 10));
        listener.onEqualizerChanged(eqList);
    }

    @Override
    public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
        // Only user drags send values here. Preset clicks move the bars with setProgress and then
        // send once through bindEvent.
        if (isFromUser) {
            sendEqualizer();
        }
    }

    @Override
    public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

    }

    @Override
    public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

    }

    @Override
    public int onSetLayoutId() {
        return R.layout.vba_fragment_effect_0313_m_466;
    }

    /**
     * Replaces any earlier listener. Later clicks and drags all go to the listener set last.
     */
    public void setListener(EffectListener listener) {
        this.listener = listener;
    }
}
