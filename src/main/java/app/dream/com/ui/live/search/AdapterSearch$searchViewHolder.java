/*
 * View holder for one search result row. It binds the channel name view with ButterKnife and
 * passes clicks on it, as adapter positions, to a SearchClickListener that the adapter supplies.
 */
package app.dream.com.ui.live.search;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.new_fuego_box.app.R;

/**
 * A search result row: the channel name, whose click goes to the listener with the row's position.
 */
public class AdapterSearch$searchViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.channelName)
    TextView channelName;

    private final SearchClickListener listener;

    public AdapterSearch$searchViewHolder(View v, SearchClickListener listener) {
        super(v);
        this.listener = listener;
        // Binding after super(v) fills channelName and attaches clicked to the same view.
        ButterKnife.bind(this, v);
    }

    @OnClick(R.id.channelName)
    void clicked() {
        // The position is read when the click happens. During a layout change it can be
        // RecyclerView.NO_POSITION (-1), and that value is passed on as it is.
        listener.onChannelClicked(getAdapterPosition());
    }

    public interface SearchClickListener {
        void onChannelClicked(int position);
    }
}
