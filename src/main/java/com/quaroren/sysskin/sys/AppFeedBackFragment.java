/*
 * Shows a feedback form with a contact field and a description field. The contact field is
 * prefilled with the signed-in user's email when one exists. The banner's submit button checks the
 * input, then userFeedback sends the text with the device IMEI through one task held in the task
 * field. A success toasts and closes the host activity. A failure shows the server's message in a
 * dialog. onDestroy stops any pending submission.
 */
package com.quaroren.sysskin.sys;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.security.SecurityContextHolder;
import com.prileria.android.utils.TaskUtils;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.asclient.entities.EndUser;
import com.quaroren.asclient.userfeedback.FeedbackEntity;
import com.quaroren.asclient.userfeedback.UserFeedbackExecutor;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.asynctask.StandarJsonServiceAsyncTask;
import com.quaroren.cameraskin.BannerOnePageFragment;
import com.quaroren.commonskin.util.DlgUtils;
import com.quaroren.commonskin.util.Method;
import com.quaroren.commonskin.widgets.LengthLimitWatcher;
import com.quaroren.sysskin.R;

import org.apache.commons.lang3.StringUtils;

public class AppFeedBackFragment extends BannerOnePageFragment {
	private static final String TAG = "AppFeedBackFragment";
	private AutoCompleteTextView etContact;

	private EditText etContent;
	
	private final int CONMENT_LENGTH = 130;
	private final int CONTACK_LENGTH = 254;
	private ProgressAsyncTask<Void,Integer,CommResponse> task;
	
	@Override
	protected void onCreateContentView(ViewStub contentView) {
		contentView.setLayoutResource(R.layout.u_appfeedback_fragment);
		this.contentView = contentView.inflate();
		etContact = (AutoCompleteTextView) this.contentView.findViewById(R.id.contackET);
		etContent = (EditText) this.contentView
				.findViewById(R.id.feedbackET);

		// Prefilling happens only for an authenticated context with a non-empty email. The
		// principal is cast to EndUser, and the cast throws if it is any other type.
		if (SecurityContextHolder.getContext().isAuthenticated()) {
			EndUser endUser = EndUser.class.cast(SecurityContextHolder.getContext().getAuthentication().getPrincipal());
			if (!TextUtils.isEmpty(endUser.getEmail()))
				etContact.setText(endUser.getEmail());
		}
		Method.addEmailAssist(getActivity(), etContact);

		// The description and contact fields each get a LengthLimitWatcher, with limits of 130 and
		// 254. The length callbacks are left empty.
		etContent.addTextChangedListener(new LengthLimitWatcher(etContent,
				CONMENT_LENGTH, new LengthLimitWatcher.InputLengthListener() {

					@Override
					public void haveInput(long length) {
					}
				}));

		etContact.addTextChangedListener(new LengthLimitWatcher(etContact,
				CONTACK_LENGTH, new LengthLimitWatcher.InputLengthListener() {

					@Override
					public void haveInput(long length) {
					}
				}));
	}

	@Override
	protected void onCreateBannerView(ViewStub headerView) {
		headerView.setLayoutResource(R.layout.c_banner_second);
		this.bannerView = headerView.inflate();
		ImageButton ibReturn = (ImageButton) this.bannerView
				.findViewById(R.id.btnBannerBack);
		ibReturn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				getActivity().finish();
			}
		});
		TextView txtTopBannerTitle = (TextView) this.bannerView
				.findViewById(R.id.txtTopBannerTitle);
		txtTopBannerTitle.setText(R.string.m_center_menu_feedback);

		TextView rTextView = (TextView) this.bannerView
				.findViewById(R.id.btnBannerFunc);
		rTextView.setText(getResources().getString(R.string.submit));
		rTextView.setTextColor(getResources().getColor(R.color.normal_blue));
		// Checks run in this order: contact not blank, description not blank, contact is an email
		// address. The first one that fails shows its toast and returns, so blank contact and
		// blank description together show only the contact message.
		rTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringUtils.isBlank(etContact.getText().toString())) {
					Toast.makeText(getActivity(),
							getString(R.string.contack_cannot_be_null),
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (StringUtils.isBlank(etContent.getText().toString())) {
					Toast.makeText(getActivity(),
							getString(R.string.describe_cannot_be_null),
							Toast.LENGTH_SHORT).show();
					return;
				}

				if (!Method.isEmail(etContact.getText().toString())) {
					Toast.makeText(getActivity(),
							getString(R.string.email_uncorrected),
							Toast.LENGTH_SHORT).show();
					return;
				}

				// The raw field text is sent. isBlank only rejects whitespace-only input and does
				// not trim what is submitted.
				userFeedback(etContent.getText().toString(), etContact.getText()
						.toString());
			}
		});
	}

	private void userFeedback(String content, String tell) {
		FeedbackEntity param = new FeedbackEntity();
		param.setContactInfo(tell);
		param.setContent(content);
		param.setImei(JoyeEnvironment.Instance.getImei());

		IExecutor<CommResponse> exector = new UserFeedbackExecutor(param);
		// Any earlier submission task is stopped before the new one replaces it, so only the
		// latest request's result reaches the callback through this field.
		TaskUtils.stop(task, TAG);
		task = new StandarJsonServiceAsyncTask<CommResponse>(exector,
				new IDataPopulate<CommResponse>() {
					@Override
					public void onData(IExecutor<CommResponse> provider,
							CommResponse result) {
						// The result is dropped once the fragment is detached, because the code
						// below needs getActivity() and getString().
						if (Method.isDetached(AppFeedBackFragment.this)) {
							return;
						}
						if (result.isSuccess()) {
							Toast.makeText(getActivity(), getString(R.string.feedback_Success), Toast.LENGTH_SHORT).show();
							getActivity().finish();
						} else {
							DlgUtils.confirm(getActivity(),
									getString(R.string.c_dlg_title),
									result.getMessage());
						}
					}
				},getActivity(), TAG);
		task.exec();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// The pending submission is stopped before the fragment is torn down.
		TaskUtils.stop(task, TAG);
		super.onDestroy();
	}
}
