/*
 * Callback through which the effect panel hands each equalizer, mode, style or sample-rate choice
 * back to its owner.
 */
package com.beldarex.edit333.widget.dialog.effect;

import java.util.List;

public interface EffectListener {

    /**
     * 均衡器值改变监听器
     */
    void onEqualizerChanged(List<String> value);

    /**
     * 模式改变监听器
     */
    void onModeChanged(int mode);

    /**
     * 样式改变监听器
     */
    void onStyleChanged(int style);

    /**
     * 采样率改变监听器
     */
    void onSampleRateChanged(String sampleRate);
}
