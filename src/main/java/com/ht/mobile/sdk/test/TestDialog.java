/*
 * Supplies BaseDialog with the layout name ht_dialog_fcm_success and leaves initView empty, so the
 * inflated view gets no bindings or listeners.
 */
package com.ht.mobile.sdk.test;

import android.content.Context;
import android.view.View;

import com.ht.sdk.dialog.BaseDialog;

public class TestDialog extends BaseDialog {


    public TestDialog(Context mcontext) {
        super(mcontext);
    }

    @Override
    public String getLayoutId() {
        return "ht_dialog_fcm_success";

    }

    @Override
    public void initView(View convertView) {

    }
}
