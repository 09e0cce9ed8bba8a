/*
 * Describes one remote input and exposes its result key, label, choices, free-form flag and extras
 * through the InputBase getters. When the class loads, the static block picks one
 * platform-specific InputImpl and creates the single FACTORY, and every instance shares both.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;

public class RemoteInput extends InputBase {

    /**
     * Set once at class load: the API 20 variant on KITKAT_WATCH or later, the API 16 variant on
     * JELLY_BEAN or later, otherwise the base one.
     */
    private static InputImpl impl;
    public static final InputFactory FACTORY;
    
    private String key;
    private CharSequence label;
    private CharSequence[] choices;
    private boolean allowFreeFormInput;
    private Bundle extras;

    // Pick the implementation matching the running platform version.
    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            impl = new Api20InputImpl();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            impl = new Api16InputImpl();
        } else {
            impl = new BaseInputImpl();
        }
        FACTORY = new InputFactoryImpl();
    }
    
    @Override
    public String getResultKey() {
        return key;
    }
    
    @Override
    public CharSequence getLabel() {
        return label;
    }
    
    @Override
    public CharSequence[] getChoices() {
        return choices;
    }
    
    @Override
    public boolean getAllowFreeFormInput() {
        return allowFreeFormInput;
    }
    
    @Override
    public Bundle getExtras() {
        return extras;
    }
}
