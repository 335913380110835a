/*
 * Tracks an ordered chain of framing stages, 0 to 4 (face, distance, device orientation, face
 * inside outline, eye-line angle), and tells a callback which stage fails, when the current stage
 * passes, and when all of them pass. unitFailure receives a text resource id and maps it back to
 * its stage through the strategy's text guide. unitOk receives the stage number directly.
 * curFlagBit moves forward over stages that pass and moves back when a stage at or before it
 * fails. unitFailure and unitOk hold a ReentrantLock for their whole body.
 */
package com.quaroren.certcameraskin;

import android.util.SparseArray;

import com.quaroren.opencvcamera.controller.FramingGuideStrategy;
import com.quaroren.opencvcamera.controller.FramingInappropriate;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class FramingTips {

    private static final String TAG = "FramingTips";

    /**
     * Lies outside the 0..4 chain; bitOf never returns it, and unitOk ignores it because it is
     * negative.
     */
    static final int FLAG_BIT_BGCOMPLEXITY = -10;

    static final int FLAG_BIT_FACE = 0;
    private static final int FLAG_BIT_BEGIN = FLAG_BIT_FACE;
    static final int FLAG_BIT_DISTANCE = 1;
    static final int FLAG_BIT_DEVICE_ORIENT = 2;
    static final int FLAG_BIT_FACE_OUTOF_OUTLINE = 3;
    static final int FLAG_BIT_EYELINE_ANGEL = 4;
    private static final int FLAG_BIT_END = FLAG_BIT_EYELINE_ANGEL;
    /**
     * 4 - 0 + 1 = 5 stages; isDectOK compares the map size against this.
     */
    private static final int FLAG_BIT_COUNT = FLAG_BIT_END - FLAG_BIT_BEGIN + 1;


    /**
     * A stage with no entry in the map also counts as STATE_UNKOW.
     */
    private static final int STATE_UNKOW = 0;
    private static final int STATE_FAILURE = 1;
    private static final int STATE_PASS = 2;

    private SparseArray<UnitResult> exceptionMap;
    private Lock lock;
    private FramingGuideStrategy<Integer> framingGuideStrategy;
    private IFramingTipsCallback listener;
    /**
     * The stage currently reported to the callback; curResult holds the state that was recorded
     * with it.
     */
    private int curFlagBit = FLAG_BIT_BEGIN;
    private int curResult = 0;

    FramingTips(FramingGuideStrategy<Integer> framingStrategy, IFramingTipsCallback listener) {
        this.framingGuideStrategy = framingStrategy;
        this.listener = listener;
        exceptionMap = new SparseArray<UnitResult>();
        lock = new ReentrantLock();
    }


    /**
     * Unknown ids (bitOf returns -1) are ignored. A stage-0 failure first clears every result and
     * resets current to 0. The failure is always stored, but the callback only hears of it when
     * its stage is at or before current. For example, with current at 2, a failure at stage 3 is
     * stored silently, while a failure at stage 1 moves current back to 1 and calls onFailure.
     */
    void unitFailure(int textId) {
        lock.lock();
        try {
            int bit = bitOf(textId);

            if (bit < 0) {
                return;
            }
            if (bit == FLAG_BIT_BEGIN) {
                clearExceptionMap();
            }
            UnitResult result = getResult(bit);
            result.state = STATE_FAILURE;
            result.textId = textId;
            if (bit <= curFlagBit) {
                current(bit, STATE_FAILURE);
                listener.onFailure(textId);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Takes a stage number, not a text id. A negative value unlocks and returns at once. A stage
     * above FLAG_BIT_END is still stored and counts toward the size check in isDectOK.
     */
    void unitOk(int bit) {
        lock.lock();
        if (bit < 0) {
            lock.unlock();
            return;
        }

        try {
            UnitResult result = getResult(bit);
            result.state = STATE_PASS;
            result.textId = 0;

            // onUnitOk fires only when the stage that passed is the current one.
            if (curFlagBit == bit) {
                current(bit, STATE_PASS);
                listener.onUnitOk();
            }

            /*
            吃掉上一次剩余的失败信息：
            在一个帧中,如果2未通过,到了3便失去了输出失败信息的机会; 这时清除已经通过了的单元(例如0..2)
             */
            int curFlagBit = this.curFlagBit;
            int rst = STATE_UNKOW;
            UnitResult cur = null;
            // Walks forward over passed stages and stops at the first one not passed; the bound
            // checks stage 4 last. With current 1 and stages 1 and 2 passed, the walk
            // stops at 3.
            for (; curFlagBit <= FLAG_BIT_END; ++curFlagBit) {
                cur = exceptionMap.get(curFlagBit);
                rst = cur == null ? STATE_UNKOW : cur.state;
                if (rst != STATE_PASS) {
                    break;
                }
            }
            // Current moves only if the walk got past it, and it takes the state of the stage
            // where the walk stopped. If every stage up to 4 passes, current becomes 5.
            if (curFlagBit > this.curFlagBit) {
                current(curFlagBit, rst);
            }

            // Trace: current is 1 and stage 2 holds an earlier failure with text T. unitOk(1)
            // fires onUnitOk, the walk stops at 2, current becomes 2 with FAILURE, and
            // onFailure(T) re-announces the stored failure.
            if (isDectOK()) {
                listener.onOk();
            } else if (cur != null) {
                current(this.curFlagBit, curResult);
                // Only a stored failure has textId > 0, because a pass resets it to 0, so a
                // stopping stage that passed or was never reported stays quiet.
                if (cur.textId > 0) {
                    listener.onFailure(cur.textId);
                }

            }

        } finally {
            lock.unlock();
        }

    }


    /**
     * Creates an empty entry on first access, with state STATE_UNKOW and textId 0, and stores it
     * under the stage.
     */
    private UnitResult getResult(int bit) {
        UnitResult result = exceptionMap.get(bit);
        if (result == null) {
            result = new UnitResult();
            exceptionMap.put(bit, result);
        }
        return result;
    }


    /**
     * True only when the map holds exactly five entries and every stage from 0 to 4 is STATE_PASS;
     * any extra key makes the size check fail.
     */
    private boolean isDectOK() {
        if (exceptionMap.size() == FLAG_BIT_COUNT) {
            for (int i = FLAG_BIT_BEGIN; i <= FLAG_BIT_END; ++i) {
                UnitResult result = exceptionMap.get(i, null);
                if (result == null || result.state != STATE_PASS) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }


    /**
     * Clears every stage and returns current to stage 0 with unknown state; no callback is fired.
     */
    void reset() {
        clearExceptionMap();
    }


    private void clearExceptionMap() {
        exceptionMap.clear();
        current(FLAG_BIT_BEGIN, STATE_UNKOW);
    }

    private void current(int bit, int state) {
        curFlagBit = bit;
        curResult = state;
    }

    /**
     * 返回文字导引的索引
     */
    private int bitOf(int unitId) {
        Map<FramingInappropriate, Integer> texts = framingGuideStrategy.getTextGuide();
        Iterator<Map.Entry<FramingInappropriate, Integer>> ite = texts.entrySet().iterator();
        FramingInappropriate match = null;
        while (ite.hasNext()) {
            Map.Entry<FramingInappropriate, Integer> item = ite.next();
            if (item.getValue() == unitId) {
                match = item.getKey();
                break;
            }
        }
        if (match != null) {
            if (FramingInappropriate.FACE_NOTFOUND.equals(match)) {
                return FLAG_BIT_FACE;
            }
            if (FramingInappropriate.DISTANCE_CLOSE.equals(match) ||
                    FramingInappropriate.DISTANCE_FAR.equals(match)) {
                return FLAG_BIT_DISTANCE;
            }

            if (FramingInappropriate.DEVICE_ORIENT_INCLINED_GRIEVOUS_BACKWARD.equals(match) ||
                    FramingInappropriate.DEVICE_ORIENT_INCLINED_GRIEVOUS_FOREWARD.equals(match) ||
                    FramingInappropriate.DEVICE_ORIENT_INCLINED_GRIEVOUS_LEFT.equals(match) ||
                    FramingInappropriate.DEVICE_ORIENT_INCLINED_GRIEVOUS_RIGHT.equals(match) ||
                    FramingInappropriate.DEVICE_ORIENT_INCLINED_SLIGHT_BACKWARD.equals(match) ||
                    FramingInappropriate.DEVICE_ORIENT_INCLINED_SLIGHT_FOREWARD.equals(match) ||
                    FramingInappropriate.DEVICE_ORIENT_INCLINED_SLIGHT_LEFT.equals(match) ||
                    FramingInappropriate.DEVICE_ORIENT_INCLINED_SLIGHT_RIGHT.equals(match)) {
                return FLAG_BIT_DEVICE_ORIENT;
            }
            if (FramingInappropriate.FACEOUTOF_OUTLIEN_GRIEVOUS_BOTTOM.equals(match) ||
                    FramingInappropriate.FACEOUTOF_OUTLIEN_GRIEVOUS_LEFT.equals(match) ||
                    FramingInappropriate.FACEOUTOF_OUTLIEN_GRIEVOUS_RIGHT.equals(match) ||
                    FramingInappropriate.FACEOUTOF_OUTLIEN_GRIEVOUS_TOP.equals(match) ||
                    FramingInappropriate.FACEOUTOF_OUTLIEN_SLIGHT_LEFT.equals(match) ||
                    FramingInappropriate.FACEOUTOF_OUTLIEN_SLIGHT_RIGHT.equals(match) ||
                    FramingInappropriate.FACEOUTOF_OUTLIEN_SLIGHT_TOP.equals(match) ||
                    FramingInappropriate.FACEOUTOF_OUTLIEN_SLIGHT_BOTTOM.equals(match)) {
                return FLAG_BIT_FACE_OUTOF_OUTLINE;
            }
            if (FramingInappropriate.EYE_LINE_ANGLE_INAPPROPRIATE_LEFT.equals(match) ||
                    FramingInappropriate.EYE_LINE_ANGLE_INAPPROPRIATE_RIGHT.equals(match)) {
                return FLAG_BIT_EYELINE_ANGEL;
            }

        }


        return -1;
    }

    /**
     * Public access to the same lookup; returns -1 for an unknown id.
     */
    public int bitOfByTextID(int textID) {
        return bitOf(textID);
    }


    public FramingGuideStrategy<Integer> getFramingGuideStrategy() {
        return framingGuideStrategy;
    }


    /**
     * onReset is not called anywhere in this class.
     */
    interface IFramingTipsCallback {
        void onUnitOk();

        void onOk();

        void onFailure(int textId);

        void onReset();

    }

    /**
     * Maps a stage number to a readable label; any value without a branch yields "undefine".
     */
    private String bitLabel(int bit) {
        return bit == FLAG_BIT_BGCOMPLEXITY ? "background complexity " :
                bit == FLAG_BIT_FACE ? "face found " :
                        bit == FLAG_BIT_DEVICE_ORIENT ? "device orient " :
                                bit == FLAG_BIT_FACE_OUTOF_OUTLINE ? "face outof outline " :
                                        bit == FLAG_BIT_EYELINE_ANGEL ?
                                                "eye line angel" :
                                                "undefine";
    }

    /**
     * Result of one stage: a state from the STATE_ constants and, only while failed, the text id
     * of the failure.
     */
    static class UnitResult {
        int state;
        int textId;
    }
}
