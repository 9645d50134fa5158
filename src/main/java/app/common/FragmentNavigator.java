/*
 * Wraps the activity's support FragmentManager to add, hide, replace and remove fragments inside
 * one container view. Each public operation starts a fresh transaction in the shared transaction
 * field, stages its changes and finishes through commit(), which applies transitStyle. Build it
 * after the container view is in the activity's layout, because every operation reads the
 * container id from the view found here.
 */
package app.common;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentNavigator {
    FragmentActivity activity;
    FragmentManager fragmentManager;
    FragmentTransaction transaction;
    /**
     * Passed to setTransition on every commit, so a change here affects the next operation.
     */
    public int transitStyle = 4097;
    ViewGroup container;

    public FragmentNavigator(FragmentActivity activity, int containerId) {
        this.activity = activity;
        fragmentManager = activity.getSupportFragmentManager();
        container = activity.findViewById(containerId);
    }

    private void beginTransaction() {
        transaction = fragmentManager.beginTransaction();
    }

    public void addFragment(Fragment fragment) {
        addFragment(fragment, null, null);
    }

    /**
     * The tag both names the fragment and labels the back stack entry. Without a tag the add is
     * not pushed, so Back will not undo it.
     */
    public void addFragment(Fragment fragment, Bundle arguments, String tag) {
        beginTransaction();
        if (null != arguments)
            fragment.setArguments(arguments);
        if (null != tag)
            transaction.add(container.getId(), fragment, tag);
        else
            transaction.add(container.getId(), fragment);
        if (null != tag)
            transaction.addToBackStack(tag); // push to backstack
        commit();
    }

    /**
     * Commits the transaction created by the most recent beginTransaction. The commit is
     * asynchronous, so the change appears once the main thread runs it.
     */
    public void commit() {
        transaction.setTransition(transitStyle);
        transaction.commit();
    }

    public void hideAndAdd(Fragment toHide, Fragment toAdd, String tag, Bundle arguments) {
        beginTransaction();
        toAdd.setArguments(arguments);
        transaction.hide(toHide);
        transaction.add(container.getId(), toAdd, tag);
        transaction.addToBackStack(tag);
        commit();
    }

    /**
     * Removes one fragment and shows another without a back stack entry. show only un-hides a
     * fragment, so nextFragment must already be added.
     */
    public void switchFragment(Fragment currentFragment, Fragment nextFragment, Bundle arguments) {
        beginTransaction();
        if (null != arguments)
            nextFragment.setArguments(arguments);
        transaction.remove(currentFragment);
        transaction.show(nextFragment);
        commit();
    }

    public FragmentManager getFragmentManager() {
        return activity.getSupportFragmentManager();
    }

    /**
     * Pops the top back stack entry, asynchronously.
     */
    public void executePendingTransactions() {
        getFragmentManager().popBackStack();
    }

    /**
     * tag names the fragment and pushLabel names the back stack entry, independently of each
     * other. A null pushLabel means Back will not undo the replace.
     */
    public void replaceAndPush(Fragment fragment, Bundle arguments, String tag, String pushLabel) {
        beginTransaction();
        if (null != arguments)
            fragment.setArguments(arguments);
        if (null != tag)
            transaction.replace(container.getId(), fragment, tag);
        else
            transaction.replace(container.getId(), fragment);
        if (null != pushLabel)
            transaction.addToBackStack(pushLabel);
        commit();
    }
}
