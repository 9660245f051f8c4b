/*
 * Feeds a RecyclerView with one row per live category and forwards row focus and clicks to a
 * CategoryClickListener. selectedIndex names the row that requests focus when bound, and the
 * holder's focus callback rewrites it to each row that gains focus, so a rebind returns focus to
 * where the user left it. selectionMode is set from outside; it makes a click play rather than
 * open, and it lets locked categories show their lock icon.
 */
package app.dream.com.ui.live.subMenu;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.dream.com.ZalApp;
import app.dream.com.data.model.liveCategories.LiveCategoryModel;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.new_fuego_box.app.R;

import java.util.ArrayList;

public class AdapterCategories extends RecyclerView.Adapter<AdapterCategories.CategoryViewHolder> {
    private ArrayList<LiveCategoryModel> categories;
    private Context context;
    private CategoryClickListener listener;

    private int selectedIndex = 0;
    private int focusedPosition = 0;

    private boolean selectionMode = false;
    /**
     * Only logged on bind; it changes nothing drawn.
     */
    private String currentViewTag = "";

    public AdapterCategories(Context context, ArrayList<LiveCategoryModel> categories, int selectedIndex, CategoryClickListener listener) {
        this.context = context;
        this.categories = categories;
        this.selectedIndex = selectedIndex;
        this.listener = listener;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }


    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 0 gets the phone row layout; 1, 2 and any other value get the TV one.
        switch (ZalApp.getDeviceType(context)) {
            case 0:
                return new CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_category_sub_menu_phone, parent,
                        false));

            case 1:
                return new CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_category_sub_menu_tv, parent,
                        false));
            case 2:
                return new CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_category_sub_menu_tv, parent,
                        false));
            default:
                return new CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_category_sub_menu_tv, parent,
                        false));
        }


    }


    public void setCurrentViewTag(String currentViewTag) {
        this.currentViewTag = currentViewTag;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder categoryViewHolder, int position) {
        LiveCategoryModel category = categories.get(position);
        categoryViewHolder.tv_channel_name_item.setText(category.getName());

        // Keeps D-pad focus on the row container rather than the lock icon inside it.
        categoryViewHolder.lockImg.setFocusable(false);

        // Example: a category with isLocked 1 shows the lock only while selectionMode is true; any
        // other isLocked value hides it.
        if(category.getIsLocked() == 1 && selectionMode == true)
            categoryViewHolder.lockImg.setVisibility(View.VISIBLE);
        else
            categoryViewHolder.lockImg.setVisibility(View.GONE);

        categoryViewHolder.img_channel_image_item.setVisibility(View.GONE);

        Log.e("CatcurrentView",currentViewTag);

        categoryViewHolder.linear_channel_item.setFocusable(true);

        // If the row takes focus here, its focus listener runs and reports and highlights it as it
        // would for a user move.
        if (selectedIndex == position) {
            categoryViewHolder.linear_channel_item.requestFocus();
        }
    }


    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The superclass returns 0 for every position, so all rows share one holder type.
        return super.getItemViewType(position);
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.linear_channel_item)
        LinearLayout linear_channel_item;
        @BindView(R.id.tv_channel_name_item)
        TextView tv_channel_name_item;
        @BindView(R.id.img_channel_image_item)
        ImageView img_channel_image_item;
        @BindView(R.id.lockImg)
        ImageView lockImg;

        CategoryViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            linear_channel_item.setOnFocusChangeListener(((v1, hasFocus) -> onFocusChanged(v1, hasFocus)));
        }

        private void onFocusChanged(View v, boolean hasFocus) {
            Log.i("ZalApp", "begin");

            if (hasFocus) {
                // getAdapterPosition is the row's current list position, or NO_POSITION (-1) for a
                // holder no longer bound.
                focusedPosition = getAdapterPosition();
                // Only positions above 0 are reported, so focus on the first row never calls
                // onCategoryFocused; focus moving to row 2 reports categories.get(2).
                if (focusedPosition > 0) {
                    listener.onCategoryFocused(categories.get(getAdapterPosition()));
                }
                linear_channel_item.setBackground(ContextCompat.getDrawable(context, R.drawable.item_channel_style_focused));
                Log.i("ZalApp", "true");

                // Remembering this makes the next bind of the same position request focus again.
                selectedIndex = focusedPosition;
            } else {
                Log.i("ZalApp", "false");
                linear_channel_item.setBackground(ContextCompat.getDrawable(context, R.drawable.item_channel_style_normal));

            }
        }


        @OnClick(R.id.linear_channel_item)
        void play() {

            // Both callbacks get the category and its position; selectionMode alone decides which
            // one runs.
            if (selectionMode)
                listener.onPlayCategory(categories.get(getAdapterPosition()), getAdapterPosition());
            else
                listener.onOpenCategory(categories.get(getAdapterPosition()), getAdapterPosition());

        }

    }

    /**
     * onCategoryFocused fires only for positions above 0; the other two fire on a row click.
     */
    public interface CategoryClickListener {
        void onOpenCategory(LiveCategoryModel category, int position);

        void onPlayCategory(LiveCategoryModel category, int position);

        void onCategoryFocused(LiveCategoryModel category);
    }
}
