// Stand-in for the data-binding runtime (androidx.databinding). The registry serves only 9.0.0, which
// expects the bindings and mapper that the Android Gradle plugin generates;
// the bindings here take only their root view.
package androidx.databinding;

import android.content.res.Resources;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Base of the hand-written binding classes. A binding's public fields of a View type, or of another
 * binding type for an included layout, are filled from the views whose id names match the field
 * names, as the data-binding compiler derives them: ivAudio01 from iv_audio_01, tvName02 from
 * tv_name02, seekBar from seek_bar or seekBar.
 */
public abstract class ViewDataBinding {
    private final View mRoot;

    protected ViewDataBinding(View root) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    void bindViews() {
        Resources res = mRoot.getResources();
        String pkg = mRoot.getContext().getPackageName();
        for (Field field : getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            View view = findView(res, pkg, field.getName());
            if (view == null) {
                continue;
            }
            try {
                if (ViewDataBinding.class.isAssignableFrom(field.getType())) {
                    field.set(this, DataBindingUtil.create(field.getType(), view));
                } else if (field.getType().isInstance(view)) {
                    field.set(this, view);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private View findView(Resources res, String pkg, String name) {
        String snake = name.replaceAll("([A-Z])", "_$1").toLowerCase();
        String[] candidates = {snake, snake.replaceAll("([a-z])([0-9])", "$1_$2"), name};
        for (String candidate : candidates) {
            int id = res.getIdentifier(candidate, "id", pkg);
            if (id != 0) {
                View view = mRoot.getId() == id ? mRoot : mRoot.findViewById(id);
                if (view != null) {
                    return view;
                }
            }
        }
        return null;
    }

    /**
     * Hands one click listener to the views with the given ids, as a layout's
     * android:onClick="@{onClickListener}" does.
     */
    protected void setClickListener(View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            View view = mRoot.findViewById(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }
}
