/*
 * Title bar that inflates the common_title layout into itself and configures home, back and menu
 * buttons plus a title shown as either a logo or text. All values come from XML attributes. The
 * constructor reads the attributes, inflates the layout, then gives each shown button click and
 * touch listeners that receive this view. Hidden buttons are set INVISIBLE, so they keep their
 * layout space. setHomeType and setBackType change a button after construction by rerunning the
 * same setup.
 */
package com.velvolix.android.lunalunalite.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvolix.android.lunalunalite.CommonTitleStyle;
import com.velvolix.android.lunalunalite.control.activity.base.BaseActivity;
import com.jingqi.dayima.R;

public class CommonTitle extends LinearLayout{

    /**
     * 9 shows the page title text and 0 shows the logo; any other value changes neither view and
     * leaves the layout defaults.
     */
    private int titleMode = 9;
    
    private String pageTitle = "";
    
    private boolean showHome = true;
    
    private boolean showMenu = true;
    
    /**
     * Applied only while the home button is shown.
     */
    boolean homeClickable = true ;
    
    private boolean showBack = true;
    
    Context context = null;
    
    private float titleSize;
    
    public CommonTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray cta = context.obtainStyledAttributes(attrs, CommonTitleStyle.CommonTitle);
        titleMode = cta.getInt(CommonTitleStyle.CommonTitle_mode, 9);
        pageTitle = cta.getString(CommonTitleStyle.CommonTitle_text);
        // 0 means no size was given, which keeps the layout's own text size.
        titleSize = cta.getDimensionPixelSize(CommonTitleStyle.CommonTitle_textsize, 0);
        showHome = cta.getBoolean(CommonTitleStyle.CommonTitle_home, true);
        showMenu = cta.getBoolean(CommonTitleStyle.CommonTitle_menu, true);
        homeClickable = cta.getBoolean(CommonTitleStyle.CommonTitle_homeclickable, true);
        // Back defaults to hidden, while home and menu default to shown.
        showBack = cta.getBoolean(CommonTitleStyle.CommonTitle_back, false);
        getPageShowName();
        
        // Must come before the setup calls, because they look up views in the inflated layout.
        View.inflate(getContext(), R.layout.common_title, this);
        setupHomeButton();
        setupBackButton();
        ImageView menuIcon = (ImageView) findViewById(R.id.image_title_menu);
        LinearLayout menu = (LinearLayout) findViewById(R.id.ll_title_menu);
        if (showMenu) {
            menu.setOnClickListener(new TitleMenuDialogClickListener(this));
            menu.setOnTouchListener(new TitleMenuTouchListener(this, menuIcon));
            menu.setClickable(true);
            menu.setVisibility(View.VISIBLE);
        } else {
            menu.setClickable(false);
            menu.setVisibility(View.INVISIBLE);
        }
        
        ImageView appLogo = (ImageView) findViewById(R.id.image_title_app_logo);
        TextView titleText = (TextView) findViewById(R.id.tv_title_page_title);
        // Mode 0 shows the app logo, mode 9 shows the page title text
        if (0 == titleMode) {
            appLogo.setBackgroundResource(R.drawable.logo_lunaluna);
            appLogo.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
        } else if (9 == titleMode) {
            appLogo.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(pageTitle);
            if (0 != titleSize) {
                // The size was read in pixels, so it is applied with COMPLEX_UNIT_PX to keep it
                // from being scaled again.
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            }
        }
        // Recycled only after every attribute value has been read.
        cta.recycle();
    }
    
    
    /**
     * Can run again after construction; it replaces the listeners, and clickability follows
     * homeClickable only while showHome is true.
     */
    private void setupHomeButton(){
        ImageView homeIcon = (ImageView) findViewById(R.id.image_title_home);
        LinearLayout home = (LinearLayout) findViewById(R.id.ll_title_home);
        if (showHome) {
            home.setOnClickListener(new TitleHomeClickListener(this));
            home.setOnTouchListener(new TitleHomeTouchListener(this, homeIcon));
            home.setClickable(homeClickable); 
            home.setVisibility(View.VISIBLE);
        } else {
            home.setClickable(false);
            home.setVisibility(View.INVISIBLE);
        }
    }
    
    private void setupBackButton(){
        ImageView backIcon = (ImageView) findViewById(R.id.image_title_back);
        LinearLayout back = (LinearLayout) findViewById(R.id.ll_title_back);
        if (showBack) {
            
            back.setOnClickListener(new TitleBackClickListener(this));
            back.setOnTouchListener(new TitleBackTouchListener(this, backIcon));
            back.setClickable(true);
            back.setVisibility(View.VISIBLE);
        } else {
            back.setClickable(false);
            back.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Uses BaseActivity's own short name when the context is one, otherwise the context class's
     * simple name.
     */
    private String getPageShowName(){
        String pageShowName ="";
        if(context instanceof BaseActivity){
            pageShowName = ((BaseActivity)context).getSimpleClassName();
        }else{
            pageShowName = context.getClass().getSimpleName();
        }
        return pageShowName;
    }
    
    /**
     * Reconfigures only the back button; home and menu are left as they were.
     */
    public void setBackType(boolean back){
        this.showBack = back;
        getPageShowName();
        setupBackButton();
    }
    
        
    public void setHomeType(boolean home){
        this.showHome = home;
        getPageShowName();
        setupHomeButton();
    }
    

 
    
}
