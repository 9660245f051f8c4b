/*
 * Builds a single-choice subtitle dialog from the DefaultTrackSelector's current mapped track info
 * and writes the choice back as selector parameters. Use createForTrackSelector rather than the
 * constructor, because it sets the selector and the dismiss listener that onCreateDialog and
 * onDismiss read. onCreateDialog finds the text renderer, flattens its track groups into rows and
 * works out which row to check. A click either disables the renderer for Off or sets an override
 * for the chosen track, then dismisses the dialog, which also calls the listener.
 */
package app.dream.com.ui.exo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * The track dialog: "Off" and the text tracks that the track selector has mapped for the item now
 * playing. A choice sets the selector's parameters and dismisses the dialog.
 */
public class TrackSelectionDialog extends DialogFragment {
    /**
     * Set only by createForTrackSelector.
     */
    private DefaultTrackSelector trackSelector;
    private DialogInterface.OnDismissListener onDismissListener;

    public static TrackSelectionDialog createForTrackSelector(DefaultTrackSelector trackSelector, DialogInterface.OnDismissListener onDismissListener) {
        TrackSelectionDialog dialog = new TrackSelectionDialog();
        dialog.trackSelector = trackSelector;
        dialog.onDismissListener = onDismissListener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MappingTrackSelector.MappedTrackInfo mappedTracks = trackSelector.getCurrentMappedTrackInfo();
        // Stays -1 when no renderer handles text. With several text renderers, the loop keeps the
        // last one.
        int textRenderer = -1;
        // getCurrentMappedTrackInfo is null until the player has mapped tracks, and then the loop
        // does not run at all.
        for (int i = 0; mappedTracks != null && i < mappedTracks.getRendererCount(); i++) {
            if (mappedTracks.getRendererType(i) == C.TRACK_TYPE_TEXT) textRenderer = i;
        }
        // With no text renderer the list holds only Off, and choosing it changes no parameters.
        TrackGroupArray groups = textRenderer == -1 ? TrackGroupArray.EMPTY : mappedTracks.getTrackGroups(textRenderer);
        // Item 0 is "Off"; each further item is one track, kept as {group, track}.
        List<String> items = new ArrayList<>();
        List<int[]> tracks = new ArrayList<>();
        items.add("Off");
        for (int group = 0; group < groups.length; group++) {
            for (int track = 0; track < groups.get(group).length; track++) {
                tracks.add(new int[] {group, track});
                // Numbering follows the flattened order, so two groups of one track each become
                // Subtitles 1 and Subtitles 2. A missing language prints as (null).
                items.add("Subtitles " + tracks.size() + " (" + groups.get(group).getFormat(track).language + ")");
            }
        }
        DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();
        DefaultTrackSelector.SelectionOverride selected = textRenderer == -1 ? null : parameters.getSelectionOverride(textRenderer, groups);
        // Off starts checked when the renderer is disabled or missing. Otherwise no row is checked
        // (-1) unless an override matches below.
        int checked = textRenderer == -1 || parameters.getRendererDisabled(textRenderer) ? 0 : -1;
        for (int i = 0; selected != null && i < tracks.size(); i++) {
            // Row i + 1 belongs to tracks entry i because row 0 is Off. With two one-track groups,
            // an override on group 1, track 0 checks row 2.
            if (tracks.get(i)[0] == selected.groupIndex && selected.containsTrack(tracks.get(i)[1])) checked = i + 1;
        }
        // Copied into a final local so the click lambda can capture it.
        final int renderer = textRenderer;
        return new AlertDialog.Builder(requireContext())
                .setTitle("Subtitles")
                .setSingleChoiceItems(items.toArray(new String[0]), checked, (dialog, which) -> {
                    if (renderer != -1) {
                        // The renderer is disabled only for Off, and earlier overrides are always
                        // cleared, so a new choice never combines with an old one.
                        DefaultTrackSelector.ParametersBuilder builder = trackSelector.buildUponParameters()
                                .setRendererDisabled(renderer, which == 0)
                                .clearSelectionOverrides(renderer);
                        if (which > 0) {
                            int[] track = tracks.get(which - 1);
                            // which - 1 turns the row back into its {group, track} pair. The
                            // override is keyed by the same groups array it was read against.
                            builder.setSelectionOverride(renderer, groups, new DefaultTrackSelector.SelectionOverride(track[0], track[1]));
                        }
                        // Setting the parameters makes the selector pick tracks again for the item
                        // that is playing.
                        trackSelector.setParameters(builder);
                    }
                    // The dialog closes after any tap, including when there is no text renderer.
                    dismiss();
                })
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is optional; when it is null, only the fragment's own dismissal runs.
        if (onDismissListener != null) onDismissListener.onDismiss(dialog);
    }
}
