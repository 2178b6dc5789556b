package app.bind;

import butterknife.Unbinder;

public final class ButterKnifeLoader {
    static {
        // Reading the constant initializes Unbinder when this class is loaded.
        Unbinder unbinder = Unbinder.EMPTY;
    }

    /**
     * Empty on purpose: calling it loads this class, which runs the static block above.
     */
    public static void ensureLoaded() {
    }
}
