package com.braretro.merchant.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "client_details" of a Client: the AppClient keys plus email and personal contact.
 */
public class ClientDetails extends AppClient {
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("personal_contact")
    @Expose
    private String personalContact;

    public String getEmail() {
        return email;
    }

    public String getPersonalContact() {
        return personalContact;
    }
}
