/*
 * Combines per-item quality scores for an ID photo into one weighted total. Each item getter
 * builds a ScoreWeight once and caches it in its field. The item's score is either read from the
 * CredAppraise given to the constructor or fixed, and its weight is fixed. evaluate() calls the
 * getters in a fixed order, collects the items into a list and passes it to normalize().
 * normalize() scales each item by its share of the summed weights and adds the results.
 * MutilScoreWeight nests a list of items as a single item, with optional all-or-nothing veto
 * scoring.
 */
package com.quaroren.opencvcamera.quality;

import com.google.gson.annotations.Expose;
import com.quaroren.opencvcamera.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 对证件照进行评分。
 */
public class CredScores {

    /**
     * Weights are relative: an item's share is its weight divided by the sum over the evaluated
     * list, so a weight of 0 keeps the item in the list but adds nothing to the total.
     */
    private static final  int weightBorder = 0;
    private static final  int weightPhotoSize = 0;
    private static final  int weightRGB = 0;           //位深
    private static final  int weightBrightness = 20;    //亮度
    private static final  int weightFocus = 20;
    private static final  int weightEarlyPhoto = 0;
    private static final  int weightBackgound = 10;
    private static final  int weightSkew = 5;         //照片歪斜
    private static final  int weightFaceClear = 30;    //面部清晰度
    private static final  int weightPosture = 30;
    private static final  int weightColorException = 20;
    private static final  int weightFacePosition = 4;
    private static final  int weightJPEGCompress = 0;
    private static final  int weightPhotoCapacity = 0;//file size

    private static final  int subWeightEyeCenterPosition = 10;


    @Expose(deserialize = false, serialize = false)
    private static final String TAG = "CredPhotoEvaluator";

    @Expose(deserialize = false, serialize = true)
    private IScore _scoreBorder;
    @Expose(deserialize = false, serialize = true)
    private IScore _scorePhotoSize;
    @Expose(deserialize = false, serialize = true)
    private IScore _scoreRGB;
    @Expose(deserialize = false, serialize = true)
    private IScore _scoreBrightness;
    @Expose(deserialize = false, serialize = true)
    private IScore _scoreFocus;
    @Expose(deserialize = false, serialize = true)
    private IScore scoreEarlyPhoto;
    @Expose(deserialize = false, serialize = true)
    private IScore _scoreBackgound;
    @Expose(deserialize = false, serialize = true)
    private IScore _scoreSkew;
    @Expose(deserialize = false, serialize = true)
    private IScore _scoreFaceClear;
    @Expose(deserialize = false, serialize = true)
    private IScore _scorePosture;
    @Expose(deserialize = false, serialize = true)
    private IScore _scoreColorException;
    @Expose(deserialize = false, serialize = true)
    private IScore _scoreFacePosition;
    @Expose(deserialize = false, serialize = true)
    private IScore _scoreJPEGCompress;
    @Expose(deserialize = false, serialize = true)
    private IScore _scorePhotoCapacity;

    @Expose(deserialize = false, serialize = false)
    private List<IScore> scores;

    /**
     * -1 marks "not yet evaluated": evaluate() runs its body only while this is negative, and
     * totalScore() returns -1 until then.
     */
    @Expose(deserialize = false, serialize = true)
    private int totalScore = -1;

    /**
     * Source of the measured scores, read only when a getter first builds its item. It must be
     * non-null by the first evaluate(), and later changes to it are not seen by items already
     * built.
     */
    private CredAppraise appraise;
    public CredScores(CredAppraise appraise){
        this.appraise = appraise;
    }

    /**
     * The scoring runs only once. Later calls return the same list and leave the total
     * unchanged. The weights in effect here add up to 165 (20+20+20+30+10+30+5+30).
     */
    public List<IScore> evaluate(){
        if(totalScore < 0) {
            scores = new ArrayList<IScore>();
            scores.add(earlyPhoto());
            scores.add(jpegCompress());
            scores.add(rgb24Score());
            scores.add(brightness());
            scores.add(focus());
            scores.add(colorExection());
            scores.add(posture());
            scores.add(backgroundComprex());
            scores.add(borderScore());
            scores.add(clarityScore());
            scores.add(skew());
            scores.add(photoSize());
            scores.add(faceSizeAndAllocation());
            scores.add(photoCapacity());

            // With every weighted score at 100, the items give (int)(100*w/165) = 12, 12, 12, 18,
            // 6, 18, 3 and 18, so the total is 99, not 100, because each share is truncated
            // separately.
            totalScore = normalize(scores);
        }
        return scores;
    }

    /**
     * 调用{@link CredScores#evaluate()} 后需要调用该方法。
     */
    public int totalScore() {
        return totalScore;
    }

    /**
     * Like the other getters, this builds its item on the first call and returns the cached
     * instance afterwards, so evaluate() and later callers share the same objects. A zero-weight
     * item like this always passes and contributes 0.
     */
    protected IScore earlyPhoto() {
        if(scoreEarlyPhoto == null){
            scoreEarlyPhoto = new ScoreWeight(0, 0, R.string.credcam_evaluationitem_early);
        }

        return scoreEarlyPhoto;
    }

    /**
     * These accessors return the raw scores held by appraise; the item getters call them only
     * while first building an item.
     */
    protected final int scoreBackground(){
        return appraise.scoreBackground;
    }

    protected final int scoreBrightness(){
        return appraise.scoreBrightness;
    }

    protected final int scoreColorcast(){
        return appraise.scoreColorcast;
    }

    protected final int scoreContract(){
        return appraise.scoreContract;
    }

    protected final int scorePose(){
        return appraise.scorePose;
    }

    protected final int scoreSharpness(){
        return appraise.scoreSharpness;
    }

    protected IScore rgb24Score() {
        if(_scoreRGB == null){
            _scoreRGB = new ScoreWeight(0, 0, R.string.credcam_evaluationitem_rgb);
        }

        return _scoreRGB;
    }

    protected IScore jpegCompress() {
        if(_scoreJPEGCompress == null){
            _scoreJPEGCompress = new ScoreWeight(0, 0, R.string.credcam_evaluationitem_jpgcompress);
        }

        return _scoreJPEGCompress;
    }

    protected IScore photoCapacity() {
        if(_scorePhotoCapacity == null){
            _scorePhotoCapacity = new ScoreWeight(0, 0, R.string.credcam_evaluationitem_photocapacity);
        }

        return _scorePhotoCapacity;
    }

    protected IScore photoSize() {
        if(_scorePhotoSize == null){
            _scorePhotoSize = new ScoreWeight(0, 0, R.string.credcam_evaluationitem_photowidthheight);
        }

        return _scorePhotoSize;
    }

    protected IScore backgroundComprex() {
        if(_scoreBackgound == null){
            _scoreBackgound = new ScoreWeight(scoreBackground(), weightBackgound, R.string.credcam_evaluationitem_background);
        }

        return _scoreBackgound;
    }

    protected IScore borderScore() {
        if(_scoreBorder == null){
            _scoreBorder = new ScoreWeight(0, 0, R.string.credcam_evaluationitem_border);
        }

        return _scoreBorder;
    }

    protected IScore focus() {
        if(_scoreFocus == null){
            _scoreFocus = new ScoreWeight(scoreSharpness(), weightFocus, R.string.credcam_evaluationitem_focus);
        }

        return _scoreFocus;
    }

    protected IScore clarityScore() {
        if(_scoreFaceClear == null){
            _scoreFaceClear = new ScoreWeight(scoreContract(), weightFaceClear, R.string.credcam_evaluationitem_sharpness);
        }

        return _scoreFaceClear;
    }

    /**
     * Skew is not measured here. It is fixed at 100 with weight 5, so it always passes and adds
     * (int)(100*5/165) = 3 points.
     */
    protected IScore skew() {
        if(_scoreSkew == null){
            _scoreSkew = new ScoreWeight(100, weightSkew, R.string.credcam_evaluationitem_skew);
        }

        return _scoreSkew;
    }

    protected IScore brightness() {
        if(_scoreBrightness == null){
            _scoreBrightness = new ScoreWeight(scoreBrightness(), weightBrightness, R.string.credcam_evaluationitem_brightness);
        }

        return _scoreBrightness;
    }

    protected IScore colorExection() {
        if(_scoreColorException == null){
            _scoreColorException = new ScoreWeight(scoreColorcast(), weightColorException, R.string.credcam_evaluationitem_color);
        }

        return _scoreColorException;
    }

    protected IScore posture(){
        if(_scorePosture == null){
            _scorePosture = new ScoreWeight(scorePose(), weightPosture, R.string.credcam_evaluationitem_pose);
        }

        return _scorePosture;
    }

    /**
     * Head position is also fixed at 100; its weight here is the literal 30, which is the value
     * counted in the 165 total.
     */
    protected IScore faceSizeAndAllocation(){
        if(_scoreFacePosition == null){
            _scoreFacePosition = new ScoreWeight(100, 30, R.string.credcam_evaluationitem_headposition);
        }

        return _scoreFacePosition;
    }


    /**
     * Two passes are needed because each share depends on the sum of all weights. The float
     * weights are added into an int, so the running sum is truncated at each step. Every element
     * must be a ScoreWeight, or the cast throws ClassCastException. Each call overwrites the
     * items' normalizeScore. If a non-empty list's weights sum to 0, each 0f/0 is NaN, which the
     * int cast turns into 0; an empty list returns 0.
     */
    private static int normalize(List<? extends IScore> scores) {
        int totalweight = 0;
        for(IScore item : scores){
            totalweight += ScoreWeight.class.cast(item).weight;
        }
        int score = 0;
        Iterator<? extends IScore> iterator = scores.iterator();
        while(iterator.hasNext()){
            score += ScoreWeight.class.cast(iterator.next()).normalize(totalweight);
        }

        return score;
    }

    /**
     * 乘法评分规则，即任何一个item不及格，总分0分。
     */
    private static int normalizeVetoPower(List<? extends IScore> scores) {
        // One failing item returns 0 before any normalizeScore is written, so the items keep their
        // previous normalizeScore. Zero-weight items always pass, so they can never veto.
        int totalweight = 0;
        for(IScore item : scores){
            if(!item.isPass()){
                return 0;
            }
            totalweight += ScoreWeight.class.cast(item).weight;
        }
        int score = 0;
        Iterator<? extends IScore> iterator = scores.iterator();
        while(iterator.hasNext()){
            score += ScoreWeight.class.cast(iterator.next()).normalize(totalweight);
        }

        return score;
    }

    /**
     * Its own score is the normalized sum of its children, computed once in the constructor; its
     * pass flag then applies the same 60 threshold to that composite. Example: children scoring 80
     * (weight 3) and 50 (weight 1) give 60 + 12 = 72 normally, but 0 with isPower, because 50
     * fails.
     */
    public static class MutilScoreWeight extends ScoreWeight{
        @Expose(deserialize = false, serialize = true)
        private List<IScore> scores;
        @Expose(deserialize = false, serialize = true)
        private boolean power;

        public MutilScoreWeight(int weight, List<IScore> scores, boolean isPower, int title) {
            super(isPower ? normalizeVetoPower(scores) : CredScores.normalize(scores), weight, title);
            this.scores = scores;
            power = isPower;
        }

        @Override
        public String toString() {
            // Each child follows the composite's own fields after a newline and tab; the child's
            // inner line breaks are not indented.
            StringBuffer buffer = new StringBuffer(super.toString());
            for(IScore score : scores){
                buffer.append("\n\t").append(score.toString());
            }
            return buffer.toString();
        }
    }

    public static class ScoreWeight implements IScore{
        @Expose(deserialize = false, serialize = true)
        private final int score;
        @Expose(deserialize = false, serialize = true)
        final float weight;
        @Expose(deserialize = false, serialize = true)
        private int normalizeScore;
        @Expose(deserialize = false, serialize = true)
        private boolean pass;
        @Expose(deserialize = false, serialize = true)
        private int titleId;

        public ScoreWeight(int score, int weight, int title){
            this.score = score;
            this.weight = weight;
            // A zero-weight item counts as passing whatever its score.
            this.pass = weight <= 0 || score >= 60; //任何条目评分低于60，都不合格。
            this.titleId = title;
        }

        /**
         * The product is computed in float and truncated toward zero. For example, score 80,
         * weight 20 and total 165 give 1600/165 = 9.69, stored and returned as 9. normalizeScore
         * stays 0 until this is called.
         */
        int normalize(int totalWeight) {
            normalizeScore = (int)((score * weight) / totalWeight);
            return normalizeScore;
        }

        @Override
        public int normalizeScore() {
            return normalizeScore;
        }

        @Override
        public boolean isPass() {
            return pass;
        }

        @Override
        public int score() {
            return score;
        }

        @Override
        public String toString() {
            StringBuffer buffer = new StringBuffer();
            buffer.append("score").append(":").append(score).append("\n");
            buffer.append("weight").append(":").append(weight).append("\n");
            buffer.append("normalizeScore").append(":").append(normalizeScore).append("\n");

            return buffer.toString();
        }

        @Override
        public float weight() {
            return weight;
        }
        @Override
        public int titleId() {
            return titleId;
        }
    }

}
