package com.zenlezo;

import android.app.Activity;

import com.zenlezo.activity.LoginActivity;
import com.zenlezo.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertTrue;

/**
 * The app's start: launches SplashActivity as a new user would, follows it to each screen it opens, saves a PNG of
 * each screen in target/screens and prints its text. Run alone with: mvn test -Dtest=AppStartTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void newUserReachesLoginScreen() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.grantPermissions();
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(screen, "1-splash");
        AppTestSupport.idleFor(2500);
        screen = AppTestSupport.follow(screen);
        AppTestSupport.waitFor(() -> false, 2000);
        show(screen, "2-" + screen.getClass().getSimpleName());
        assertTrue(screen instanceof LoginActivity);
    }

    private static void show(Activity screen, String name) throws Exception {
        System.out.println("Screen " + name + " saved in " + AppTestSupport.saveScreen(screen, name) + ", its text:\n"
                + AppTestSupport.visibleText(screen));
    }
}
