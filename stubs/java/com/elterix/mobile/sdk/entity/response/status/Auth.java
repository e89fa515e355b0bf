// Stand-in for the payment SDK's <auth> part of a status reply (the SDK is not served anywhere):
// status "A" authorised, "H" on hold, "D" declined, "E" error; code, message and tranref with it.
package com.elterix.mobile.sdk.entity.response.status;

import android.os.Parcel;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "auth", strict = false)
public class Auth {
    @Element(required = false)
    private String status;
    @Element(required = false)
    private String code;
    @Element(required = false)
    private String message;
    @Element(required = false)
    private String tranref;
    @Element(required = false)
    private String avs;
    @Element(required = false)
    private String cvv;
    @Element(required = false)
    private String cardcode;
    @Element(required = false)
    private String ca_valid;

    public Auth() {
    }

    Auth(Parcel in) {
        status = in.readString();
        code = in.readString();
        message = in.readString();
        tranref = in.readString();
        avs = in.readString();
        cvv = in.readString();
        cardcode = in.readString();
        ca_valid = in.readString();
    }

    void writeTo(Parcel dest) {
        dest.writeString(status);
        dest.writeString(code);
        dest.writeString(message);
        dest.writeString(tranref);
        dest.writeString(avs);
        dest.writeString(cvv);
        dest.writeString(cardcode);
        dest.writeString(ca_valid);
    }

    public String getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getTranref() {
        return tranref;
    }

    public String getAvs() {
        return avs;
    }

    public String getCvv() {
        return cvv;
    }

    public String getCardcode() {
        return cardcode;
    }

    public String getCa_valid() {
        return ca_valid;
    }
}
