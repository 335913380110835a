/*
 * Drives a photo-evaluation panel that lives inside a given parent view. init looks up the buttons
 * and text views and wires their clicks to the listener. evaluate scores an appraisal with
 * CredScores, writes the score, level, hint and title, and then fills the list with seven fixed
 * numbered items. init must run before evaluate, because evaluate writes into the views that init
 * finds. The next-step button goes through a tag-based one-shot gate, and clearPicControl reopens
 * that gate; show and hide only switch the parent view's visibility.
 */
package com.quaroren.certcameraskin;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quaroren.app.communication.jsonclient.GsonFactory;
import com.quaroren.asclient.entities.respone.CertType;
import com.quaroren.certcameraskin.util.CredPhotoLevel;
import com.quaroren.opencvcamera.quality.CredAppraise;
import com.quaroren.opencvcamera.quality.CredScores;
import com.quaroren.opencvcamera.quality.IScore;

import java.util.ArrayList;
import java.util.List;

public class DelegateCredCamEvaluatePolice {

    protected static final String TAG = "DelegateCredCamEvaluatePolice";
    private final View parentView;
    private final IEvaluateListener listener;

    private TextView tvScore;
    private TextView tvLevel;
    private TextView tvHints;
    private View btnRetake, btnNextStep, btnSelfCheck;
    private ListView lvEvaluationItems;
    /**
     * Certificate type set by init; only its name is used, for the title, and null yields an empty
     * name.
     */
    CertType cred;

    private TextView tvCertEvaluateTitle;

    private Context context;
    private Resources resource;

    /**
     * Takes resources and context from the parent view but finds no child views, so init is still
     * required before evaluate.
     */
    DelegateCredCamEvaluatePolice(View parentView, IEvaluateListener listener) {
        this.parentView = parentView;
        this.listener = listener;
        resource = parentView.getResources();
        context = parentView.getContext();
    }

    /**
     * Finds every child view under parentView and returns this, so calls can be chained, for
     * example init(cred).show().
     */
    DelegateCredCamEvaluatePolice init(CertType cred) {
        btnRetake = parentView.findViewById(R.id.credcam_evaluate_tv_retakephotograph);
        btnRetake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLastStep();
                }
            }
        });

        btnNextStep = parentView.findViewById(R.id.credcam_evaluate_tv_nextstep);
        btnNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes only the first tap through to onNextStep; later taps do nothing until
                // clearPicControl sets the tag back to false.
                if (viewClickControl(v)){
                    if (listener != null) {
                        listener.onNextStep();
                    }
                }
            }
        });

        btnSelfCheck = parentView.findViewById(R.id.credcam_evaluate_lv_self_check);
        btnSelfCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.showSelfCheckDialog();
            }
        });

        // The class cast throws ClassCastException if the id resolves to a view of another type,
        // and a missing view stays null.
        tvScore = TextView.class.cast(parentView.findViewById(R.id.credcam_evaluate_tv_score));
        tvLevel = TextView.class.cast(parentView.findViewById(R.id.credcam_evaluate_tv_level));
        tvHints = TextView.class.cast(parentView.findViewById(R.id.credcam_evaluate_tv_levelhints));

        lvEvaluationItems = ListView.class.cast(parentView.findViewById(R.id.credcam_photo_evaluate_list));

        tvCertEvaluateTitle = TextView.class.cast(parentView.findViewById(R.id.credcam_cert_evalute_title));

        this.cred = cred;
        return this;
    }

    /**
     * Scores the appraisal, then refreshes score, level, hint, title and list in one pass, and
     * returns the raw score to the caller.
     */
    int evaluate(CredAppraise appraise) {
        CredScores credScores = new CredScores(appraise);
        // Scoring runs here, before the total is read on the next line.
        credScores.evaluate();
        int score = credScores.totalScore();


        tvScore.setText(Integer.toString(score));

        // The level is chosen from the score alone, and its honor and hint values are passed to
        // setText as resource ids.
        CredPhotoLevel level = CredPhotoLevel.level(score);
        tvLevel.setText(level.getHonorId());

        tvHints.setText(level.getHintId());

        tvCertEvaluateTitle.setText(evaluateTitle());

        evaluationItems();

        return score;
    }

    /**
     * Builds seven rows with a null score each, numbered by items.size() + 1 at the time of each
     * add, so the labels run from "1.<background>" to "7.<head position>". Each call installs a
     * new adapter.
     */
    private void evaluationItems() {
        List<EvaluationItem> items = new ArrayList<EvaluationItem>();
        items.add(new EvaluationItem(null, resource.getString(R.string.credcam_evaluationitem_background), items.size() + 1));
        items.add(new EvaluationItem(null, resource.getString(R.string.credcam_evaluationitem_sharpness), items.size() + 1));
        items.add(new EvaluationItem(null, resource.getString(R.string.credcam_evaluationitem_skew), items.size() + 1));
        items.add(new EvaluationItem(null, resource.getString(R.string.credcam_evaluationitem_brightness), items.size() + 1));
        items.add(new EvaluationItem(null, resource.getString(R.string.credcam_evaluationitem_color), items.size() + 1));
        items.add(new EvaluationItem(null, resource.getString(R.string.credcam_evaluationitem_pose), items.size() + 1));
        items.add(new EvaluationItem(null, resource.getString(R.string.credcam_evaluationitem_headposition), items.size() + 1));

        lvEvaluationItems.setAdapter(new EvaluationListAdapater(items, LayoutInflater.from(context)));
    }

    /**
     * Joins the left title string, the certificate name and the right title string. With a null
     * cred the name is "", so the result is just the left string followed by the right one.
     */
    private CharSequence evaluateTitle() {
        String certTypeName;
        if (cred != null) {
            certTypeName = cred.getName();
        } else {
            certTypeName = "";
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append(resource.getString(R.string.credcam_photo_evaluate_title_left));
        buffer.append(certTypeName).append(resource.getString(R.string.credcam_photo_evaluate_title_right));

        return buffer.toString();
    }

    DelegateCredCamEvaluatePolice show() {
        parentView.setVisibility(View.VISIBLE);
        return this;
    }

    DelegateCredCamEvaluatePolice hide() {
        parentView.setVisibility(View.GONE);
        return this;
    }

    /**
     * Returns whatever GsonFactory.SingleTon.create() yields; because the method is protected, a
     * subclass can override it.
     */
    protected Gson gson() {
        return GsonFactory.SingleTon.create();
    }

    /**
     * Returns true for the first click only, until clearPicControl() resets the tag.
     */
    public boolean viewClickControl(final View view) {

        // The tag is read as a Boolean and acts as a three-way state. A null tag means never
        // tapped: the tag is set to true and the method returns true. A true tag returns false. A
        // false tag, set by clearPicControl, is set to true and returns true. Any tag of another
        // type throws ClassCastException.
        Boolean runFlag = (Boolean) view.getTag();
        boolean flag;
        if (runFlag == null){
            view.setTag(true);
            flag = true;
        }else if(runFlag){
            flag = false;
        }else {
            view.setTag(true);
            flag = true;
        }

        return flag;
    }

    /**
     * Sets both tags to false, so the next viewClickControl call on either button returns true
     * once.
     */
    public void clearPicControl(){
        btnNextStep.setTag(false);
        btnRetake.setTag(false);
    }


    /**
     * Caches a row's image and text views in the row's tag, so a recycled row skips the lookups.
     */
    static class EvaluationHolder {
        private TextView tvResult;
        private ImageView imgPass;

        EvaluationHolder(View view) {
            imgPass = (ImageView) view.findViewById(R.id.credcam_photo_evaluate_lv);
            tvResult = (TextView) view.findViewById(R.id.credcam_photo_evaluate_tv);
        }

        /**
         * Always shows the check drawable whatever the item holds, and only the label text changes
         * from row to row.
         */
        void populate(EvaluationItem item) {

            imgPass.setImageResource(R.drawable.check);
            tvResult.setText(item.label);

        }

    }

    /**
     * The label is stored already prefixed: index 3 with label "X" gives "3.X".
     */
    static class EvaluationItem {
        IScore score;
        String label;

        public EvaluationItem(IScore score, String label, int index) {
            this.score = score;
            this.label = new StringBuffer().append(index).append(".").append(label).toString();
        }
    }

    /**
     * Plain list adapter over a fixed item list; each row id equals its position.
     */
    static class EvaluationListAdapater extends BaseAdapter {

        private List<EvaluationItem> data;
        private LayoutInflater inflater;

        EvaluationListAdapater(List<EvaluationItem> data, LayoutInflater inflater) {
            this.data = data;
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public EvaluationItem getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EvaluationHolder holder;
            // Inflates and tags a new row only when the list supplies none; otherwise it reuses
            // the holder stored on the recycled row.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.credcam_photo_evaluate_item_bottom, parent, false);
                holder = new EvaluationHolder(convertView);
                convertView.setTag(holder);
            } else
                holder = (EvaluationHolder) convertView.getTag();

            holder.populate(getItem(position));

            return convertView;
        }

    }

    /**
     * In this class the retake button calls onLastStep, the next-step button calls onNextStep and
     * the self-check button calls showSelfCheckDialog.
     */
    interface IEvaluateListener {

        void onNextStep();

        void onLastStep();

        void showSelfCheckDialog();

        void onRetakePic();

        void onTestResult(List<String> data);

    }

}
