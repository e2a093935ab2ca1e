package com.fenrotia.edit333.widget.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenrotia.edit333.R;

import java.util.Locale;

/**
 * A clickable format tile: the format key in capitals over its description. Selected tiles are
 * filled with the main tone and white text; the others are light grey with dark text.
 */
public class ForamtItemView extends LinearLayout {

    private final TextView tvKey;
    private final TextView tvDescription;
    private String format;

    public ForamtItemView(Context context) {
        this(context, null);
    }

    public ForamtItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        int pad = dp(8);
        setPadding(pad, pad, pad, pad);
        tvKey = new TextView(context);
        tvKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvKey.setTypeface(Typeface.DEFAULT_BOLD);
        tvKey.setGravity(Gravity.CENTER);
        addView(tvKey, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tvDescription = new TextView(context);
        tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tvDescription.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(2);
        addView(tvDescription, lp);
        setIsSelected(false);
    }

    public void setFormat(String key, String description) {
        format = key;
        tvKey.setText(key.toUpperCase(Locale.ROOT));
        tvDescription.setText(description);
    }

    /**
     * The key given to setFormat.
     */
    public String getFormat() {
        return format;
    }

    public void setIsSelected(boolean selected) {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(10));
        if (selected) {
            bg.setColor(color(R.color.colorMainTone));
            tvKey.setTextColor(color(R.color.colorWhiteFFF));
            tvDescription.setTextColor(color(R.color.colorWhiteFFF));
        } else {
            bg.setColor(color(R.color.colorGreyF5));
            bg.setStroke(dp(1), color(R.color.colorGreyEEE));
            tvKey.setTextColor(color(R.color.colorBlack333));
            tvDescription.setTextColor(color(R.color.colorGrey999));
        }
        setBackground(bg);
        setSelected(selected);
    }

    private int color(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
