package net.welnobex.ydbus.module.home.update;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import net.welnobex.ydbus.base.Actions;
import net.welnobex.ydbus.bean.UpdateResult;

/**
 * New-version prompt: the version's notes, "update" opens its download url; shown with the tag
 * "force" it has no "later" button.
 */
public class UpdateFragment extends DialogFragment {
    public static UpdateFragment newInstance(UpdateResult.Version version) {
        Bundle args = new Bundle();
        args.putSerializable("data", version);
        UpdateFragment fragment = new UpdateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final UpdateResult.Version mVersion = (UpdateResult.Version) getArguments().getSerializable("data");
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle("发现新版本")
                .setMessage(mVersion.describe == null ? "" : TextUtils.join("\n", mVersion.describe))
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Actions.action(requireContext(), mVersion.url);
                    }
                });
        if (!"force".equals(getTag())) {
            builder.setNegativeButton("以后再说", null);
        }
        return builder.create();
    }
}
