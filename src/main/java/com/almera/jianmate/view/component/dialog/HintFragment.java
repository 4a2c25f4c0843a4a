/*
 * DialogFragment showing one message in an AlertDialog with a single button.
 */
package com.almera.jianmate.view.component.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.almera.jianmate.R;

/**
 * A notice from the server (a purchase result, a booking notice) shown as a dialog whose one
 * button closes it.
 */
public class HintFragment extends DialogFragment {

    /**
     * The message travels in the arguments bundle, which is restored when the fragment is
     * recreated, so the dialog can be rebuilt with the same text.
     */
    public static HintFragment newInstance(String message) {
        HintFragment fragment = new HintFragment();
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        String message = getArguments() != null ? getArguments().getString("message") : null;
        // A null listener is enough: AlertDialog closes itself after a button tap.
        return new AlertDialog.Builder(requireContext())
                .setMessage(message)
                .setPositiveButton(R.string.mall_hint_ok, null)
                .create();
    }
}
