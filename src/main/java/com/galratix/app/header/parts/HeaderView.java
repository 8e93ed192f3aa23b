/*
 * A header bar with a fixed height that inflates its layout into itself and exposes the logo,
 * search, floor and login-navigation controls so a host can attach click listeners. The
 * constructor looks up each child once and caches it in a field. The listener setters act on those
 * cached fields, so a view passed to a setter replaces the inflated one for later listener calls.
 * The floor label starts hidden.
 */
package com.galratix.app.header.parts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galratix.app.res.R;

public class HeaderView extends RelativeLayout {
    public HeaderView(Context context) {
        // Passes null attributes so both constructors share one setup path.
        this(context, null);
    }

    @SuppressLint("Recycle")
    public HeaderView(Context context, AttributeSet attr) {
        super(context, attr);
        setBackgroundResource(R.drawable.bg_header);
        // Inflating with this as the root attaches the layout's children directly, so the
        // findViewById calls below can find them.
        inflate(context, R.layout.parts_header, this);
        logoBtn = (ImageView)findViewById(R.id.headerDmmIcon);
        searchBtn = (Button)findViewById(R.id.headerSearchIcon);
        floorBtn = (Button)findViewById(R.id.headerFloorIcon);
        loginNaviBtn = (Button)findViewById(R.id.headerLoginNaviIcon);
        floorText = (TextView)findViewById(R.id.headerFloorText);
        // Hidden at start, so the label takes no space until a caller makes it visible through
        // getFloorText.
        floorText.setVisibility(GONE);
    }

    public Button getFloorBtn() {
        return floorBtn;
    }

    public TextView getFloorText() {
        return floorText;
    }

    public Button getLoginNaviBtn() {
        return loginNaviBtn;
    }

    public ImageView getLogoBtn() {
        return logoBtn;
    }

    public Button getSearchBtn() {
        return searchBtn;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        float density = getResources().getDisplayMetrics().density;
        // The height is fixed at 45dp whatever the parent allows. For example, density 2.0 gives
        // 90 px, and density 1.5 gives 67.5, which is truncated to 67 px.
        int viewHeight = (int)(density * 45);
        // The width is the spec's size in every measure mode, so the bar fills whatever width it
        // is offered.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), viewHeight);
    }

    public void setFloorBtn(Button floorBtn) {
        this.floorBtn = floorBtn;
    }

    public void setFloorBtnListener(OnClickListener listener) {
        // floorBtn must be non-null here, so calling setFloorBtn(null) first makes this throw.
        floorBtn.setOnClickListener(listener);
    }

    public void setFloorText(TextView floorText) {
        this.floorText = floorText;
    }

    public void setFloorTextColor(int color) {
        // Looks the label up again by id rather than using the floorText field, so this always
        // colours the inflated label even after setFloorText replaced the field.
        TextView tv = (TextView)findViewById(R.id.headerFloorText);
        tv.setTextColor(color);
    }

    public void setLoginNavi(Button loginNavi) {
        this.loginNaviBtn = loginNavi;
    }

    public void setLoginNaviBtnListener(OnClickListener listener) {
        loginNaviBtn.setOnClickListener(listener);
    }

    public void setLogoBtn(ImageView logoBtn) {
        this.logoBtn = logoBtn;
    }

    public void setLogoBtnListener(OnClickListener listener) {
        logoBtn.setOnClickListener(listener);
    }

    public void setLogoR18(boolean logoR18) {
        this.logoR18 = logoR18;
    }

    public void setSearchBtn(Button searchBtn) {
        this.searchBtn = searchBtn;
    }

    public void setSearchBtnListener(OnClickListener listener) {
        searchBtn.setOnClickListener(listener);
    }

    public void setShowingFloor(boolean showingFloor) {
        this.showingFloor = showingFloor;
    }

    public void setShowingMenu(boolean showingMenu) {
        this.showingMenu = showingMenu;
    }

    private ImageView logoBtn;
    private Button searchBtn;
    private Button floorBtn;
    private TextView floorText;
    private Button loginNaviBtn;
    private boolean logoR18;
    private boolean showingMenu = false;
    private boolean showingFloor = false;
}
