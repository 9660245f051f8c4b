/*
 * Connects a category row holder to its item layout. Four required views are looked up by id into
 * the holder's fields, and debounced clicks on the row layout call the holder's play method.
 * unbind reverses this, removing the click listener before nulling the fields so the holder no
 * longer holds the views.
 */
package app.dream.com.ui.live.subMenu;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.new_fuego_box.app.R;

public class AdapterCategories$CategoryViewHolder_ViewBinding implements Unbinder {
  private AdapterCategories.CategoryViewHolder target;

  public AdapterCategories$CategoryViewHolder_ViewBinding(AdapterCategories.CategoryViewHolder target,
      View source) {
    this.target = target;
    View view;
    // findRequiredView throws with the quoted description if the layout lacks this id, so a row
    // layout without its container fails when the holder is created rather than later.
    view = Utils.findRequiredView(source, R.id.linear_channel_item, "field 'linear_channel_item' and method 'play'");
    target.linear_channel_item = Utils.castView(view, R.id.linear_channel_item, "field 'linear_channel_item'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.play();
      }
    });
    target.tv_channel_name_item = Utils.findRequiredViewAsType(source, R.id.tv_channel_name_item, "field 'tv_channel_name_item'", TextView.class);
    target.img_channel_image_item = Utils.findRequiredViewAsType(source, R.id.img_channel_image_item, "field 'img_channel_image_item'", ImageView.class);
    target.lockImg = Utils.findRequiredViewAsType(source, R.id.lockImg, "field 'lockImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The listener is cleared through the field, which must still be set, so this runs before the
    // nulling below.
    target.linear_channel_item.setOnClickListener(null);
    target.linear_channel_item = null;
    target.tv_channel_name_item = null;
    target.img_channel_image_item = null;
    target.lockImg = null;
  }
}
