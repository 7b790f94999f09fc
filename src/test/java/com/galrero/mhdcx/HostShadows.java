package com.galrero.mhdcx;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

// Host fixes, named in robolectric.properties: the main screen's tabs and the trade tab group run the
// platform's own TabHost, TabActivity and ActivityGroup code, which launches each tab's activity.
public class HostShadows {
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    // An embedded activity's getParent() is its ActivityGroup, as on a device (dialogs are built on it).
    @Implements(Activity.class)
    public static class RealParent extends ShadowActivity {
        @RealObject
        private Activity self;

        @Implementation
        protected Activity getParent() {
            return ReflectionHelpers.getField(self, "mParent");
        }
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends RealParent {
    }

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends RealParent {
    }

    // The host answers no SDK-sandbox queries; LocalActivityManager asks one before each launch.
    @Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
    public static class NoSdkSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }
}
