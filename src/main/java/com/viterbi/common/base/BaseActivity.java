/*
 * Gives screens a shared setup order. A subclass calls setDataBindingLayout, which stores the
 * context and binding and then runs initView before bindEvent, so views exist before listeners are
 * attached. A presenter stored through createPresenter is unsubscribed in onDestroy. A single
 * loading dialog is created on first use and reused for every later show and hide.
 */
package com.viterbi.common.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.viterbi.common.widget.dialog.LoadingDialog;

/**
 * Base of the screens: setDataBindingLayout inflates the layout through data binding, then runs
 * initView and bindEvent. Clicks handed to this activity go to onClickCallback.
 */
public abstract class BaseActivity<VDB extends ViewDataBinding, P extends BasePresenter> extends AppCompatActivity implements View.OnClickListener {
    protected VDB binding;
    protected Activity mContext;
    protected P presenter;
    private Dialog loadingDialog;

    protected void setDataBindingLayout(int layoutId) {
        mContext = this;
        // binding and mContext are assigned before the two hooks run, because the hooks would
        // otherwise see them as null.
        binding = DataBindingUtil.setContentView(this, layoutId);
        initView();
        bindEvent();
    }

    public abstract void initView();

    public abstract void bindEvent();

    public abstract void onClickCallback(View v);

    @Override
    public void onClick(View v) {
        onClickCallback(v);
    }

    protected void createPresenter(P presenter) {
        this.presenter = presenter;
    }

    public void skipAct(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void skipAct(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // The show is skipped while the activity is finishing. The dialog object is still created
        // and kept for reuse.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed before super.onDestroy so it does not outlive the
        // activity's window.
        hideLoadingDialog();
        if (presenter != null) {
            presenter.unsubscribe();
        }
        super.onDestroy();
    }
}
