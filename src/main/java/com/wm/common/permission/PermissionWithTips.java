/*
 * Builder-style object: with, granted and denied store the activity and callbacks, and request
 * then does the work. The system is asked through a headless RequestFragment added to the
 * activity. That fragment keeps a reference back to this object, removes itself, and forwards the
 * system's result to the stored callbacks.
 */
package com.wm.common.permission;

import android.app.AlertDialog;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.wm.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 先说明用途再申请权限：已有权限直接放行，否则弹出说明，确认后向系统申请，结果交给 granted / denied.
 */
public class PermissionWithTips {

    public interface Granted {
        void onGranted();
    }

    public interface Denied {
        void onDenied(List<String> permissionList);
    }

    private FragmentActivity activity;
    private Granted granted;
    private Denied denied;

    public PermissionWithTips with(FragmentActivity activity) {
        this.activity = activity;
        return this;
    }

    public PermissionWithTips granted(Granted granted) {
        this.granted = granted;
        return this;
    }

    public PermissionWithTips denied(Denied denied) {
        this.denied = denied;
        return this;
    }

    public void request(String permission, String name, String description) {
        // with must have been called first, since the check needs the activity.
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            if (granted != null) {
                granted.onGranted();
            }
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(name)
                .setMessage(description)
                .setCancelable(false)
                .setPositiveButton(R.string.wm_permission_sure, (dialog, which) -> {
                    RequestFragment fragment = new RequestFragment();
                    fragment.owner = this;
                    fragment.permission = permission;
                    // commitNow attaches the fragment synchronously, so its onCreate sends the
                    // request right away.
                    activity.getSupportFragmentManager().beginTransaction().add(fragment, RequestFragment.TAG).commitNow();
                })
                .show();
    }

    /** Headless fragment that receives the system's answer. */
    public static class RequestFragment extends Fragment {
        static final String TAG = "PermissionWithTips";
        private static final int REQUEST_CODE = 0x5A;
        PermissionWithTips owner;
        String permission;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // When the system recreates the fragment, for example after a configuration change,
            // its plain fields are not restored and owner is null, so the fragment removes itself
            // instead of requesting.
            if (owner == null) {
                getParentFragmentManager().beginTransaction().remove(this).commit();
                return;
            }
            requestPermissions(new String[]{permission}, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Results for other request codes are ignored.
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // The fragment is removed before the callbacks run, so each request leads to a single
            // answer.
            getParentFragmentManager().beginTransaction().remove(this).commit();
            List<String> refused = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                // A permission without a matching grant result counts as refused.
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    refused.add(permissions[i]);
                }
            }
            // An empty permissions array, which the system delivers when the request is
            // interrupted, goes to denied with an empty list.
            if (permissions.length > 0 && refused.isEmpty()) {
                if (owner.granted != null) {
                    owner.granted.onGranted();
                }
            } else if (owner.denied != null) {
                owner.denied.onDenied(refused);
            }
        }
    }
}
