package m1;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import e5.c_2;

import java.util.List;

import s3.e0_2;

/**
 * The track dialog: "Off" and the text tracks that the track selector reports for the item now
 * playing. A choice sets the selector's parameters and dismisses the dialog.
 */
public class d_2 extends DialogFragment {
    private c_2 trackSelector;
    private DialogInterface.OnDismissListener onDismissListener;

    public static d_2 R1(c_2 trackSelector, DialogInterface.OnDismissListener onDismissListener) {
        d_2 dialog = new d_2();
        dialog.trackSelector = trackSelector;
        dialog.onDismissListener = onDismissListener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<e0_2> formats = trackSelector.getTextFormats();
        String[] items = new String[formats.size() + 1];
        items[0] = "Off";
        for (int i = 0; i < formats.size(); i++) {
            items[i + 1] = "Subtitles " + (i + 1) + " (" + formats.get(i).language + ")";
        }
        // Item 0 is "Off", so item i stands for text track i - 1, and track -1 for none.
        return new AlertDialog.Builder(requireContext())
                .setTitle("Subtitles")
                .setSingleChoiceItems(items, trackSelector.v().textTrack + 1, (dialog, which) -> {
                    trackSelector.K(new c_2.e_2(requireContext()).setTextTrack(which - 1).a());
                    dismiss();
                })
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) onDismissListener.onDismiss(dialog);
    }
}
