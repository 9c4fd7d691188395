/*
 * Placeholder page for the tests tab: a centered text view that shows the title_ovrly2 string,
 * built in code instead of from a layout.
 */
package com.app.edugorillatestseries.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.app.edugorillatestseries.R;
import com.app.edugorillatestseries.Views.MainDashboard;

public class MyTestFragment extends Fragment {

    /**
     * Casts the host to MainDashboard and notifies it on attach, so only that activity can host
     * this fragment; any other host throws ClassCastException.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ((MainDashboard) context).callBackFromFragmentOnAttach();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView title = new TextView(getContext());
        title.setGravity(Gravity.CENTER);
        title.setText(R.string.title_ovrly2);
        return title;
    }
}
