/*
 * Shows the device's audio and video lists, each in its own child container, and switches between
 * them with an inner tab bar. On each resume before the lists are added, it checks
 * READ_EXTERNAL_STORAGE; if that is missing it shows a request button, and otherwise it adds the
 * two child fragments. The button asks through the confirmation prompt and adds the lists when
 * permission is granted.
 */
package com.dallario.newaudio3.ui.mime.main.fra;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.lsrkobi.kmjy.R;
import com.dallario.newaudio3.databinding.FraMainThree0313M102Binding;
import com.dallario.newaudio3.utils.VTBStringUtils;
import com.viterbi.basecore.PageType;
import com.viterbi.basecore.PermissionChecker;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.utils.XXPermissionManager;

/**
 * Third tab. It embeds AudioTwoListFragment and VideoTwoListFragment once storage permission is
 * available, and otherwise shows a button that asks for it.
 */
public class ThreeMainFragment extends BaseFragment<FraMainThree0313M102Binding, BasePresenter> {
    private static final String TAG = "ThreeMainFragment";
    public static ThreeMainFragment newInstance() {
        return new ThreeMainFragment();
    }

    /**
     * This becomes true once showMediaList has run, and onResume then stops replacing the child
     * fragments and no longer rechecks the permission.
     */
    private boolean isAdd = false;

    private void request() {
        XXPermissionManager.requestPersmissionsOnConfirmPopupPrompt(this, true, true, "", "当前功能需要使用" +
                        "存储权限, 点击确定查看授权详细信息和服务的具体功能用途", true, VTBStringUtils.getPersmissionsPrompt(mContext),
                new XXPermissionManager.PermissionListener() {
                    @Override
                    public void requestResult(boolean isAllow) {
                        if (isAllow) {
                            showMediaList();
                        }
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void showMediaList() {
        isAdd = true;
        binding.tvRequest.setVisibility(View.GONE);
        // Both containers are filled in one transaction. commitAllowingStateLoss does not throw if
        // the commit comes after the fragment's state has been saved.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_container, AudioTwoListFragment.newInstance());
        transaction.replace(R.id.fl_video, VideoTwoListFragment.newInstance());
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void initView() {
        PermissionChecker.getInstance().attachToContainer(getActivity(), binding.container);
        // The device's audio and video lists share this tab: the chosen inner tab shows its list.
        binding.tabMedia.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 shows the audio container and tab 1 shows the video container; each
                // selection hides the other container.
                binding.flContainer.setVisibility(tab.getPosition() == 0 ? View.VISIBLE : View.GONE);
                binding.flVideo.setVisibility(tab.getPosition() == 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.fra_main_three_0313_m_102;
    }

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.tv_request) {
            request();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isAdd) {
            // Only READ_EXTERNAL_STORAGE is checked here, while the request button asks for both
            // READ and WRITE.
            boolean permission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (!permission) {
                binding.tvRequest.setVisibility(View.VISIBLE);
            } else {
                showMediaList();
            }
        }
        PermissionChecker.getInstance().onPageResume(getActivity(), PageType.MAIN_THREE);
    }
}
