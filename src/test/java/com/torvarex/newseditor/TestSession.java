/*
 * Gives every test a fresh signed-in state. It gets the stub servers, clears what an earlier
 * test's login left behind, and logs in through the launcher screen by typing the seeded
 * credentials. waitFor is the polling loop every test uses, running the main looper's queued work
 * between checks.
 */
package com.torvarex.newseditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.obnotia.livinglibrary.base.AppContext;
import com.torvarex.newseditor.utils.AppConfigs;
import com.torvarex.stubserver.StubServers;
import com.torvarex.zalsatia.tencentlivesdk.msg.MessageObservable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedList;
import java.util.concurrent.Callable;

/** Shared by the tests: starts the stub servers and signs in as the launcher does. */
public final class TestSession {

    /**
     * The seeded account typed into the launcher's login form.
     */
    public static final String USER = "editor", PASSWORD = "editor123";

    /**
     * signs in with the seeded user through the manifest's launcher (LoginActivity), as a user does:
     * AppConfigs.config/userInfo, Column.cms, ILiveConfig... are filled
     */
    public static StubServers signIn() {
        StubServers servers = StubServers.get();
        // Cleared so the wait below only succeeds once this sign-in has set it again.
        AppConfigs.userInfo = null;
        Context app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().clearUserInfo(app);   // no Fly login left from an earlier test
        // nor an earlier test's home screen still taking the IM messages
        ReflectionHelpers.setField(MessageObservable.getInstance(), "listObservers", new LinkedList<>());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity a;
        try {
            // The launcher class is read from the manifest's launch intent; a class that cannot be
            // loaded fails the test.
            a = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        ((EditText) a.findViewById(R.id.et_user)).setText(USER);
        ((EditText) a.findViewById(R.id.et_password)).setText(PASSWORD);
        a.findViewById(R.id.btn_login).performClick();
        // Signed in means the user info is set and the login screen has finished.
        waitFor(() -> AppConfigs.userInfo != null && a.isFinishing());
        return servers;
    }

    /** idles the main looper and sleeps until the condition holds (20 s at most) */
    public static void waitFor(Callable<Boolean> c) {
        // The 20 s deadline counts from the first call.
        long end = System.currentTimeMillis() + 20000;
        try {
            while (true) {
                // Posted main-thread callbacks only run when the looper is idled, so each poll
                // runs them before checking.
                shadowOf(Looper.getMainLooper()).idle();
                // The condition is checked before the deadline, so one that holds on the last poll
                // still passes.
                if (c.call()) return;
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
                // The pause lets background work, such as stub server responses, move on between
                // polls.
                Thread.sleep(20);
            }
        } catch (AssertionError | RuntimeException e) {
            // Assertion failures and unchecked exceptions from the condition pass through
            // unchanged; checked ones are wrapped in an AssertionError.
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
