package app.common;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Wraps one FragmentManager and one container view, starting a new transaction for each operation.
 */
public class FragmentNavigator {
    FragmentActivity activity;
    FragmentManager fragmentManager;
    FragmentTransaction transaction;
    /**
     * 4097 is passed unchanged as the transition for every commit made through commit().
     */
    public int transitStyle = 4097;
    ViewGroup container;

    public FragmentNavigator(FragmentActivity activity, int containerId) {
        this.activity = activity;
        fragmentManager = activity.f1();
        container = (ViewGroup) activity.findViewById(containerId);
    }

    private void beginTransaction() {
        transaction = fragmentManager.n();
    }

    public void addFragment(Fragment fragment) {
        addFragment(fragment, null, null);
    }

    public void addFragment(Fragment fragment, Bundle arguments, String tag) {
        beginTransaction();
        // The arguments are set before the transaction commits, so the fragment has them when it
        // is created.
        if (null != arguments)
            fragment.B2(arguments);
        if (null != tag)
            transaction.c(container.getId(), fragment, tag);
        else
            transaction.b(container.getId(), fragment);
        // The back stack entry is made only when a tag is given, so untagged fragments added here
        // cannot be popped off it.
        if (null != tag)
            transaction.g(tag); // push to backstack
        commit();
    }

    /**
     * Public, but it uses the last transaction begun here; call it only after one of the methods
     * below has started one.
     */
    public void commit() {
        transaction.v(transitStyle);
        transaction.i();
    }

    /**
     * The tag is also the back stack name, so the hidden fragment comes back when the stack pops.
     */
    public void hideAndAdd(Fragment toHide, Fragment toAdd, String tag, Bundle arguments) {
        beginTransaction();
        // Unlike the other methods, the arguments are set even when null.
        toAdd.B2(arguments);
        transaction.p(toHide);
        transaction.c(container.getId(), toAdd, tag);
        transaction.g(tag);
        commit();
    }

    /**
     * Not added to the back stack.
     */
    public void switchFragment(Fragment currentFragment, Fragment nextFragment, Bundle arguments) {
        beginTransaction();
        if (null != arguments)
            nextFragment.B2(arguments);
        transaction.q(currentFragment);
        transaction.w(nextFragment);
        commit();
    }

    public FragmentManager getFragmentManager() {
        return activity.f1();
    }

    public void executePendingTransactions() {
        getFragmentManager().X0();
    }

    /**
     * The tag and the back stack name are separate; a null pushLabel means the replace cannot be
     * undone with back.
     */
    public void replaceAndPush(Fragment fragment, Bundle arguments, String tag, String pushLabel) {
        beginTransaction();
        if (null != arguments)
            fragment.B2(arguments);
        if (null != tag)
            transaction.s(container.getId(), fragment, tag);
        else
            transaction.r(container.getId(), fragment);
        if (null != pushLabel)
            transaction.g(pushLabel);
        commit();
    }
}
