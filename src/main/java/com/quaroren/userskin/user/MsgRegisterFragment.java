/*
 * Hosts phone registration inside a DisableFlipViewPager and owns the data its pages share. Pages
 * are switched only through mParentViewPageRequestPage, which lets the target page start loading
 * before the pager moves to it. The phone number, code and password live in this fragment's
 * fields, and pages read and write them through mRecordPhonenoAndVerifycode. The adapter holds a
 * fixed map from page index to fragment, with a single MsgRegisterFirstFragment at index 0.
 */
package com.quaroren.userskin.user;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prileria.layouts.widgets.DisableFlipViewPager;
import com.quaroren.userskin.R;

import java.util.List;

/**
 * Description: [短信验证注册的时候使用,页面放在不可滑动的viewPage中,通过
 * {@link IParentViewPageRequestPage} 来实现viewPage{@link android.support.v4.view.ViewPager}的不可
 * 滑动的效果,每次跳转页面都需要到父页面请求，获取批准后，才能跳转到pager上请求到的页面.].
 */
public class MsgRegisterFragment extends Fragment {
    private DisableFlipViewPager viewPager;
    private MsgRegsiterFragmentAdapter adapter;

    private String phoneNo;
    private String verifyCode;
    private String pwd;

    /**
     * Calls onStartLoad on the requested page when it implements ILoadView, then shows it. For an
     * index with no page, getItem yields null and only the pager move happens.
     */
    private IParentViewPageRequestPage mParentViewPageRequestPage = new IParentViewPageRequestPage() {
        @Override
        public void onReqestPageIndex(int index) {
            Fragment fragment = adapter.getItem(index);
            if(fragment instanceof ILoadView){
                ILoadView.class.cast(fragment).onStartLoad();
            }
            viewPager.setCurrentItem(index);
        }
    };

    /** 注册页面共享的数据,缓存在父页面中*/
    @Deprecated
    IPhoneRegisterParam mRecordPhonenoAndVerifycode = new IPhoneRegisterParam() {

        @Override
        public void setPhoneNo(String phoneNo) {
            MsgRegisterFragment.this.phoneNo = phoneNo;
        }

        @Override
        public String getPhoneNo() {
            return MsgRegisterFragment.this.phoneNo;
        }

        @Override
        public void setPwd(String pwd) {
            MsgRegisterFragment.this.pwd = pwd;
        }

        @Override
        public String getPwd() {
            return MsgRegisterFragment.this.pwd;
        }

        @Override
        public void setVerifyCode(String verifyCode) {
            MsgRegisterFragment.this.verifyCode = verifyCode;
        }

        @Override
        public String getVerifyCode() {
            return MsgRegisterFragment.this.verifyCode;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.disablefilpviewpager, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewPager = DisableFlipViewPager.class.cast(getView().findViewById(R.id.viewPager));
        // The child fragment manager is used because the pages are nested in this fragment, and
        // the adapter builds the first page with both callbacks.
        adapter = new MsgRegsiterFragmentAdapter(getChildFragmentManager(), mParentViewPageRequestPage,mRecordPhonenoAndVerifycode);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    /**
     * Serves pages from a fixed ArrayMap instead of creating them on demand, so getCount is the
     * map size, which here is 1.
     */
    static class MsgRegsiterFragmentAdapter extends FragmentStatePagerAdapter {

        private FragmentManager fragmentManager;

        ArrayMap<Integer, Fragment> fragments;

        public MsgRegsiterFragmentAdapter(FragmentManager fm, final
        IParentViewPageRequestPage parentViewPageRequestPage,IPhoneRegisterParam recordPhonenoAndVerifycode) {
            super(fm);
            this.fragmentManager = fm;
            fragments = new ArrayMap<>();
            MsgRegisterFirstFragment fragment1 = new MsgRegisterFirstFragment(parentViewPageRequestPage,recordPhonenoAndVerifycode);

            fragments.put(0, fragment1);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * After the pager restores saved state, the fragment manager holds the recreated first
         * page. Putting it back at index 0 makes getItem return that instance rather than the one
         * built in the constructor.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            super.restoreState(state, loader);
            List<Fragment> fs = fragmentManager.getFragments();
            for (int i = 0; i < fs.size(); i++) {
                Fragment f = fs.get(i);
                if (f instanceof MsgRegisterFirstFragment) {
                    fragments.put(0, f);
                }
            }
        }
    }

}
