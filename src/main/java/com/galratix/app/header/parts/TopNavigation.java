/*
 * A navigation panel that inflates its layout into itself when constructed and measures to a fixed
 * height of 800dp. It takes the width offered by the parent and ignores whatever height the parent
 * allows.
 */
package com.galratix.app.header.parts;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.galratix.app.res.R;

public class TopNavigation extends BaseNavigationView {

    public TopNavigation(Context context) {
        this(context, null);
    }

    public TopNavigation(Context context, AttributeSet attr) {
        super(context, attr);
        navView = BaseNavigationView.inflate(context, R.layout.bg_top_navigation, this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        float density = getResources().getDisplayMetrics().density;
        // For example, density 3.0 gives 2400 px. The result does not depend on how much content
        // the panel holds.
        int viewHeight = (int)(density * 800);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), viewHeight);
    }

    private static final int selectImageRes = R.drawable.btn_select;
    private static final int serviceImageRes = R.drawable.btn_topnav_service;
    private static final int servicePcImageRes = R.drawable.btn_topnav_service_pc;
    private static final int serviceBlueImageRes = R.drawable.btn_topnav_service_blue;
    private static final int servicePcBlueImageRes = R.drawable.btn_topnav_service_pc_blue;
    /**
     * Parsed once, when the class loads.
     */
    private static final int grayColor = Color.parseColor("#a4a4a4");

    private View navView;
}
