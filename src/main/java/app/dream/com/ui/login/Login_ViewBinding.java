package app.dream.com.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.new_fuego_box.app.R;

import o1.b_2;
import o1.c_2;

/**
 * Each clickable view is fetched once and backs both its Login field and its click method.
 */
public class Login_ViewBinding implements Unbinder {
  public Login_ViewBinding(Login target, View source) {
    View view;
    target.ed_mac = c_2.c(source, R.id.ed_mac, "field 'ed_mac'", EditText.class);
    target.loginLoadingView = c_2.c(source, R.id.loginLoadingView, "field 'loginLoadingView'", ProgressBar.class);
    target.progressText = c_2.c(source, R.id.progressText, "field 'progressText'", TextView.class);
    // tv_reTray clicks call CheckUpdate, tv_Login_Pin clicks call loginClickedPin, tv_Login_VPN
    // clicks call loginVpnMac, and tv_update clicks call update.
    view = c_2.b(source, R.id.tv_reTray, "field 'tv_reTray' and method 'CheckUpdate'");
    target.tv_reTray = c_2.a(view, R.id.tv_reTray, "field 'tv_reTray'", TextView.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View p0) {
        target.CheckUpdate();
      }
    });
    target.loginMacLayout = c_2.c(source, R.id.loginMacLayout, "field 'loginMacLayout'", LinearLayout.class);
    view = c_2.b(source, R.id.tv_Login_Pin, "field 'tvloginPin' and method 'loginClickedPin'");
    target.tvloginPin = c_2.a(view, R.id.tv_Login_Pin, "field 'tvloginPin'", TextView.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View p0) {
        target.loginClickedPin();
      }
    });
    view = c_2.b(source, R.id.tv_Login_VPN, "field 'tvloginVpn' and method 'loginVpnMac'");
    target.tvloginVpn = c_2.a(view, R.id.tv_Login_VPN, "field 'tvloginVpn'", TextView.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View p0) {
        target.loginVpnMac();
      }
    });
    view = c_2.b(source, R.id.tv_update, "field 'tvUpdate' and method 'update'");
    target.tvUpdate = c_2.a(view, R.id.tv_update, "field 'tvUpdate'", TextView.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View p0) {
        target.update();
      }
    });
    // video_view is bound as a field only. The player callbacks are implemented in Login itself.
    target.playerView = c_2.c(source, R.id.video_view, "field 'playerView'", SimpleExoPlayerView.class);
  }
}
