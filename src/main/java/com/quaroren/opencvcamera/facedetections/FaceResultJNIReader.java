/*
 * Collects one detection's results in fixed-size buffers that a subclass fills through the
 * package-private put methods, then turns them into a Face. The buffers are reused from frame to
 * frame. The parts beyond the head box reach the Face only when putFeatures has run since the last
 * reset, so a detection must call reset, then the put methods, with putFeatures among them.
 */
package com.quaroren.opencvcamera.facedetections;

import com.quaroren.opencvcamera.quality.EvaluateResult;

import org.opencv.core.Point;
import org.opencv.core.Rect;

public abstract class FaceResultJNIReader {
    /**
     * Boxes hold x, y, width and height; points hold x and y. Each put copies at most the buffer's
     * length, and a shorter input leaves the rest of the buffer as it was from the previous frame.
     */
    private int[] head = new int[2 * 2], face = new int[2 * 2],
            eyes = new int[2 * 2], mouth = new int[2 * 2],
            nose = new int[2], jaw = new int[2],headtop = new int[2];

    private double[] features = new double[66 * 2];

    private boolean hasFeature;

    /**
     * Clears only the flag; the buffers keep their old values until overwritten.
     */
    protected void reset() {
        hasFeature = false;
    }

    /**
     * Always a one-element array, even when nothing was found, in which case the head comes from
     * whatever the buffer holds.
     */
    public Face[] faces() {
        return new Face[]{
                face()
        };
    }

    public Face face() {
        // Built at scale 1, so the part setters store the buffered values without rescaling.
        Face f = new Face(new Rect(head[0], head[1], head[2],
                head[3]));
        if (hasFeature) {
            f.face(new Rect(face[0], face[1], face[2], face[3]));
            f.eyeLeft(new Point(eyes[0], eyes[1]));
            f.eyeRight(new Point(eyes[2], eyes[3]));
            f.nose(new Point(nose[0], nose[1]));
            f.mouth(new Rect(mouth[0], mouth[1], mouth[2], mouth[3]));
            f.jaw(new Point(jaw[0], jaw[1]));
            f.feature(features);
        }

        return f;
    }

    /**
     * Pairs a freshly built Face with the head-top point.
     */
    protected EvaluateResult generatEvaluateResult(){
        EvaluateResult rst = new EvaluateResult();
        rst.setFace(face());
        rst.setHeadtopPt(new Point(headtop[0],headtop[1]));
        return rst;
    }

    void putHead(int[] headpoints) {
        System.arraycopy(headpoints, 0, head, 0, Math.min(headpoints.length, head.length));
    }

    void putFeatures(double[] features) {
        hasFeature = true;
        System.arraycopy(features, 0, this.features, 0,
                Math.min(features.length, this.features.length));
    }


    void putFace(int[] facepoints) {
        System.arraycopy(facepoints, 0, face, 0, Math.min(facepoints.length, face.length));
    }

    void putEyes(int[] eyespoints) {
        System.arraycopy(eyespoints, 0, eyes, 0, Math.min(eyespoints.length, eyes.length));
    }

    void putNose(int[] nosepoints) {
        System.arraycopy(nosepoints, 0, nose, 0, Math.min(nosepoints.length, nose.length));
    }

    void putMouth(int[] mouthpoints) {
        System.arraycopy(mouthpoints, 0, mouth, 0, Math.min(mouthpoints.length, mouth.length));
    }

    void putJaw(int[] jawpoints) {
        System.arraycopy(jawpoints, 0, jaw, 0, Math.min(jawpoints.length, jaw.length));
    }

    void putHeadtop(int[] htop){
        System.arraycopy(htop,0,headtop,0,Math.min(htop.length, jaw.length));
    }
}
