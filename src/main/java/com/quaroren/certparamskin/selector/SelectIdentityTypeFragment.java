/*
 * Lets the user pick an identity document type and returns the chosen value. onCreate takes either
 * a ready CertParamType from the intent or, failing that, a CertTypeOfId. onCreateContentView
 * first fills the list from a ready type. Only for an id does it then run an asynchronous service
 * query, whose successful result is searched for the identity-type parameter and loaded into the
 * same list. Tapping a row returns that CertParamValue as a parcelable in a RESULT_OK intent and
 * finishes the activity.
 */
package com.quaroren.certparamskin.selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.com.quaroren.certparamskin.R;
import com.prileria.android.utils.TaskUtils;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.appas.restentities.certphoto.CertParamConstantEnum;
import com.quaroren.asclient.entities.request.CertTypeOfId;
import com.quaroren.asclient.entities.respone.CertParamType;
import com.quaroren.asclient.entities.respone.CertParamValue;
import com.quaroren.asclient.entities.respone.CertType;
import com.quaroren.asclient.executor.certphoto.CertypeByIDExecutor;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.asynctask.StandarJsonServiceAsyncTask;
import com.quaroren.certparamskin.util.CertUtil;
import com.quaroren.cameraskin.BannerOnePageFragment;
import com.quaroren.commonskin.util.DlgUtils;
import com.quaroren.commonskin.util.Method;

public class SelectIdentityTypeFragment extends BannerOnePageFragment
{
    /**
     * 参数传递
     */
    public static final String SELECT_IDENTITYTYPE_KEY = "identitype";

    public static final String EXTRA_CERTTYPE_ID = "certTypeId";
    public static final String EXTRA_RESULT_IDENTITYTYPE_KEY = "resultIdentitytype";

    private static final String TAG = "SelectIdentityTypeFragment";

    /**
     * At most one of certTypeOfId and type is set from the intent; the direct type wins when both
     * extras are present.
     */
    private CertTypeOfId certTypeOfId;
    /**
     * Held so it can be stopped before a new query starts and in onDestroy.
     */
    private StandarJsonServiceAsyncTask<ResponseObject<CertType>> task;

    private CertParamType type;
    /**
     * Kept so the async callback can fill the list after it has been inflated.
     */
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent intent = getActivity().getIntent();
        if (intent != null)
        {
            if (intent.hasExtra(SELECT_IDENTITYTYPE_KEY))
            {
                type = CertParamType.class.cast(intent.getParcelableExtra(SELECT_IDENTITYTYPE_KEY));
            }
            else if (intent.hasExtra(EXTRA_CERTTYPE_ID))
            {
                certTypeOfId = intent.getParcelableExtra(EXTRA_CERTTYPE_ID);
            }
        }
    }

    private void getCertTypeById()
    {
        if (certTypeOfId != null)
        {
            IExecutor<ResponseObject<CertType>> excutor = new CertypeByIDExecutor(certTypeOfId);
            // Stops any task still held before replacing the reference, so only the latest query
            // issued here is tracked.
            TaskUtils.stop(task, TAG);
            task = new StandarJsonServiceAsyncTask<ResponseObject<CertType>>(excutor,
                    new IDataPopulate<ResponseObject<CertType>>()
                    {
                        @Override
                        public void onData(IExecutor<ResponseObject<CertType>> provider,
                                ResponseObject<CertType> result)
                        {
                            // The reply may arrive after the fragment has left its activity, when
                            // getActivity and the list are no longer usable, so the result is
                            // dropped then.
                            if (!Method.isDetached(SelectIdentityTypeFragment.this))
                            {
                                if (result.isSuccess())
                                {

                                    // Takes the parameter named by the identity-type field out of
                                    // the returned CertType and rebuilds the list from it; if type
                                    // ends up null, loadAdapter leaves the list unchanged.
                                    setCertParamType(CertUtil.getCertParamType(result.getData().getParams(),
                                            CertParamConstantEnum.IDTYPE.getFieldName()));
                                    loadAdapter(listView);
                                }
                                else
                                {
                                    // On failure the service message is shown in a confirm dialog
                                    // and the list stays as it was.
                                    DlgUtils.confirm(getActivity(), result.getMessage());
                                }
                            }
                            }
                        },
                    getActivity(), TAG);
            task.exec();
        }
    }

    private void setCertParamType(CertParamType type)
    {
        this.type = type;
    }

    static class IdentityAdapter extends BaseAdapter
    {
        private LayoutInflater inflater;
        private CertParamValue[] values;

        public IdentityAdapter(LayoutInflater inflater, CertParamValue[] values)
        {
            this.inflater = inflater;
            this.values = values;
        }

        @Override
        public int getCount()
        {
            return values.length;
        }

        @Override
        public CertParamValue getItem(int position)
        {
            return values[position];
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        public CertParamValue[] getData()
        {
            return values;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHoder hoder = null;
            if (convertView == null)
            {
                hoder = new ViewHoder();
                convertView = inflater.inflate(R.layout.o_textview_48_left, parent, false);
                convertView.setTag(hoder);
            }
            else
            {
                hoder = (ViewHoder) ViewHoder.class.cast(convertView.getTag());
            }
            // The text view is looked up on every call, recycled rows included, and the title for
            // this position is then set.
            hoder.textview = (TextView) TextView.class.cast(convertView.findViewById(R.id.o_textview));
            hoder.textview.setText(values[position].getTitle());
            return convertView;
        }

        static class ViewHoder
        {
            TextView textview;
        }
    }

    @Override
    protected void onCreateContentView(ViewStub contentStub)
    {
        contentStub.setLayoutResource(R.layout.o_listview_no_driver);
        listView = (ListView) ListView.class.cast(contentStub.inflate());
        // A type passed in the intent fills the list at once, and the query that follows only runs
        // when an id was passed instead.
        loadAdapter(listView);
        // 开始使用执行器查询证件类型
        getCertTypeById();
    }

    private void loadAdapter(ListView listView)
    {
        // With no type yet the list stays empty; onData calls this again once one arrives.
        if (type != null)
        {
            IdentityAdapter adapter = new IdentityAdapter(getActivity().getLayoutInflater(), type.getValues());
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    Intent intent = new Intent();
                    // position indexes type.getValues(), the array the adapter shows, and the
                    // whole CertParamValue is returned, not just its value string.
                    intent.putExtra(EXTRA_RESULT_IDENTITYTYPE_KEY, type.getValues()[position]);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }

            });
        }
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub)
    {
        // Only a single back row here, with no sub-step row as in the color and household
        // selectors.
        bannerStub.setLayoutResource(R.layout.c_banner_onlyback);
        View view = bannerStub.inflate();
        view.findViewById(R.id.btnBannerBack).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getActivity().finish();
            }
        });
        TextView.class.cast(view.findViewById(R.id.txtTopBannerTitle))
                .setText(R.string.s_select_identityType);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Asks TaskUtils to stop any query still in flight so its callback does not run for a
        // destroyed fragment.
        TaskUtils.stop(task, TAG);
    }

}
