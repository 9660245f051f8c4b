/*
 * Binds a search-list view holder's channelName text view from its item view and sends clicks on
 * it to the holder's clicked method. unbind detaches that listener and clears the field.
 */
package app.dream.com.ui.live.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.new_fuego_box.app.R;

public class AdapterSearch$searchViewHolder_ViewBinding implements Unbinder {
  private AdapterSearch$searchViewHolder target;

  public AdapterSearch$searchViewHolder_ViewBinding(AdapterSearch$searchViewHolder target, View source) {
    this.target = target;
    target.channelName = Utils.castView(Utils.findRequiredView(source, R.id.channelName, "field 'channelName' and method 'clicked'"), R.id.channelName, "field 'channelName'", TextView.class);
    // ButterKnife's debouncing listener ignores repeat clicks until the main thread's next pass,
    // so a double tap reaches clicked once.
    target.channelName.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicked();
      }
    });
  }

  @Override
  public void unbind() {
    target.channelName.setOnClickListener(null);
    target.channelName = null;
  }
}
