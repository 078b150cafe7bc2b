/*
 * Inflates fragment_first, checks that its button and text view exist, and keeps the root scroll
 * view and button in a TaggedWrapper. The wrapper is set in onCreateView, used in onViewCreated to
 * attach the button's click listener, and cleared in onDestroyView.
 */
package com.peltetix.android.easy_cool.Controls;


import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import androidx.fragment.app.Fragment;

import app.support.TaggedWrapper;
import com.peltetix.android.easy_cool.R;

public class FirstFragment extends Fragment
{
    public TaggedWrapper binding;


    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_first, container, false);

        int id = R.id.button_first;

        Button button = (Button) view.findViewById(R.id.button_first);

        if (button != null) {

            id = R.id.textview_first;

            TextView textView = (TextView) view.findViewById(R.id.textview_first);

            if (textView != null) {

                // Only the button is stored next to the root; the text view is checked for
                // presence but not kept.
                binding = new TaggedWrapper((NestedScrollView)view, button);
                return (NestedScrollView)view;


            }
        }

        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(id)));
    }


    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding stops the fragment from holding its destroyed views; a new one is
        // built on the next onCreateView.
        binding = null;
    }

    /**
     * Relies on onCreateView having set binding first, and on its target being the Button stored
     * there.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        ((Button) binding.target).setOnClickListener(new ViewClickListener(1, this));
    }
}
