package com.garvalia.muslimrishtey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.garvalia.muslimrishtey.Activity.ConversationListActivity;
import com.garvalia.muslimrishtey.Activity.HomeActivity;
import com.garvalia.muslimrishtey.Activity.InterestedActivity;
import com.garvalia.muslimrishtey.Activity.LoginActivity;
import com.garvalia.muslimrishtey.Activity.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTest {

    private String afterSplash(String... subtitle) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        if (subtitle.length > 0) {
            start.putExtra("subtitle", subtitle[0]);
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = next(splash);
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void splashOpensLoginWithoutSessionAndHomeWithOne() {
        assertEquals(LoginActivity.class.getName(), afterSplash());
        logIn("7", "Asha", "India");
        assertEquals(HomeActivity.class.getName(), afterSplash());
        assertEquals(ConversationListActivity.class.getName(), afterSplash("message"));
        assertEquals(InterestedActivity.class.getName(), afterSplash("interest"));
    }

    @Test
    public void splashWithoutConnectionShowsTheNoConnectionDialog() {
        logIn("7", "Asha", "India");
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        assertNull(afterSplash());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Please check your internet connection and try again.", message.getText().toString());
    }

    @Test
    public void everyActivityInTheManifestOpens() throws Exception {
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.garvalia.muslimrishtey", PackageManager.GET_ACTIVITIES);
        for (ActivityInfo activity : info.activities) {
            Class<? extends Activity> type = Class.forName(activity.name).asSubclass(Activity.class);
            assertNotNull(activity.name, Robolectric.buildActivity(type).setup().get());
        }
    }
}
