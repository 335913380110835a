/*
 * Response holding a CertPhoto and a login string, parcelable so it can pass between Android
 * components. writeToParcel writes the photo with writeParcelable and then the login. The Parcel
 * constructor reads them back in that same order, loading the photo with CertPhoto's class loader.
 */
package com.quaroren.asclient.entities.respone;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaroren.asclient.entities.CertPhoto;

public class CertPhotoByCodeResponse implements Parcelable {

    private CertPhoto certPhoto;
    private String login;

    public CertPhoto getCertPhoto() {
        return certPhoto;
    }

    public void setCertPhoto(CertPhoto certPhoto) {
        this.certPhoto = certPhoto;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static Creator<CertPhotoByCodeResponse> CREATOR = new Creator<CertPhotoByCodeResponse>() {
        @Override
        public CertPhotoByCodeResponse[] newArray(int size) {
            return new CertPhotoByCodeResponse[size];
        }

        @Override
        public CertPhotoByCodeResponse createFromParcel(Parcel source) {
            return new CertPhotoByCodeResponse(source);
        }
    };

    /**
     * The class loader given to readParcelable is the one that resolves the CertPhoto class when
     * its creator is looked up; if a null photo was written, null is read back.
     */
    public CertPhotoByCodeResponse(Parcel source) {
        this.certPhoto = source.readParcelable(CertPhoto.class.getClassLoader());
        this.login = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.certPhoto, flags);
        dest.writeString(login);
    }
}
