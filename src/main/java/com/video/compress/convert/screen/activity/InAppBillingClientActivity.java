package com.video.compress.convert.screen.activity;

import android.app.Activity;
import android.app.Dialog;

import v.c.ex;
import v.c.fl;
import v.c.gb1;
import v.c.ib1;
import v.c.jb1;
import v.c.o00;
import v.c.pd1;
import v.c.t3;

public final class InAppBillingClientActivity
        extends fl {
    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
    }

    public InAppBillingClientActivity() {
        super(jb1.c);
        // Subscription product ids; the built list is not kept
        ex.listOf(new String[]{"no_ads_week_plan", "base_one_month_plan"});
    }

    @Override
    public final void z() {
        Dialog dialog = A();
        Activity activity = w();
        gb1 onResult = new gb1(this, 0);
        gb1 msg = new gb1(this, 1);
        pd1.checkNotNullParameter(activity, "context");
        pd1.checkNotNullParameter(onResult, "onResult");
        pd1.checkNotNullParameter(msg, "msg");
        ((t3) x()).c.setOnClickListener(new o00(4, this, dialog));
        ((t3) x()).e.setOnClickListener(new ib1(this, 0));
        ((t3) x()).d.setOnClickListener(new ib1(this, 1));
        ((t3) x()).f.setOnClickListener(new ib1(this, 2));
        ((t3) x()).b.setOnClickListener(new ib1(this, 3));
    }
}
