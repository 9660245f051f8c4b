package app.dream.com.ui.live.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.new_fuego_box.app.R;

import o1.c_2;

public class AdapterSearch$searchViewHolder_ViewBinding implements Unbinder {
  public AdapterSearch$searchViewHolder_ViewBinding(AdapterSearch$searchViewHolder target, View source) {
    // Both strings name channelName; the first also names the clicked method tied to the same
    // view.
    TextView channelName = c_2.a(c_2.b(source, R.id.channelName, "field 'channelName' and method 'clicked'"), R.id.channelName, "field 'channelName'", TextView.class);
    throw null;
  }
}
