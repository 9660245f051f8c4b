package app.dream.com.ui.live.subMenu;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.new_fuego_box.app.R;

import o1.c_2;

public class AdapterChannels$ChannelViewHolder_ViewBinding implements Unbinder {
  public AdapterChannels$ChannelViewHolder_ViewBinding(AdapterChannels$ChannelViewHolder target,
      View source) {
    // The description names one view that carries the linear_channel_item field and both the play
    // and openSmallDialog methods.
    LinearLayout layout = c_2.a(c_2.b(source, R.id.linear_channel_item, "field 'linear_channel_item', method 'play', and method 'openSmallDialog'"),
        R.id.linear_channel_item, "field 'linear_channel_item'", LinearLayout.class);
    throw null;
  }
}
