/*
 * Stand-in for RxPermissions, which no registry serves: asks Android for runtime permissions through
 * a headless fragment and reports each permission's answer, granted ones at once.
 */
package com.tbruyelle.rxpermissions3;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class RxPermissions {
    private FragmentActivity activity;
    private Fragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public RxPermissions(Fragment fragment) {
        this.fragment = fragment;
    }

    /** Asks for each permission; the answers go to the request's subscriber. */
    public Request requestEach(String... permissions) {
        return new Request(permissions);
    }

    public class Request {
        private final String[] permissions;

        Request(String[] permissions) {
            this.permissions = permissions;
        }

        /** Subscribes: each permission's answer is handed to the consumer. */
        public void subscribe(Consumer<Permission> consumer) {
            FragmentActivity host = fragment != null ? fragment.requireActivity() : activity;
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (host.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                    consumer.accept(new Permission(permission, true, false));
                } else {
                    missing.add(permission);
                }
            }
            if (!missing.isEmpty()) {
                RequestFragment requestFragment = new RequestFragment();
                requestFragment.permissions = missing.toArray(new String[0]);
                requestFragment.consumer = consumer;
                host.getSupportFragmentManager().beginTransaction().add(requestFragment, null).commitNowAllowingStateLoss();
            }
        }
    }

    public static class RequestFragment extends Fragment {
        String[] permissions;
        Consumer<Permission> consumer;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(permissions, 42);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            for (int i = 0; i < names.length; i++) {
                consumer.accept(new Permission(names[i], results[i] == PackageManager.PERMISSION_GRANTED,
                        shouldShowRequestPermissionRationale(names[i])));
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
