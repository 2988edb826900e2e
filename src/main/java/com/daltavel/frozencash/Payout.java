/*
 * Holds one payout record (image name, description, code, email and a status number) and makes it
 * Parcelable, so a list of them can be put into an Intent. The constructor and getters serve code
 * that builds records, and the Parcel constructor with writeToParcel carry a record through a
 * Parcel.
 */
package com.daltavel.frozencash;

import android.os.Parcel;
import android.os.Parcelable;

public class Payout implements Parcelable {
    String description;
    String code;
    String image_url;
    String email;
    int status;

    /**
     * Reads in exactly the order writeToParcel writes (image_url, description, code, status,
     * email). Changing the order on one side only would put values into the wrong fields.
     */
    protected Payout(Parcel in) {
        image_url = in.readString();
        description = in.readString();
        code = in.readString();
        status = in.readInt();
        email = in.readString();
    }

    public static final Creator<Payout> CREATOR = new Creator<Payout>() {
        @Override
        public Payout createFromParcel(Parcel in) {
            return new Payout(in);
        }

        @Override
        public Payout[] newArray(int size) {
            return new Payout[size];
        }
    };

    /**
     * Parameter order differs from field order: the image name comes first and the email last.
     */
    public Payout(String image_url,String description,String code,int status,String email){
        this.description = description;
        this.code = code;
        this.image_url = image_url;
        this.status = status;
        this.email = email;
    }
    public String getImageURL(){
        // image_url holds only a file name, so a stored "a.png" yields the fixed base URL followed
        // by "a.png".
        return "https://api.app-backend.example/images/"+image_url;
    }

    public String getEmail() {
        return email;
    }

    public String getDescription() {
        return description;
    }

    public String getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(image_url);
        parcel.writeString(description);
        parcel.writeString(code);
        parcel.writeInt(status);
        parcel.writeString(email);
    }
}
