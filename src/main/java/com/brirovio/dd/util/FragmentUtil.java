package com.brirovio.dd.util;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up and closes the fragments a fragment manager holds.
 */
public class FragmentUtil {

    /**
     * Dismisses every dialog fragment the manager holds.
     */
    public static void dismissDialogFragments(FragmentManager fm) {
        if (fm == null) return;
        for (Fragment fragment : new ArrayList<>(fm.getFragments())) {
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Dismisses the dialog fragments of the named class.
     */
    public static void dismissDialogByClassName(FragmentManager fm, String className) {
        if (fm == null || className == null) return;
        for (Fragment fragment : new ArrayList<>(fm.getFragments())) {
            if (fragment instanceof DialogFragment && className.equals(fragment.getClass().getName())) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            }
        }
    }

    /**
     * True when a fragment of the named class is added to the manager.
     */
    public static boolean hasAddedFragment(FragmentManager fm, String className) {
        if (fm == null || className == null) return false;
        for (Fragment fragment : fm.getFragments()) {
            if (fragment != null && fragment.isAdded() && className.equals(fragment.getClass().getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes every fragment the manager holds (used when an activity restored from saved state
     * finishes at once).
     */
    public static void removeAllFragments(FragmentManager fm) {
        if (fm == null) return;
        List<Fragment> fragments = fm.getFragments();
        if (fragments.isEmpty()) return;
        androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment != null) transaction.remove(fragment);
        }
        transaction.commitNowAllowingStateLoss();
    }
}
