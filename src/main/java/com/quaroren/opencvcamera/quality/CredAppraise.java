/*
 * Holds six integer quality scores for one appraised picture and carries them between Android
 * components as a Parcelable. writeToParcel writes the six ints in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two lists must
 * always change together.
 */
package com.quaroren.opencvcamera.quality;

import android.os.Parcel;
import android.os.Parcelable;

public final class CredAppraise implements Parcelable {
    /**
     * Each score is set once at construction; CredMatEvaluate fills them with its 0..100 scores.
     */
    final int scoreBackground;
    final int scoreBrightness;
    final int scoreColorcast;
    final int scoreContract;
    final int scorePose;
    final int scoreSharpness;

    /**
     * Package-private, so only this package builds scores directly; other code gets them from a
     * Parcel.
     */
    CredAppraise(int scoreBackground, int scoreBrightness, int scoreColorcast, int scoreContract, int scorePose,
                 int scoreSharpness) {
        this.scoreBackground = scoreBackground;
        this.scoreBrightness = scoreBrightness;
        this.scoreColorcast = scoreColorcast;
        this.scoreContract = scoreContract;
        this.scorePose = scorePose;
        this.scoreSharpness = scoreSharpness;
    }

    /**
     * Must read in the order writeToParcel writes (background, brightness, colorcast, contract,
     * pose, sharpness); reordering one side alone silently swaps scores.
     */
    public CredAppraise(Parcel in) {
        this.scoreBackground = in.readInt();
        this.scoreBrightness = in.readInt();
        this.scoreColorcast = in.readInt();
        this.scoreContract = in.readInt();
        this.scorePose = in.readInt();
        this.scoreSharpness = in.readInt();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.scoreBackground);
        dest.writeInt(this.scoreBrightness);
        dest.writeInt(this.scoreColorcast);
        dest.writeInt(this.scoreContract);
        dest.writeInt(this.scorePose);
        dest.writeInt(this.scoreSharpness);
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<CredAppraise> CREATOR = new Creator<CredAppraise>() {
        @Override
        public CredAppraise[] newArray(int size) {
            return new CredAppraise[size];
        }

        @Override
        public CredAppraise createFromParcel(Parcel source) {
            return new CredAppraise(source);
        }
    };
}
