/*
 * Binds each view of the main activity's layout to a field of MainActivity by resource id, and
 * later clears those same fields. inject looks up every id through the ButterKnife Finder on
 * source and casts each result to the field's declared widget type. reset nulls exactly the fields
 * that inject assigned, so the two lists must be kept in step when a view is added or removed.
 * Call inject after the layout is inflated and reset when the views are released, so the activity
 * stops holding references to them.
 */
package com.bw.uefa.activity;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bw.uefa.R;

public class MainActivity$$ViewInjector {
  /**
   * A required lookup fails instead of returning null when an id is absent from source, so every
   * id below must exist in the inflated layout. Each cast then throws ClassCastException if the
   * layout declares a different widget type, for example if viewpager were not a ViewPager.
   */
  public static void inject(ButterKnife.Finder finder, final com.bw.uefa.activity.MainActivity target, Object source) {
    View view;
    // The quoted labels only describe the lookup in failure messages, and several differ from the
    // field actually assigned, such as 'histroy' for historyLayout, so match entries by the
    // assignment and not by the label.
    view = finder.findRequiredView(source, R.id.bw_slide_menu_view, "field 'mSlideMenuView'");
    target.drawerLayout = (DrawerLayout) view;
    view = finder.findRequiredView(source, R.id.side_title_menubtn, "field 'mUserCenterButton'");
    target.menuButton = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.main_gray_container, "field 'mMainGrayContainer'");
    target.grayContainer = (ImageView) view;
    view = finder.findRequiredView(source, R.id.collect_layout, "field 'collect'");
    target.collectLayout = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.history_layout, "field 'histroy'");
    target.historyLayout = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.system_layout, "field 'system'");
    target.systemLayout = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.recommend_layout, "field 'recommend'");
    target.recommendLayout = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.about_layout, "field 'about'");
    target.aboutLayout = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.homelayout, "field 'gohome'");
    target.homeLayout = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.demo_layout, "field 'goDemo'");
    target.demoLayout = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.side_login_view_head, "field 'mUserHeadImage'");
    target.headIconView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.side_login_username, "field 'mLoginNickTextView'");
    target.usernameView = (TextView) view;
    view = finder.findRequiredView(source, R.id.side_login_cellnumber, "field 'mLoginUsrNameTextView'");
    target.cellNumberView = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_center_modify, "field 'mModifyTextView'");
    target.modifyView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.main_user_name, "field 'mainUserName'");
    target.mainUserNameView = (TextView) view;
    // These are three separate numbered image views, 0 to 2; adding a fourth needs a new id, a new
    // field, a line here and a line in reset.
    view = finder.findRequiredView(source, R.id.collect_team_0, "field 'mfirstCollectIcon_0'");
    target.collectTeam0View = (ImageView) view;
    view = finder.findRequiredView(source, R.id.collect_team_1, "field 'mfirstCollectIcon_1'");
    target.collectTeam1View = (ImageView) view;
    view = finder.findRequiredView(source, R.id.collect_team_2, "field 'mfirstCollectIcon_2'");
    target.collectTeam2View = (ImageView) view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.user_icon_layout, "field 'userLayout'");
    target.userIconLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.side_userInfoPage, "field 'side_userInfoPage'");
    target.userInfoPage = (LinearLayout) view;
  }

  /**
   * Clears every field that inject set, in the same order, so the activity drops its view
   * references; it only assigns null and does nothing to the views themselves.
   */
  public static void reset(com.bw.uefa.activity.MainActivity target) {
    target.drawerLayout = null;
    target.menuButton = null;
    target.grayContainer = null;
    target.collectLayout = null;
    target.historyLayout = null;
    target.systemLayout = null;
    target.recommendLayout = null;
    target.aboutLayout = null;
    target.homeLayout = null;
    target.demoLayout = null;
    target.headIconView = null;
    target.usernameView = null;
    target.cellNumberView = null;
    target.modifyView = null;
    target.mainUserNameView = null;
    target.collectTeam0View = null;
    target.collectTeam1View = null;
    target.collectTeam2View = null;
    target.viewPager = null;
    target.userIconLayout = null;
    target.userInfoPage = null;
  }
}
