/*
 * Robolectric tests that drive the live sub-menu adapters and view holders through real views and
 * record every callback as a string in events. The first test attaches AdapterCategories to a
 * RecyclerView and lays it out at a fixed size so its rows exist as children. It then clicks and
 * focuses those rows, before and after switching selection mode. The second test binds a channel
 * holder and a search holder onto rows built by hand. Each test ends by comparing the whole
 * ordered event list, so both which callbacks fire and their order are checked.
 */
package app.dream.com.ui.live.subMenu;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.dream.com.ZalApp;
import app.dream.com.data.model.liveCategories.LiveCategoryModel;
import app.dream.com.ui.live.search.AdapterSearch$searchViewHolder;
import com.new_fuego_box.app.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LiveListsTest {
  /**
   * JUnit creates a new instance for every test method, so this list starts empty in each test and
   * collects callbacks in the order they fire.
   */
  private final List<String> events = new ArrayList<>();

  /** ZalApp keeps its CacheManager in a static field; each test's application needs its own. */
  @After
  public void forgetCacheManager() {
    ReflectionHelpers.setStaticField(ZalApp.class, "cacheManager", null);
  }

  /** ButterKnife's click listeners ignore further clicks until the attached view's looper has run. */
  private static void click(View view) {
    view.performClick();
    shadowOf(getMainLooper()).idle();
  }

  /**
   * Without measure and layout the RecyclerView creates no child rows, and getChildAt would return
   * null; 480 by 800 pixels, EXACTLY, is expected to hold all three category rows.
   */
  private static void layout(RecyclerView list) {
    list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 480, 800);
  }

  /**
   * The child index equals the adapter position only because the list is never scrolled.
   */
  private static int lockVisibility(RecyclerView list, int row) {
    return list.getChildAt(row).findViewById(R.id.lockImg).getVisibility();
  }

  @Test
  public void categoryRowsBindLockClicksAndFocus() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // Of these rows, only the one built with 1 (Sports) is expected to show its lock once
    // selection mode is on.
    ArrayList<LiveCategoryModel> categories = new ArrayList<>(Arrays.asList(
        new LiveCategoryModel("All", 0), new LiveCategoryModel("Sports", 1), new LiveCategoryModel("Kids", 0)));
    AdapterCategories adapter = new AdapterCategories(activity, categories, 0, new AdapterCategories.CategoryClickListener() {
      @Override
      public void onOpenCategory(LiveCategoryModel category, int position) {
        events.add("open " + category.getName() + " " + position);
      }

      @Override
      public void onPlayCategory(LiveCategoryModel category, int position) {
        events.add("play " + category.getName() + " " + position);
      }

      @Override
      public void onCategoryFocused(LiveCategoryModel category) {
        events.add("focus " + category.getName());
      }
    });
    RecyclerView list = new RecyclerView(activity);
    list.setLayoutManager(new LinearLayoutManager(activity));
    list.setAdapter(adapter);
    activity.setContentView(list);
    layout(list);

    assertEquals("Sports", ((TextView) list.getChildAt(1).findViewById(R.id.tv_channel_name_item)).getText().toString());
    // Outside selection mode the lock stays hidden, and a click on Sports is expected to produce
    // "open Sports 1".
    assertEquals(View.GONE, lockVisibility(list, 1));
    click(list.getChildAt(1));

    // Rows are rebound only when notifyDataSetChanged is followed by another layout pass; without
    // it the children keep their old binding, and the next click would open instead of play.
    adapter.setSelectionMode(true);
    adapter.notifyDataSetChanged();
    layout(list);
    assertEquals(View.VISIBLE, lockVisibility(list, 1));
    assertEquals(View.GONE, lockVisibility(list, 2));
    click(list.getChildAt(1));

    // Focusing row 0 (All) adds nothing to events, because the expected list below contains no
    // "focus All".
    list.getChildAt(0).getOnFocusChangeListener().onFocusChange(list.getChildAt(0), true);
    View kids = list.getChildAt(2);
    kids.getOnFocusChangeListener().onFocusChange(kids, true);
    // The row's background is a GradientDrawable whose fill colour is checked directly: one value
    // while focused, another after focus is lost.
    assertEquals(0xFF1565C0, ((GradientDrawable) kids.getBackground()).getColor().getDefaultColor());
    kids.getOnFocusChangeListener().onFocusChange(kids, false);
    assertEquals(0xFF37474F, ((GradientDrawable) kids.getBackground()).getColor().getDefaultColor());
    // The list shows that one Sports click opened the category, the other played it, and only the
    // Kids focus was reported.
    assertEquals(Arrays.asList("open Sports 1", "play Sports 1", "focus Kids"), events);
  }

  @Test
  public void channelAndSearchHoldersHandTheirClicksOn() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    LinearLayout screen = new LinearLayout(activity);
    activity.setContentView(screen);
    // The row is inflated against screen for its layout params but attached separately, so it is
    // in the window before clicks go through the looper.
    View row = LayoutInflater.from(activity).inflate(R.layout.item_category_sub_menu_tv, screen, false);
    screen.addView(row);
    AdapterChannels$ChannelViewHolder channel = new AdapterChannels$ChannelViewHolder(row,
        new AdapterChannels$ChannelViewHolder.ChannelClickListener() {
          @Override
          public void onPlayChannel(int position) {
            events.add("play");
          }

          @Override
          public void onOpenSmallDialog(int position) {
            events.add("dialog");
          }
        });
    // The holder binds the inflated root row itself as linear_channel_item, so clicks on the whole
    // row reach the listener.
    assertEquals(row, channel.linear_channel_item);
    click(row);
    // A click is expected to call onPlayChannel and a long click onOpenSmallDialog, which gives
    // "play" and then "dialog".
    row.performLongClick();

    // The search row is only a FrameLayout holding a TextView with id channelName, which is all
    // the search holder needs to bind its click.
    FrameLayout searchRow = new FrameLayout(activity);
    TextView channelName = new TextView(activity);
    channelName.setId(R.id.channelName);
    searchRow.addView(channelName);
    screen.addView(searchRow);
    new AdapterSearch$searchViewHolder(searchRow, position -> events.add("search"));
    // The click goes on the name view, not on the row, and is expected to reach the lambda as
    // "search".
    click(channelName);
    assertEquals(Arrays.asList("play", "dialog", "search"), events);
  }
}
