/*
 * Shows a single drawable resource in a dialog. The Factory stores the resource id in the
 * fragment's arguments, and onCreateView reads it back while inflating the view, then wires the
 * close icon to dismiss. The id travels in the arguments Bundle rather than in a field, so the
 * fragment system restores it when it recreates the dialog.
 */
package com.solsavo.scm_mobile.Usage.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import app.databinding.ImageViewerDialogBinding;

/** Shows one drawable (for example how to read the meter) with a close button. */
public class ImageViewerDialogFragment extends DialogFragment {

    private static final String ARG_IMAGE = "extra_image_res";

    /** ImageViewerDialogFragment.factory.newInstance(R.drawable.x) */
    public static final Factory factory = new Factory();

    public static class Factory {
        public ImageViewerDialogFragment newInstance(int imageRes) {
            ImageViewerDialogFragment fragment = new ImageViewerDialogFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_IMAGE, imageRes);
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageViewerDialogBinding binding = ImageViewerDialogBinding.inflate(inflater, container, false);
        Bundle args = getArguments();
        // Bundle.getInt returns 0 for an absent key, so a missing or zero id leaves the image view
        // as the layout defines it.
        if (args != null && args.getInt(ARG_IMAGE) != 0) {
            binding.imageView.setImageResource(args.getInt(ARG_IMAGE));
        }
        binding.ivClose.setOnClickListener(v -> dismiss());
        return binding.getRoot();
    }
}
