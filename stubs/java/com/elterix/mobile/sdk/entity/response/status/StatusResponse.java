// Stand-in for the payment SDK's reply to a status request (the SDK is not served anywhere):
// XML <mobile><auth>...</auth></mobile>; Parcelable, as the SDK screen hands it to the app's
// result screen under "paymentResponse".
package com.elterix.mobile.sdk.entity.response.status;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "mobile", strict = false)
public class StatusResponse implements Parcelable {
    @Element(required = false)
    private Auth auth;

    public StatusResponse() {
    }

    protected StatusResponse(Parcel in) {
        if (in.readInt() == 1) {
            auth = new Auth(in);
        }
    }

    public Auth getAuth() {
        return auth;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(auth != null ? 1 : 0);
        if (auth != null) {
            auth.writeTo(dest);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StatusResponse> CREATOR = new Creator<StatusResponse>() {
        @Override
        public StatusResponse createFromParcel(Parcel in) {
            return new StatusResponse(in);
        }

        @Override
        public StatusResponse[] newArray(int size) {
            return new StatusResponse[size];
        }
    };
}
