/*
 * Holder that Gson fills, with snake_case fields matching the backend's keys. It is Serializable
 * so that MyProfile can receive it through an intent extra.
 */
package com.app.edugorillatestseries.Modals;

import java.io.Serializable;

/**
 * The profile card's data from the backend.
 */
public class ProfileCardModal implements Serializable {

    String name, email, phone_no, profile_image;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNo() {
        return phone_no;
    }

    public String getProfileImage() {
        return profile_image;
    }
}
