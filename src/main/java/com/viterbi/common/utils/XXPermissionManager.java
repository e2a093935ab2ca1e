/*
 * The Activity overload answers synchronously with true when every permission is already held, and
 * no dialog appears. Otherwise it shows a ConfirmDialog: cancel answers false, and confirm adds a
 * headless RequestFragment that carries the permissions and the listener. That fragment launches
 * the system request in onCreate, then removes itself and answers with the result. The Fragment
 * overload only forwards to the host activity.
 */
package com.viterbi.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.viterbi.common.widget.dialog.ConfirmDialog;
import com.viterbi.common.widget.dialog.DialogUtil;

import java.util.Map;

/**
 * Runtime permissions behind a confirm prompt: permissions already held are answered at once;
 * otherwise the prompt explains why they are needed, and only after it is confirmed does the
 * system ask for them. The listener gets whether all were granted.
 */
public class XXPermissionManager {

    public interface PermissionListener {
        void requestResult(boolean isAllow);
    }

    public static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPersmissionsOnConfirmPopupPrompt(Fragment fragment, boolean showPrompt, boolean cancelable, String title, String message,
                                                               boolean showDetails, String details, PermissionListener listener, String... permissions) {
        requestPersmissionsOnConfirmPopupPrompt(fragment.requireActivity(), showPrompt, cancelable, title, message, showDetails, details, listener, permissions);
    }

    public static void requestPersmissionsOnConfirmPopupPrompt(Activity activity, boolean showPrompt, boolean cancelable, String title, String message,
                                                               boolean showDetails, String details, PermissionListener listener, String... permissions) {
        // Starts true and ANDs in each check, so one missing permission makes it false. With no
        // permissions passed, the loop is skipped and the listener gets true.
        boolean granted = true;
        for (String permission : permissions) {
            granted &= isGranted(activity, permission);
        }
        if (granted) {
            listener.requestResult(true);
            return;
        }
        // With showDetails, the details go on a new line under the message: message "A" and
        // details "B" give "A\nB".
        DialogUtil.showConfirmRreceiptDialog(activity, title, showDetails ? message + "\n" + details : message, new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void confirm() {
                // The activity must be a FragmentActivity, or the cast throws ClassCastException.
                // The fields are set before the fragment is added, so onCreate finds them.
                // commitAllowingStateLoss lets the add go through even after the activity has
                // saved its state.
                RequestFragment fragment = new RequestFragment();
                fragment.permissions = permissions;
                fragment.listener = listener;
                ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
            }

            @Override
            public void cancel() {
                listener.requestResult(false);
            }
        });
    }

    /**
     * Asks the system for the permissions once it is attached, answers the listener and removes
     * itself.
     */
    public static class RequestFragment extends Fragment {
        /**
         * Held only as instance fields, not as fragment arguments. A fragment that the system
         * recreates therefore has them null.
         */
        private String[] permissions;
        private PermissionListener listener;
        /**
         * Registration happens at construction, before the fragment is started, which is when the
         * Activity Result API accepts it.
         */
        private final ActivityResultLauncher<String[]> launcher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment recreated without its fields removes itself without asking the system or
            // answering anyone.
            if (permissions == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                launcher.launch(permissions);
            }
        }

        private void onResult(Map<String, Boolean> result) {
            // An empty map, as from an interrupted request, counts as refused; otherwise every
            // entry must be true. For example, {READ: true, WRITE: false} gives false.
            boolean granted = !result.isEmpty() && !result.containsValue(false);
            // The fragment is removed before the listener runs, so each request leaves no fragment
            // behind.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            listener.requestResult(granted);
        }
    }
}
