// Stand-in for the data-binding runtime (androidx.databinding). The registry serves only 9.0.0, which
// expects the bindings and mapper that the Android Gradle plugin generates;
// the bindings here take only their root view.
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates a layout and wraps it in its binding class, which DataBinderMapperImpl names.
 */
public class DataBindingUtil {

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(layoutId, parent, false);
        if (parent != null && attachToParent) {
            parent.addView(root);
        }
        return bind(root, layoutId);
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        View root = activity.getLayoutInflater().inflate(layoutId, null, false);
        activity.setContentView(root);
        return bind(root, layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(View root, int layoutId) {
        String name = root.getResources().getResourceEntryName(layoutId);
        return (T) create(DataBinderMapperImpl.bindingClass(name), root);
    }

    static ViewDataBinding create(Class<?> bindingClass, View root) {
        try {
            ViewDataBinding binding = (ViewDataBinding) bindingClass.getConstructor(View.class).newInstance(root);
            binding.bindViews();
            return binding;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No binding for " + bindingClass, e);
        }
    }
}
