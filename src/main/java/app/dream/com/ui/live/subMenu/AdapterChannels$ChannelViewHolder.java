/*
 * View holder for one channel row. It binds the row layout with ButterKnife and turns its click
 * and long click into listener calls with the row's adapter position. The adapter's listener
 * decides what playing a channel or opening the small dialog does.
 */
package app.dream.com.ui.live.subMenu;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.new_fuego_box.app.R;

/**
 * A channel row: a click plays the channel, a long click opens its small dialog; both go to the
 * listener with the row's position.
 */
public class AdapterChannels$ChannelViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.linear_channel_item)
    LinearLayout linear_channel_item;

    private final ChannelClickListener listener;

    public AdapterChannels$ChannelViewHolder(View v, ChannelClickListener listener) {
        super(v);
        this.listener = listener;
        // Binds linear_channel_item and attaches both handlers to it, so listener must already be
        // set.
        ButterKnife.bind(this, v);
    }

    @OnClick(R.id.linear_channel_item)
    void play() {
        // The position is read at click time, so it reflects moves made since binding. Mid-layout
        // it can be NO_POSITION (-1).
        listener.onPlayChannel(getAdapterPosition());
    }

    @OnLongClick(R.id.linear_channel_item)
    boolean openSmallDialog() {
        listener.onOpenSmallDialog(getAdapterPosition());
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

    public interface ChannelClickListener {
        void onPlayChannel(int position);

        void onOpenSmallDialog(int position);
    }
}
