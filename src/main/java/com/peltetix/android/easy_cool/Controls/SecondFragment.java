/*
 * Builds the second screen's view by hand after checking that its rescan button and text view both
 * exist. It then wires the rescan button to a ViewClickListener once the view is created, and
 * holds the binding only between onCreateView and onDestroyView.
 */
package com.peltetix.android.easy_cool.Controls;

import com.peltetix.android.easy_cool.databinding.SecondBinding;


import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import androidx.fragment.app.Fragment;
import com.peltetix.android.easy_cool.R;

public class SecondFragment extends Fragment {

    public SecondBinding binding;

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        View view = inflater.inflate(R.layout.fragment_second, container, false);
        // id reported when a required child view is missing
        int missingId = R.id.button_second;
        // missingId starts as the button's id and changes to the text view's id once the button is
        // found, so the exception names the first view that is absent.
        Button toRescan = (Button) view.findViewById(R.id.button_second);
        if (toRescan != null) {
            missingId = R.id.textview_second;
            if ((TextView) view.findViewById(R.id.textview_second) != null) {
                // The layout root is cast to NestedScrollView; any other root type throws
                // ClassCastException.
                NestedScrollView root = (NestedScrollView) view;
                SecondBinding newBinding = new SecondBinding();
                newBinding.toRescan = toRescan;
                binding = newBinding;
                return root;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));

    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((Button) binding.toRescan).setOnClickListener(new ViewClickListener(2, this));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the button go with the destroyed view; binding is null until
        // the next onCreateView.
        binding = null;
    }

}
