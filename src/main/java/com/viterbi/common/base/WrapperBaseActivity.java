/*
 * Overrides setDataBindingLayout so the screen's content view is a wrapper layout holding the
 * title bar and a content frame. The subclass layout is inflated into that frame through data
 * binding. toolBar is captured here, so initToolBar and setToolBarBg work only after this method
 * has run.
 */
package com.viterbi.common.base;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.viterbi.common.R;

/**
 * A BaseActivity whose layout sits under a title bar. The bar stays hidden until initToolBar
 * gives it a title; its back arrow finishes the screen.
 */
public abstract class WrapperBaseActivity<VDB extends ViewDataBinding, P extends BasePresenter> extends BaseActivity<VDB, P> {
    private View toolBar;

    @Override
    protected void setDataBindingLayout(int layoutId) {
        mContext = this;
        setContentView(R.layout.base_activity_wrapper);
        toolBar = findViewById(R.id.base_tool_bar);
        findViewById(R.id.base_iv_left).setOnClickListener(v -> finish());
        FrameLayout content = findViewById(R.id.base_content);
        // Passing the frame as parent lets the layout's root parameters be resolved. attachToRoot
        // is false because the root is added next, filling the frame both ways.
        binding = DataBindingUtil.inflate(LayoutInflater.from(this), layoutId, content, false);
        content.addView(binding.getRoot(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The hooks run only once binding is set, so both can use it.
        initView();
        bindEvent();
    }

    protected void initToolBar(String title) {
        toolBar.setVisibility(View.VISIBLE);
        getTopicTitle().setText(title);
    }

    protected void setToolBarBg(Drawable background) {
        toolBar.setBackground(background);
    }

    protected TextView getTopicTitle() {
        return findViewById(R.id.base_tv_title);
    }

    protected ImageView getImageViewLeft() {
        return findViewById(R.id.base_iv_left);
    }
}
