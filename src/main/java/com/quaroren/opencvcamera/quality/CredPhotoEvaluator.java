/*
 * Scores a captured face photo from 0 to 100 by turning the measurements in an EvaluateResult into
 * fourteen 0–100 sub-scores, each paired with a fixed weight, and adding up their weighted shares.
 * evaluate() calls every scorer in a fixed order. Each scorer computes its value on first call and
 * caches it in its field, so later calls and toString reuse the same object. Background, posture
 * and face position are MutilScoreWeight objects whose own score is a weighted mix of their parts,
 * and posture is zeroed when any part falls below 60. Most curves go through percentTo100Expr (an
 * exponential drop from 100 to 10) or percentTo100Log (a base-100 log scale), with thresholds
 * taken from the CameraProfile read in the constructor.
 */
package com.quaroren.opencvcamera.quality;

import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.google.gson.annotations.Expose;
import com.quaroren.opencvcamera.Defrtodetect;
import com.quaroren.opencvcamera.facedetections.Face;
import com.quaroren.opencvcamera.utils.CameraProfile;
import com.quaroren.opencvcamera.utils.RectUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.opencv.core.Point;

public class CredPhotoEvaluator {
            @Expose(serialize = false,deserialize = false)
    private   static final String TAG ="CredPhotoEvaluator" ;
    @Expose(serialize = false,deserialize = false)final private static int subWeightEyeCenterPosition = 50;
    /**
     * The weights that are not zero add up to 145, so normalize turns a perfect sub-score of
     * weight 20 into 100*20/145 = 13 points after truncation.
     */
    @Expose(serialize = false,deserialize = false)final        private static int weightEarlyPhoto        = 0;
    @Expose(serialize = false,deserialize = false)final        private static int weightJPEGCompress      = 0;
    @Expose(serialize = false,deserialize = false)final        private static int weightRGB               = 0;
    @Expose(serialize = false,deserialize = false)final        private static int weightPhotoCapacity     = 0;
    @Expose(serialize = false,deserialize = false)final        private static int weightPhotoSize         = 0;
    @Expose(serialize = false,deserialize = false)final        private static int weightBackgound         = 10;
    @Expose(serialize = false,deserialize = false)final        private static int weightBorder            = 0;
    @Expose(serialize = false,deserialize = false)final        private static int weightFocus             = 20;
    @Expose(serialize = false,deserialize = false)final        private static int weightFaceClear         = 20;
    @Expose(serialize = false,deserialize = false)final        private static int weightSkew              = 15;
    @Expose(serialize = false,deserialize = false)final        private static int weightBrightness        = 20;
    @Expose(serialize = false,deserialize = false)final        private static int weightColorException    = 20;
    @Expose(serialize = false,deserialize = false)final        private static int weightPosture           = 20;
    @Expose(serialize = false,deserialize = false)final        private static int weightFacePosition      = 20;

    /**
     * Natural log of 100; dividing Math.log by it gives the base-100 log that percentTo100Log
     * scales to 0–100.
     */
    @Expose(serialize = false,deserialize = false)final private static double HANDRED_FORLOG         = Math.log(100.0);

    /**
     * Source of every measurement. The no-arg constructor leaves it null, and a scorer that reads
     * it then throws NullPointerException.
     */
    @Expose(serialize = false,deserialize = false)private final EvaluateResult evaluate;
    /**
     * Each score field stays null until its scorer first runs, then holds the cached result;
     * marked for Gson serialization but not deserialization.
     */
    @Expose(serialize = true,deserialize = false) private IScore scoreEarlyPhoto;
    @Expose(serialize = true,deserialize = false) private IScore scoreJPEGCompress;
    @Expose(serialize = true,deserialize = false) private IScore scoreRGB;
    @Expose(serialize = true,deserialize = false) private IScore scorePhotoCapacity;
    @Expose(serialize = true,deserialize = false) private IScore scorePhotoSize;
    @Expose(serialize = true,deserialize = false) private IScore scoreBackgound ;
    @Expose(serialize = true,deserialize = false)		private IScore scoreBorder;
    @Expose(serialize = true,deserialize = false) private IScore scoreFocus;
    @Expose(serialize = true,deserialize = false) private IScore scoreFaceClear;
    @Expose(serialize = true,deserialize = false)		private IScore scoreSkew;
    @Expose(serialize = true,deserialize = false) private IScore scoreBrightness;
    @Expose(serialize = true,deserialize = false)		private IScore scoreColorException;
    @Expose(serialize = true,deserialize = false)		private IScore scorePosture;
    @Expose(serialize = true,deserialize = false)		private IScore scoreFacePosition;
    /**
     * -1 marks the total as not yet computed; evaluate() fills the list and sets this, after which
     * calls return the cached value.
     */
    @Expose(serialize = true,deserialize = false)		private int totalScore = -1;
    /**
     * Collects the fourteen top-level items in evaluate()'s order, so normalize can sum their
     * weights and shares.
     */
    @Expose(serialize = false,deserialize = false)	private List<IScore> scores;

    @Expose(serialize = false,deserialize = false)	private final CameraProfile cameraProfile;


    public CredPhotoEvaluator() {
        this(null);
    }
    public CredPhotoEvaluator(EvaluateResult evaluate) {
        this.evaluate = evaluate;
        // The profile is read once here and supplies every threshold the scorers compare against.
        cameraProfile = CameraProfile.get();
        scores = new ArrayList<IScore>();
    }

    public int evaluate() {
        // Scorers already called directly are not recomputed: each returns its cached object, so
        // the list holds the same instances that toString prints.
        if (totalScore < 0) {
            // 初始化验证子项目,并计算加权后的分数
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
            // 归一化
            totalScore = normalize(scores);

        }
        return totalScore;
    }

    public IScore skew() {
        if (scoreSkew == null) {
            Face face = evaluate.getOrignalFace();
            // The eye distance as a fraction of the frame width measures how near the face is to
            // the camera.
            double eyedistance = RectUtils.distance(face.eyeLine());
            double distanceRate = eyedistance / evaluate.getFrameWidth();
            float skewFar = cameraProfile.thresholdSkewFarDistance();
            float skewNear = cameraProfile.thresholdSkewNearDistance();
            Log.w(TAG,  String.format("dr %s , near %s  far %s", distanceRate ,  skewNear , skewFar));
            int score;
            // At or below the far threshold, with skewNear above skewFar, the ratio is at least 1:
            // a ratio of 1 gives 110 - 10*10^0.2 = 94, and a ratio beyond about 5.2 drops below 0
            // and is clamped.
            if (distanceRate  <= skewFar) {
                score = percentTo100Expr(5f, (skewNear - distanceRate) / (skewNear-skewFar));
            } else {
                // skewFar / distanceRate falls from 1 towards 0 as the face comes nearer: the score
                // stays 100 while it is above about 0.52 and falls towards 0 below that.
                score = 100 - percentTo100Expr(0.5f, skewFar / distanceRate);
            }

            Log.w(TAG, String.format("score %s , + %s  - %s", score, ((skewNear - distanceRate) / (skewNear - skewFar)), (distanceRate / skewFar)));

            // Both branches can leave 0–100: the near branch gives up to 990 when skewFar /
            // distanceRate nears 1, and the far branch goes negative for large ratios.
            score = Math.min(100 , score);
            score = Math.max(0, score);
            scoreSkew = new ScoreWeight(score, weightSkew);
        }
        return scoreSkew;
    }

    public IScore backgroundComprex() {
        if (scoreBackgound == null) {
            List<IScore> subscore = new ArrayList<IScore>();
            // Gravity and complexity are combined with weights 50 and 60 and no veto, e.g. 80 and
            // 100 give 80*50/110 = 36 plus 100*60/110 = 54, so 90.
            subscore.add(new ScoreWeight(normalizationGravity(), 50));
            subscore.add(new ScoreWeight(normalizationComplexity(), 60));
            scoreBackgound = new MutilScoreWeight(weightBackgound, subscore, false);
        }
        return scoreBackgound;
    }

    private int normalizationComplexity() {
        int score = 0;
      if(evaluate.isBackgroundComplexityOk())
      {}
        // The dark check comes first, so a dark background scores 0 even when the complexity check
        // would pass.
        if (evaluate.isBackgroundDark()) {
            // 黑背景完全无法判断
            score = 0;
        } else {
            double complexity = evaluate.getBackgroundComplexityScore();
            Log.w(TAG,  String.format("complexity %s ", complexity));
            // A passing complexity check gives full marks; only a failing one uses the raw value,
            // and a negative value there gets a fixed 60.
            if (evaluate.isBackgroundComplexityOk()) {
                score = 100;
            } else {
                if (complexity < 0) {
                    // 不成功默认接近过关
                    score = 60;
                } else {
                    //比值与百分制之间假设成线性公式
                    long threshold = cameraProfile.thresholdBackgroundComplexityExtreme() * 20L;
                    // Each multiple of the scaled threshold costs one point, e.g. an extreme
                    // threshold of 50 gives 1000, and a complexity of 30000 gives factor 30 and
                    // score 70.
                    long factor = Math.round( complexity  / threshold);
                     score = (int) Math.max(0, 100 - factor);
                    Log.w(TAG,  String.format("complexity %s score %s , threshold %s , factor %s", complexity , score , threshold , factor));

                }
            }
        }
        return score;
    }

    private int normalizationGravity() {
        // Only the x coordinates of the three gravity points are compared; any point that is null
        // is left out.
        Point fullGravity = evaluate.getFullGravity();
        Point headGravity = evaluate.getHeadGravity();
        Point bodyGravity = evaluate.getBodyGravity();
        float min =  Float.MAX_VALUE;
        List<Float> values = new ArrayList<Float>();
        if (fullGravity != null) {
            float x = (float) fullGravity.x;
            min = Math.min(min, x);
            values.add(x);
        }
        if (headGravity != null) {
            float x = (float) headGravity.x;
            min = Math.min(min, x);
            values.add(x);
        }
        if (bodyGravity != null) {
            float x = (float) bodyGravity.x;
            min = Math.min(min, x);
            values.add(x);
        }

        // 均方差/标准差计算离散度
        float sum = new Float(0);
        // The spread is measured from the smallest x, not from the mean, so one value far to the
        // right dominates.
        for (Float val : values) {
            float deta = val - min;
            sum += deta * deta;
        }
        // The root is rounded to whole units before dividing by the minimum, so a spread under 0.5
        // counts as none. With all three points null the list is empty, the NaN root rounds to 0
        // and the score comes out 100.
        float avg = ((float) Math.round( Math.sqrt(sum / values.size()))) / min;
        // Only tiny relative spreads score: x values 100 and 101 give sqrt(1/2) rounded to 1,
        // divided by 100 is 0.01, then 110 - 10*10^0.5 = 78; anything above about 0.021 is clamped
        // to 0.
        int score = Math.min(100, Math.max(0, (int) percentTo100Expr(0.02f,avg)));
        Log.w(TAG,  String.format("full %s , head %s, body %s , avg %s, score %s",
                fullGravity != null ? fullGravity.x : null,
                headGravity != null ? headGravity.x : null,
                bodyGravity != null ? bodyGravity.x : null, avg, score));
        return score;
    }

    public IScore focus() {
        if (scoreFocus == null) {
            // A NaN focus value selects the second branch, which scores the general sharpness
            // measure instead.
            float faceFocus = Double.valueOf(evaluate.getFocus()).floatValue();

            if (  !Float.isNaN(faceFocus)) {
                float sharpness = cameraProfile.thresholdSharpness();
                float sharpnessMax = sharpness * 1.5f;
                float sharpnessMin = sharpness * 0.7f;
                int score ;
                // Piecewise linear around the profile threshold s: 0.7s maps to 0, s to 60 and
                // 1.5s to 100, e.g. s = 100 and focus 85 gives 15*60/30 = 30.
                if (faceFocus >= sharpness ) {
                    score = Math.round((faceFocus - sharpness) * 40 / (sharpnessMax - sharpness)) + 60;
                } else {
                    score = Math.round((faceFocus - sharpnessMin) * 60 / (sharpness - sharpnessMin));
                }
                score = Math.max(0, score);
                score = Math.min(100, score);
                scoreFocus = new ScoreWeight(score, weightFocus);
            } else {
                // 不对焦的情况
                float sharpness = evaluate.getSharpness();
                float sharpnessMax = cameraProfile.thresholdSharpness2Max();
                float sharpnessMin = cameraProfile.thresholdSharpness2Min();
                int score =0;
                // In this branch a lower sharpness value is better: up to the minimum gives 100,
                // and from minimum to maximum the score falls linearly to 60.
                if (sharpness <= sharpnessMin ) {
                    score = 100;
                } else  if (sharpness <= sharpnessMax  ) {
                    score = 100 - Math.round((sharpness - sharpnessMin) * 40 / (sharpnessMax - sharpnessMin));
                }else if (sharpness <= 2*sharpnessMax  ) {
                    // Between max and 2*max the exponential curve is scaled by 0.6, e.g. at max it
                    // gives 60 and at 1.8*max it gives 6; at 2*max or above the score stays 0.
                    score = (int)(Math.max(  0, percentTo100Expr(0.8f,(sharpness - sharpnessMax) / (sharpnessMax )) )*0.6f);
                }
                score = Math.max(0, score);
                score = Math.min(100, score);
                scoreFocus = new ScoreWeight(score, weightFocus);
            }
        }
        return scoreFocus;
    }

    public IScore clarityScore() {
        if (scoreFaceClear == null) {
            int contrast = evaluate.getContrast();
            int thres = cameraProfile.thresholdContrast();
            int score ;
            // At or above the threshold the excess percent is log-scaled into the top 40 points,
            // e.g. threshold 40 and contrast 44 give 10%, log score 50, then 60 + 20 = 80. Below
            // it the contrast percent goes into the lower 60 points, so 99% gives 59.
            if (contrast >= thres) {
                //作为宽容，高对比度60分为及格门槛
                score = (int)(60f + percentTo100Log((float) (contrast  - thres) / thres*100)*0.4f);
            } else {
                // 低对比度经常出现过阴影，过不到及格线,必备条件
                score = (int)(percentTo100Log((float) (contrast) / thres*100)*0.6f);
            }
            score = Math.max(0, score);
            score = Math.min(100, score);
            scoreFaceClear = new ScoreWeight(score, weightFaceClear);
        }

        return scoreFaceClear;
    }

    public IScore brightness() {
        if (scoreBrightness == null) {
            scoreBrightness = new ScoreWeight(faceBrightness(), weightBrightness);
        }
        return scoreBrightness;
    }

    private int faceBrightness() {
        // The distance from mid-grey 128 is divided by 3 with integer division, so averages within
        // 2 of 128 score 100.
        int faceBrightness = evaluate.getFaceBrightAvg();
        final int better = 128;
        // A square-root penalty, 30 per unit when darker and 20 when brighter: 98 gives 100 -
        // sqrt(10)*30 = 5, 158 gives 36, and an average of 92 or below, or 203 or above, gives 0.
        int x = faceBrightness - better;

        // 偏暗比偏亮扣分更重
        double score  = Math.max(0.0,100.0 -  Math.sqrt( Math.abs(x/3)) * (x < 0 ? 30 : 20));
        return (int) score;
    }

    public IScore colorExection() {
        if (scoreColorException == null) {
            int score = 0;
            Defrtodetect.ColorExceptionResult colorException = evaluate.getColorException();
            // The result is all or nothing, so this item either adds its full share or counts as a
            // failure below 60.
            if (colorException.castNormalize()) {
                score = 100;
            }
            scoreColorException = new ScoreWeight(score, weightColorException);
        }
        return scoreColorException;
    }

    public IScore posture() {
        if (scorePosture == null) {
            List<IScore> subscore = new ArrayList<IScore>(2);
            subscore.add(new ScoreWeight(normalizationEyeHorizontal(), 50));
            subscore.add(new ScoreWeight(normalizationGravity(), 30));
            // The veto flag makes posture 0 when either part is below 60; otherwise the parts are
            // mixed over weight 80, e.g. 80 and 70 give 50 + 26 = 76.
            scorePosture = new MutilScoreWeight(weightPosture, subscore, true);
        }
        return scorePosture;
    }

    private int normalizationEyeHorizontal() {
        //Eye Horizontal
        Face face = evaluate.getFace();
        // This uses getFace(), while skew and face position use getOrignalFace().
        Rect faceArea = RectUtils.rectf(RectUtils.cafrect(face.head));
        org.opencv.core.Rect eyerect = new org.opencv.core.Rect(face.getEyeLeft(), face.getEyeRight());
        RectF eyearea = RectUtils.cafrect(eyerect);

        int faceCenter = (int) faceArea.centerX();
        int eyeCenter = (int) eyearea.centerX();

        // The horizontal gap between the face and eye centres, as a percent of face width, costs
        // expm1 of that percent: 1% gives 99, 3% gives 81 and about 4.6% gives 0.
        int eyecenterScore = Math.min(100,Math.max(0, 100 - Double.valueOf( Math.expm1( Math.abs((faceCenter - eyeCenter)/Double.valueOf(faceArea.width()) * 100))).intValue() ));
        double degree = Math.abs( RectUtils.eyesAngel(face.eyeLine()));
        Log.w(TAG, "eyedegree " + degree);
        // The eye-line angle is scaled the same way with a 0.8 divisor: 0.8 costs 1 point, 2.4
        // costs 19, and the cost is capped at 100.
        int exDegree = Math.min(  Double.valueOf(Math.expm1(degree / (0.8f))).intValue(),100);
        int eyesAngelScore = 100 - exDegree;
        // The worse of the two checks decides the sub-score.
        return Math.min(eyecenterScore, eyesAngelScore);
    }

    public IScore faceSizeAndAllocation() {
        if (scoreFacePosition == null) {
            List<IScore> subscore = new ArrayList<IScore>(2);
            subscore.add(normalizationFaceSizeAndAllocation());
            // With a single part of weight 50, the mix returns that part's score unchanged, so
            // this item scores only where the face centre lies.
            scoreFacePosition = new MutilScoreWeight(weightFacePosition, subscore, false);
        }
        return scoreFacePosition;
    }

    private IScore normalizationFaceSizeAndAllocation() {
        float fw = evaluate.getFrameWidth();
        float fh = evaluate.getFrameHeight();
        Face orignalFace = evaluate.getOrignalFace();
        double faceCenterOffsetX = Math.abs(fw/2  - orignalFace.center.x);
        double faceCenterOffsetY = Math.abs(fh/2  - orignalFace.center.y);
        // Each axis offset, as a fraction of the frame, is scored against twice its tolerance,
        // e.g. a tolerance of 0.05 and an offset of 0.05 give 110 - 10*10^0.5 = 78. The weaker
        // axis decides; offsets are non-negative, so the result never exceeds 100.
        int scorePosition = Math.max(0, Math.min(percentTo100Expr(cameraProfile.thresholdEyeCenterXTolerance() * 2f , faceCenterOffsetX / fw)
                ,percentTo100Expr(cameraProfile.thresholdEyeCenterYTolerance() * 2f , faceCenterOffsetY / fh))
        );
        return new ScoreWeight( scorePosition, 50);
    }

    private int percentTo100Expr(float range_score /*满分范围*/, double imp) {
        // imp 为 0 时 100 分，按指数下降，imp 等于 range_score 时 10 分
        double factor = ZERO_FOREXPR / range_score;
        // Equals 110 - 10*10^(imp/range_score): imp 0 gives 100, imp = range_score gives 10, and
        // twice that gives -890, so callers clamp; a negative imp can give up to 109.
        return (int) (110 - Math.exp(imp * factor) * 10);
    }

    /**
     * ln 10 as an instance field; Java sets it before the constructor body runs, so every scorer
     * sees its value.
     */
    @Expose(serialize = false,deserialize = false)
    private final double ZERO_FOREXPR = Math.log(10);;


    /**
     * Inputs between 0 and 1 give negative results, e.g. 0.5 gives -15, and 10 gives 50; callers
     * clamp afterwards.
     */
    private static int percentTo100Log(double handred) {
        // 对数刻度：1 -> 0, 100 及以上 -> 100
        return handred <= 0 ? 0 : Math.min(100, (int) ((Math.log(handred) / HANDRED_FORLOG) * 100));
    }

    public IScore earlyPhoto() {
        if (scoreEarlyPhoto == null)
            scoreEarlyPhoto = new ScoreWeight(0, weightEarlyPhoto);  // 待完成
        return scoreEarlyPhoto;
    }

    public IScore rgb24Score() {
        if (scoreRGB == null)
            scoreRGB = new ScoreWeight(0, weightRGB);  // 待完成
        return scoreRGB;
    }

    public IScore jpegCompress() {
        if (scoreJPEGCompress == null)
            scoreJPEGCompress = new ScoreWeight(0, weightJPEGCompress);  // 待完成
        return scoreJPEGCompress;
    }

    public IScore photoCapacity() {
        if (scorePhotoCapacity == null)
            scorePhotoCapacity = new ScoreWeight(0, weightPhotoCapacity);  // 待完成
        return scorePhotoCapacity;
    }

    public IScore photoSize() {
        if (scorePhotoSize == null)
            scorePhotoSize = new ScoreWeight(0, weightPhotoSize);
        return scorePhotoSize;
    }

    /**
     * A weight of 0 adds nothing to normalize's total weight or sum, and ScoreWeight marks such an
     * item passed whatever its score.
     */
    public IScore borderScore() {
        if (scoreBorder == null)
            scoreBorder = new ScoreWeight(0, weightBorder);
        return scoreBorder;
    }

    /**
     * Each share is truncated separately, so the sum can fall below the weighted mean: with every
     * weighted sub-score at 100 it is 6*13 + 6 + 10 = 94. Every item must be a ScoreWeight or the
     * casts throw.
     */
    private static int normalize(final List<? extends IScore> scores) {
        int totalweight = 0;
        for (IScore item : scores) {
            totalweight += ScoreWeight.class.cast(item).weight;
        }
        int score = 0;
        Iterator<? extends IScore> iterator = scores.iterator();
        while (iterator.hasNext()) {
            score += ScoreWeight.class.cast(iterator.next()).normalize(totalweight);
        }
        return score;
    }

    // 任一子项不及格则总分为 0
    private static int normalizeVetoPower(final List<? extends IScore> scores) {
        // The same weighted mix as normalize, except that any item failing isPass returns 0 before
        // any share is computed.
        int totalweight = 0;
        for (IScore item : scores) {
            if (!item.isPass())
                return 0;
            totalweight += ScoreWeight.class.cast(item).weight;
        }
        int score = 0;
        for (IScore item : scores) {
            score += ScoreWeight.class.cast(item).normalize(totalweight);
        }
        return score;
    }

    @Override
    public String toString() {

        // Items are printed in a numbered order different from evaluate()'s; any scorer not yet
        // run prints as null.
        StringBuffer buffer = new StringBuffer();
        buffer.append(" --------------" + "CredPhotoEvaluator" + "-----------").append("\n").append("\n");
        buffer.append("" + "1、scoreEarlyPhoto" + "").append(":").append("\n").append(scoreEarlyPhoto).append("\n").append("\n");
        buffer.append("" + "2、scoreRGB" + "").append(":").append("\n").append(scoreRGB).append("\n").append("\n");
        buffer.append("" + "3、scoreJPEGCompress" + "").append(":").append("\n").append(scoreJPEGCompress).append("\n").append("\n");
        buffer.append("" + "4、scorePhotoCapacity" + "").append(":").append("\n").append(scorePhotoCapacity).append("\n").append("\n");
        buffer.append("" + "5、scorePhotoSize" + "").append(":").append("\n").append(scorePhotoSize).append("\n").append("\n");
        buffer.append("" + "6、scoreBackgound" + "").append(":").append("\n").append(scoreBackgound).append("\n").append("\n");
        buffer.append("" + "7、scoreBorder" + "").append(":").append("\n").append(scoreBorder).append("\n").append("\n");
        buffer.append("" + "8、scoreFocus" + "").append(":").append("\n").append(scoreFocus).append("\n").append("\n");
        buffer.append("" + "9、scoreFaceClear" + "").append(":").append("\n").append(scoreFaceClear).append("\n").append("\n");
        buffer.append("" + "10、scoreSkew" + "").append(":").append("\n").append(scoreSkew).append("\n").append("\n");
        buffer.append("" + "11、scoreBrightness" + "").append(":").append("\n").append(scoreBrightness).append("\n").append("\n");
        buffer.append("" + "12、scoreColorException" + "").append(":").append("\n").append(scoreColorException).append("\n").append("\n");
        buffer.append("" + "13、scorePosture" + "").append(":").append("\n").append(scorePosture).append("\n").append("\n");
        buffer.append("" + "14、scoreFacePosition" + "").append(":").append("\n").append(scoreFacePosition).append("\n").append("\n");
        buffer.append(" -------------------------------------").append("\n").append("\n");
        return buffer.toString();
    }

    /**
     * 简单加权的单项分数
     */
    public static class ScoreWeight implements IScore {
        /**
         * Holds the last share computed by normalize and stays 0 until that runs; composites call
         * it on their parts when they are built.
         */
        @Expose(serialize = true,deserialize = false)  private int normalizeScore;
        @Expose(serialize = true,deserialize = false)   private final int score; // 0-100分
        @Expose(serialize = true,deserialize = false) final float weight;  // 权重
        @Expose(serialize = true,deserialize = false)   private boolean pass;

        public ScoreWeight(int score, int weight) {
            this.score = score;
            this.weight = weight;
            // Items of zero or negative weight always pass; the others need at least 60, which the
            // veto in normalizeVetoPower relies on.
            this.pass = weight <= 0  || score >= 60;
        }

        int normalize(int totalWeight) {
            // Float arithmetic then truncation, e.g. score 90 with weight 15 over 145 gives 9.31
            // and stores 9.
            normalizeScore = (int) (((float) score) * weight / totalWeight);
            return normalizeScore;
        }

        public int normalizeScore() {
            return normalizeScore;
        }

        public boolean isPass() {
            return pass;
        }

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

        public float weight() {
            return weight;
        }

        public int titleId() {
            return 0;
        }
    }

    public static class MutilScoreWeight extends ScoreWeight {
        @Expose(serialize = true,deserialize = false) private List<IScore> scores;
        @Expose(serialize = true,deserialize = false) private boolean power;

        public MutilScoreWeight(int weight, List<IScore> scores, boolean powerlevel) {
            // The combined score is computed once here from the parts, then stored and checked
            // against 60 like any single score, with the outer weight.
            super(powerlevel ? normalizeVetoPower(scores) : CredPhotoEvaluator.normalize(scores), weight);
            this.scores = scores;
            this.power = powerlevel;
        }

        @Override
        public String toString() {
            StringBuffer buffer = new StringBuffer(super.toString());
            for (IScore score : scores) {
                buffer.append("\n\t").append(score.toString());
            }
            return buffer.toString();
        }
    }
}
