/*
 * Bottom sheet that fills its layout from contact details saved as JSON in private preferences.
 * Each time the view is created, Gson parses that JSON into ContactDetails.
 */
package com.app.edugorillatestseries.CustomViews;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.edugorillatestseries.Modals.ContactDetails;
import com.app.edugorillatestseries.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;

/**
 * Shows the stored contact email and phone number; each opens a mail or a call when tapped.
 */
public class ContactUsBottomSheet extends BottomSheetDialogFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_us_bottom_sheet, container, false);
        // Reads the saved JSON string and maps its contact_email and contact_no keys onto the
        // model's fields with the same names.
        ContactDetails contactDetails = new Gson().fromJson(requireContext().getSharedPreferences("contact_details", Context.MODE_PRIVATE)
                .getString("contact_details_value", ""), ContactDetails.class);
        ((TextView) view.findViewById(R.id.tv_contact_email)).setText(contactDetails.getContact_email());
        ((TextView) view.findViewById(R.id.tv_contact_no)).setText(contactDetails.getContact_no());
        // Returned without being attached to container, because inflate was called with false.
        return view;
    }
}
