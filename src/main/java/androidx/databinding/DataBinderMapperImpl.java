package androidx.databinding;

/**
 * The app's layout-to-binding map, in the class where the data-binding compiler writes it: the
 * binding of a layout is its name in camel case plus "Binding", in the package whose layouts it is.
 */
class DataBinderMapperImpl {
    private static final String[] PACKAGES = {"com.fenrotia.edit333.databinding", "com.dallario.newaudio3.databinding"};

    static Class<?> bindingClass(String layoutName) {
        StringBuilder name = new StringBuilder();
        for (String part : layoutName.split("_")) {
            name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        name.append("Binding");
        for (String pkg : PACKAGES) {
            try {
                return Class.forName(pkg + "." + name);
            } catch (ClassNotFoundException ignored) {
            }
        }
        throw new IllegalArgumentException("No binding class for layout " + layoutName);
    }
}
