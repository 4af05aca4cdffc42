/*
 * A one-method contract through which code hands a Fragment to whatever implements pushFragment.
 */
package hk.ralteto.schoolinkdev.interfaces;

import androidx.fragment.app.Fragment;

public interface ControlFragmentInterface {
    void pushFragment(Fragment fragment);
}
