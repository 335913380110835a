/*
 * Runs a two-step password-recovery flow inside a pager and shares the phone number, verification
 * code and new password between the steps. Both step fragments get the same IPhoneRegisterParam,
 * whose getters and setters read and write this fragment's three fields, so a value one step
 * stores is seen by the other. Only the first step gets the page-request callback, and that
 * callback moves the pager to the index it is given. After the fragments are recreated,
 * restoreState hands the restored step fragments this instance's objects again.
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

//this is all find pwd steps holder 忘记密码页面的容器
public class MsgFindPwdFragment extends Fragment{
    private DisableFlipViewPager viewPager;
    private MsgFindPwdFragmentAdapter adapter;
    private ParentViewPageRequestPage mParentViewPageRequestPage;
//相关注册信息
    String phoneNo;
    String verifyCode;
    String pwd;

    /**
     * The one shared object given to both steps; each accessor goes straight to the outer fields
     * and copies nothing.
     */
    private IPhoneRegisterParam phoneRegisterParam = new IPhoneRegisterParam(){
        public void setPhoneNo(String s) {
            MsgFindPwdFragment.this.phoneNo = s;
        }

        public String getPhoneNo() {
            return MsgFindPwdFragment.this.phoneNo;
        }

        public void setVerifyCode(String s) {
            MsgFindPwdFragment.this.verifyCode = s;
        }

        public String getVerifyCode() {
            return MsgFindPwdFragment.this.verifyCode;
        }

        public void setPwd(String s) {MsgFindPwdFragment.this.pwd = s; }

        public String getPwd() {
            return MsgFindPwdFragment.this.pwd;
        }
    };


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.disablefilpviewpager, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewPager = (DisableFlipViewPager)getView().findViewById(R.id.viewPager);
        // Must be created before the adapter, because the adapter constructor passes this field to
        // the first step, which would otherwise get null.
        mParentViewPageRequestPage = new ParentViewPageRequestPage();
        adapter = new MsgFindPwdFragmentAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Always starts at the first step; index 0 is the MsgFindPwdFirstFragment entry.
        viewPager.setCurrentItem(0);
    }

    /**
     * Callback through which the first step switches pages, for example passing 1 to show the
     * success step.
     */
    class ParentViewPageRequestPage implements IParentViewPageRequestPage{

        @Override
        public void onReqestPageIndex(int index) {
            viewPager.setCurrentItem(index);
        }
    }

    class MsgFindPwdFragmentAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps pager position to step fragment; keys 0 and 1 are the only ones used, so getCount
         * returns 2.
         */
        ArrayMap<Integer, Fragment> fragments;
        private FragmentManager fragmentManager;


        public MsgFindPwdFragmentAdapter(FragmentManager fm) {
            super(fm);
            this.fragmentManager = fm;
            fragments = new ArrayMap<Integer,Fragment>();
            MsgFindPwdFirstFragment fragment1 = new MsgFindPwdFirstFragment();
            MsgFindPwdSecondNFragment fragment2 = new MsgFindPwdSecondNFragment();
            fragment1.setRequestPage(mParentViewPageRequestPage);
            fragment1.setPhoneRegisterParam(phoneRegisterParam);
            fragment2.setPhoneRegisterParam(phoneRegisterParam);

            fragments.put(0, fragment1);
            fragments.put(1, fragment2);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            // Super restores the saved fragments into the manager first, so the loop below finds
            // those instances and not the ones the constructor made.
            super.restoreState(state, loader);
            // find fragment
            List<Fragment> fs = fragmentManager.getFragments();
            // Each restored step replaces the constructor's instance at its position and is given
            // this instance's callback and param again, since the objects it held belonged to the
            // earlier host.
            for (int i = 0; i < fs.size(); i++) {
                Fragment f = fs.get(i);
                if (f instanceof MsgFindPwdFirstFragment) {
                    ((MsgFindPwdFirstFragment) f).setRequestPage(mParentViewPageRequestPage);
                    ((MsgFindPwdFirstFragment) f).setPhoneRegisterParam(phoneRegisterParam);
                    fragments.put(0, f);
                } else if (f instanceof MsgFindPwdSecondNFragment) {
                    ((MsgFindPwdSecondNFragment) f).setPhoneRegisterParam(phoneRegisterParam);
                    fragments.put(1, f);
                }
            }
        }
    }

}
