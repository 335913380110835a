/*
 * Email domain autocomplete. After each edit, the text after the last @ is compared with a fixed
 * list of domains. Matching completions are written into the adapter's mList, and the drop-down is
 * then refreshed and shown.
 */
package com.quaroren.commonskin.widgets;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AutoCompleteTextView;

/**
 * 邮箱
 */
public class MyTextWatcher implements TextWatcher {

    AutoComAdapter autoComAdatper = null;
    AutoCompleteTextView email_contactTV = null;

    public MyTextWatcher(AutoComAdapter autoComAdatper,AutoCompleteTextView email_contactTV) {
        this.autoComAdatper = autoComAdatper;
        this.email_contactTV = email_contactTV;
        // A threshold of 1 lets the drop-down appear after a single character.
        this.email_contactTV.setThreshold(1);
    }

    String[] stringArray = {"@sina.com",
            "@163.com", "@qq.com", "@126.com", "@hotmail.com","@gmail.com","@sohu.com","@139.com","@189.cn","@21cn.com"};

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String input = s.toString();
        // The list is cleared on every edit, so input without an @ leaves it empty.
        autoComAdatper.mList.clear();
        String atString = "";
        if (input.length() > 0) {
            int index = input.lastIndexOf("@");
            if (index >= 0) {
                atString = input.substring(index, input.length());
            }
        }
        if (input.length() > 0 && atString.length() > 0) {
            for (int i = 0; i < stringArray.length; i++) {
                if (stringArray[i].indexOf(atString) >= 0) {
                    autoComAdatper.mList.add(input
                            + stringArray[i].substring(atString
                                    .length(), stringArray[i].length()));
                }
            }
        }
        autoComAdatper.notifyDataSetChanged();
        email_contactTV.showDropDown();
    }

}
