package com.app.edugorillatestseries.Modals;

/**
 * The contact details stored as JSON under "contact_details_value" in the "contact_details"
 * preferences.
 */
public class ContactDetails {

    /**
     * Field names match the JSON keys, because Gson maps fields by name.
     */
    String contact_email, contact_no;

    public String getContact_email() {
        return contact_email;
    }

    public String getContact_no() {
        return contact_no;
    }
}
