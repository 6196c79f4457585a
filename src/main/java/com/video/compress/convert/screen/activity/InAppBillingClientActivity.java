package com.video.compress.convert.screen.activity;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.video.compress.convert.R;
import com.video.compress.convert.base.BaseActivity;
import com.video.compress.convert.databinding.ActivityInAppBillingClientBinding;

import java.util.List;
import java.util.function.IntConsumer;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class InAppBillingClientActivity
        extends BaseActivity<ActivityInAppBillingClientBinding> {
    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
    }

    private final List<String> productIds;
    private int selectedIndex = DEFAULT_INDEX;

    public InAppBillingClientActivity() {
        super(ActivityInAppBillingClientBinding::inflate);
        // Subscription product ids, chosen by index
        productIds = CollectionsKt.listOf(new String[]{"no_ads_week_plan", "base_one_month_plan"});
    }

    @Override
    public final void initView() {
        Dialog dialog = getDialog();
        Activity activity = getActivity();
        Runnable onResult = this::finish;
        IntConsumer msg = text -> Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter(onResult, "onResult");
        Intrinsics.checkNotNullParameter(msg, "msg");
        getBinding().subscribe.setOnClickListener(v -> {
            dialog.show();
            // The id is read when the button is tapped, so the last chosen plan is bought.
            // selectedIndex must stay 0 or 1, the size of productIds.
            BillingClient.purchase(productIds.get(selectedIndex), paid -> {
                // The dialog is dismissed before either outcome, paid or unpaid.
                dialog.dismiss();
                if (paid) onResult.run(); else msg.accept(R.string.purchase_unpaid);
            });
        });
        getBinding().weeklyPlan.setOnClickListener(v -> choosePlan(0));
        getBinding().monthlyPlan.setOnClickListener(v -> choosePlan(1));
        getBinding().restore.setOnClickListener(v -> BillingClient.restore(paid -> {
            if (paid) onResult.run(); else msg.accept(R.string.no_purchase);
        }));
        getBinding().close.setOnClickListener(v -> finish());
        // This runs last so that opening the screen shows the weekly plan as selected, matching
        // selectedIndex.
        choosePlan(DEFAULT_INDEX);
    }

    /**
     * Index 0 is the weekly id and 1 the monthly id, matching the order in productIds.
     */
    private void choosePlan(int index) {
        selectedIndex = index;
        getBinding().weeklyPlan.setSelected(index == 0);
        getBinding().monthlyPlan.setSelected(index == 1);
    }
}
