/*
 * Shows a single message in an AlertDialog whose only button closes it. The message is carried in
 * the fragment's arguments rather than in a field.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/** A message dialog with an OK button. */
public class GenericDialogFragment extends DialogFragment {
    public static GenericDialogFragment newInstance(String message) {
        GenericDialogFragment fragment = new GenericDialogFragment();
        // Arguments are restored when the system recreates the fragment, so the message survives.
        Bundle arguments = new Bundle();
        arguments.putString("message", message);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null listener still lets the OK button dismiss the dialog.
        return new AlertDialog.Builder(requireContext())
                .setMessage(requireArguments().getString("message"))
                .setPositiveButton("OK", null)
                .create();
    }
}
