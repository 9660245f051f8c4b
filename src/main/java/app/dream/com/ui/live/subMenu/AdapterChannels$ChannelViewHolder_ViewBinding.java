/*
 * Binds a channel row holder's linear_channel_item layout and attaches two actions to it: a
 * debounced click that calls play, and a long click that returns openSmallDialog's result. unbind
 * removes both listeners and clears the field.
 */
package app.dream.com.ui.live.subMenu;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.new_fuego_box.app.R;

public class AdapterChannels$ChannelViewHolder_ViewBinding implements Unbinder {
  private AdapterChannels$ChannelViewHolder target;

  public AdapterChannels$ChannelViewHolder_ViewBinding(AdapterChannels$ChannelViewHolder target,
      View source) {
    this.target = target;
    target.linear_channel_item = Utils.castView(Utils.findRequiredView(source, R.id.linear_channel_item, "field 'linear_channel_item', method 'play', and method 'openSmallDialog'"),
        R.id.linear_channel_item, "field 'linear_channel_item'", LinearLayout.class);
    target.linear_channel_item.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.play();
      }
    });
    // The returned value tells the view whether the long press was consumed; true also stops the
    // normal click from following it.
    target.linear_channel_item.setOnLongClickListener(p0 -> target.openSmallDialog());
  }

  @Override
  public void unbind() {
    target.linear_channel_item.setOnClickListener(null);
    target.linear_channel_item.setOnLongClickListener(null);
    target.linear_channel_item = null;
  }
}
