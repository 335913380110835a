/*
 * Shows an instruction layout with a single button. Tapping it sets RESULT_OK on the host activity
 * and finishes it, so the caller learns only that the user acknowledged.
 */
package com.quaroren.certcameraskin;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class AccAlineInstructionFragment extends Fragment {
    private View btnAcc;

    public AccAlineInstructionFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.credcam_acc_line_fragment_camera, container, false);

        btnAcc = view.findViewById(R.id.btn_acc);
        btnAcc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result carries only the OK code, with no Intent data.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });
        return view;
    }
}
