package com.solsavo.scm_mobile.Efficiency.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import app.databinding.ShareByOptionsBinding;
import share.ShareListener;

/**
 * The share dialog of the efficiency screens: Facebook, Twitter, mail and message. The choice goes
 * to the listener given to setOptionListener, else to the parent fragment or the activity when
 * they listen for it.
 */
public class ShareByOptionsFragment extends DialogFragment {

    private ShareListener optionListener;

    public void setOptionListener(ShareListener listener) {
        this.optionListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ShareByOptionsBinding binding = ShareByOptionsBinding.inflate(inflater, container, false);
        binding.ivFacebookicon.setOnClickListener(v -> select(1));
        binding.ivTwittericon.setOnClickListener(v -> select(2));
        binding.ivMailIcon.setOnClickListener(v -> select(3));
        binding.ivMessageIcon.setOnClickListener(v -> select(4));
        return binding.getRoot();
    }

    /**
     * The option number follows the icon: 1 Facebook, 2 Twitter, 3 mail, 4 message. The listener
     * is looked up in this order: the one that was set, then the parent fragment, then the
     * activity.
     */
    private void select(int option) {
        ShareListener listener = optionListener;
        if (listener == null && getParentFragment() instanceof ShareListener) {
            listener = (ShareListener) getParentFragment();
        }
        if (listener == null && getActivity() instanceof ShareListener) {
            listener = (ShareListener) getActivity();
        }
        // The dialog closes even when no listener is found, and the choice is then dropped.
        dismiss();
        if (listener != null) {
            listener.onShareOptionSelected(option);
        }
    }
}
