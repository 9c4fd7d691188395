/*
 * Builds its screen in code as one padded text view and writes the received profile's name, email
 * and phone number on separate lines.
 */
package com.app.edugorillatestseries.Views;

import android.os.Bundle;
import android.widget.TextView;

import com.app.edugorillatestseries.Modals.ProfileCardModal;

/**
 * Shows the profile card that the dashboard hands over in the "profile_card" extra.
 */
public class MyProfile extends EduGorillaBaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView details = new TextView(this);
        details.setPadding(32, 32, 32, 32);
        ProfileCardModal profileCardModal = (ProfileCardModal) getIntent().getSerializableExtra("profile_card");
        // If the extra is missing, the text view is shown empty instead of failing.
        if (profileCardModal != null)
            details.setText(profileCardModal.getName() + "\n" + profileCardModal.getEmail() + "\n" + profileCardModal.getPhoneNo());
        setContentView(details);
    }
}
