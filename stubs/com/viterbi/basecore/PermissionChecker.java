// Stand-in for the app maker's advertising wrapper (com.viterbi.basecore), despite its name: shows no ads, every gate passes at once.
package com.viterbi.basecore;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * The app calls an ad wrapper through this singleton: banner containers, page and scene hooks, and
 * gates before some saves, under several names. Here containers stay empty, hooks do nothing and
 * every gate calls its callback at once, on the calling thread. Storage and other runtime
 * permissions are handled by the app itself, not here.
 */
public final class PermissionChecker {

    public interface PermissionCallback {
        void onGranted();
    }

    public interface OnCheckedListener {
        void onChecked();
    }

    private static final PermissionChecker INSTANCE = new PermissionChecker();

    private PermissionChecker() {
    }

    public static PermissionChecker getInstance() {
        return INSTANCE;
    }

    // Screen registration: nothing to do.

    public void attach(Activity activity) {
    }

    public void register(Activity activity) {
    }

    public void requestPermissions(Activity activity) {
    }

    // Banner containers: left empty.

    public void showInContainer(Activity activity, ViewGroup container) {
    }

    public void attachToContainer(Activity activity, ViewGroup container) {
    }

    // Page and scene hooks: nothing shown.

    public void onPageResume(Activity activity, PageType pageType) {
    }

    public void showForScene(Activity activity, String scene) {
    }

    // Gates: the action runs at once.

    public void check(Activity activity, PermissionCallback callback) {
        callback.onGranted();
    }

    public void checkPermission(Activity activity, PermissionCallback callback) {
        callback.onGranted();
    }

    public void requestPermission(Activity activity, PermissionCallback callback) {
        callback.onGranted();
    }

    public void checkBeforeAction(Activity activity, OnCheckedListener listener) {
        listener.onChecked();
    }
}
