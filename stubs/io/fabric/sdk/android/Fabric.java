// A stand-in for Fabric, not the real library: keeps the kits it is started with.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Fabric {
    static final List<Object> kits = new ArrayList<>();

    public static synchronized void with(Context context, Object... kits) {
        Fabric.kits.addAll(Arrays.asList(kits));
    }
}
