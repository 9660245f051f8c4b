package app.dream.com.ui.live.subMenu;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.new_fuego_box.app.R;

import o1.b_2;
import o1.c_2;

public class AdapterCategories$CategoryViewHolder_ViewBinding implements Unbinder {
  public AdapterCategories$CategoryViewHolder_ViewBinding(AdapterCategories.CategoryViewHolder target,
      View source) {
    View view;
    // This one view backs both the linear_channel_item field and the click handler that calls
    // play().
    view = c_2.b(source, R.id.linear_channel_item, "field 'linear_channel_item' and method 'play'");
    target.linear_channel_item = c_2.a(view, R.id.linear_channel_item, "field 'linear_channel_item'", LinearLayout.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View p0) {
        target.play();
      }
    });
    // The remaining views are bound as fields only, with no click handlers.
    target.tv_channel_name_item = c_2.c(source, R.id.tv_channel_name_item, "field 'tv_channel_name_item'", TextView.class);
    target.img_channel_image_item = c_2.c(source, R.id.img_channel_image_item, "field 'img_channel_image_item'", ImageView.class);
    target.lockImg = c_2.c(source, R.id.lockImg, "field 'lockImg'", ImageView.class);
  }
}
