/*
 * Wires the login screen's views into the Login activity's fields by id and routes debounced
 * clicks on four text views to its handlers: tv_reTray to CheckUpdate, tv_Login_Pin to
 * loginClickedPin, tv_Login_VPN to loginVpnMac and tv_update to update. The edit text, progress
 * bar, progress text, layout and player view are bound without listeners. unbind clears the four
 * click listeners first, while the fields still point at the views, and then nulls every bound
 * field.
 */
package app.dream.com.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.new_fuego_box.app.R;

public class Login_ViewBinding implements Unbinder {
  private Login target;

  public Login_ViewBinding(Login target, View source) {
    this.target = target;
    // Reused for each clickable view: it is found once, cast into its field, then given its click
    // listener.
    View view;
    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
    // another type. Both layouts that Login may pick must therefore contain every id bound here.
    target.ed_mac = Utils.findRequiredViewAsType(source, R.id.ed_mac, "field 'ed_mac'", EditText.class);
    target.loginLoadingView = Utils.findRequiredViewAsType(source, R.id.loginLoadingView, "field 'loginLoadingView'", ProgressBar.class);
    target.progressText = Utils.findRequiredViewAsType(source, R.id.progressText, "field 'progressText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_reTray, "field 'tv_reTray' and method 'CheckUpdate'");
    target.tv_reTray = Utils.castView(view, R.id.tv_reTray, "field 'tv_reTray'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.CheckUpdate();
      }
    });
    target.loginMacLayout = Utils.findRequiredViewAsType(source, R.id.loginMacLayout, "field 'loginMacLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_Login_Pin, "field 'tvloginPin' and method 'loginClickedPin'");
    target.tvloginPin = Utils.castView(view, R.id.tv_Login_Pin, "field 'tvloginPin'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginClickedPin();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_Login_VPN, "field 'tvloginVpn' and method 'loginVpnMac'");
    target.tvloginVpn = Utils.castView(view, R.id.tv_Login_VPN, "field 'tvloginVpn'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginVpnMac();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_update, "field 'tvUpdate' and method 'update'");
    target.tvUpdate = Utils.castView(view, R.id.tv_update, "field 'tvUpdate'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.update();
      }
    });
    // The player view is bound with no listener attached here.
    target.playerView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'playerView'", SimpleExoPlayerView.class);
  }

  @Override
  public void unbind() {
    target.tv_reTray.setOnClickListener(null);
    target.tvloginPin.setOnClickListener(null);
    target.tvloginVpn.setOnClickListener(null);
    target.tvUpdate.setOnClickListener(null);
    target.ed_mac = null;
    target.loginLoadingView = null;
    target.progressText = null;
    target.tv_reTray = null;
    target.loginMacLayout = null;
    target.tvloginPin = null;
    target.tvloginVpn = null;
    target.tvUpdate = null;
    target.playerView = null;
  }
}
