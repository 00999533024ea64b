/*
 * Binds and clears the four image tiles of FollowUsActivity. inject looks each one up by resource
 * id in the given source and fails if any id is missing. reset sets all four fields back to null.
 */
package com.bw.uefa.activity;

import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bw.uefa.R;

public class FollowUsActivity$$ViewInjector {
  /**
   * Each findRequiredView call gets the field name for its error text, so the missing id is named
   * if the lookup fails.
   */
  public static void inject(ButterKnife.Finder finder, final com.bw.uefa.activity.FollowUsActivity target, Object source) {
    target.texunSquare = (ImageView) finder.findRequiredView(source, R.id.texun_square, "field 'texunSquare'");
    target.sinaSquare = (ImageView) finder.findRequiredView(source, R.id.sina_square, "field 'sinaSquare'");
    target.empireSquare = (ImageView) finder.findRequiredView(source, R.id.empire_square, "field 'empireSquare'");
    target.baiduSquare = (ImageView) finder.findRequiredView(source, R.id.baidu_square, "field 'baiduSquare'");
  }

  public static void reset(com.bw.uefa.activity.FollowUsActivity target) {
    target.texunSquare = null;
    target.sinaSquare = null;
    target.empireSquare = null;
    target.baiduSquare = null;
  }
}
