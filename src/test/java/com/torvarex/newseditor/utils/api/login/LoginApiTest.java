/*
 * Loads the app configuration, then logs in twice against the stub servers, once with a good
 * password and once with a wrong one. Callbacks can arrive on other threads, so each result is
 * kept in an AtomicReference and the test waits until it is set. The loaded configuration is
 * installed in AppConfigs.config before the login calls are made.
 */
package com.torvarex.newseditor.utils.api.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.torvarex.newseditor.TestSession;
import com.torvarex.newseditor.helper.ConfigHelper;
import com.torvarex.newseditor.helper.LoginHelper;
import com.torvarex.newseditor.utils.AppConfigs;
import com.torvarex.newseditor.utils.api.LoadNetworkBackOnlySuccess;
import com.torvarex.stubserver.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** config and login against the stub servers. */
@RunWith(RobolectricTestRunner.class)
public class LoginApiTest {

    @Test
    public void configThenLoginFillTheUserOrGiveTheServerError() {
        // The stub's base URL and FTP port are what the loaded configuration is expected to
        // contain.
        StubServers s = StubServers.get();
        AtomicReference<ConfigHelper> config = new AtomicReference<>();
        LoginApi.getConfigs(RuntimeEnvironment.getApplication(), "app", new LoadNetworkBackOnlySuccess<ConfigHelper>() {
            @Override
            public void Suceess(ConfigHelper data) {
                config.set(data);
            }
        });
        TestSession.waitFor(() -> config.get() != null);
        assertEquals(0, config.get().returnCode);
        assertEquals("示范融媒体中心", config.get().mAppConfig.getCustomerName());
        assertEquals(s.http.base + "/quanxian", config.get().mAppConfig.getQuanxianAPI());
        // Loading the configuration also fills AppConfigs.FtpCrms with the stub's FTP port and
        // login name.
        assertEquals(s.ftpPort, AppConfigs.FtpCrms.port);
        assertEquals("ftpuser", AppConfigs.FtpCrms.loginName);
        AppConfigs.config = config.get().mAppConfig;

        AtomicReference<LoginHelper> good = new AtomicReference<>(), bad = new AtomicReference<>();
        // Both logins are in flight at the same time; the wait below ends only when both callbacks
        // have arrived.
        LoginApi.LogingData("editor", "editor123", back(good));
        LoginApi.LogingData("editor", "nope", back(bad));
        TestSession.waitFor(() -> good.get() != null && bad.get() != null);
        assertEquals("zhangwei", good.get().mUserInfo.getUserName());
        assertEquals("101", good.get().mUserInfo.getUserID());
        // A wrong password still reaches the success callback, with return code 1, no user info
        // and the server's message in returnDesc.
        assertEquals(1, bad.get().returnCode);
        assertNull(bad.get().mUserInfo);
        assertEquals("用户名或密码错误", bad.get().returnDesc);
    }

    /**
     * Builds a callback that only stores the result it receives in the given reference.
     */
    private static LoadNetworkBackOnlySuccess<LoginHelper> back(AtomicReference<LoginHelper> ref) {
        return new LoadNetworkBackOnlySuccess<LoginHelper>() {
            @Override
            public void Suceess(LoginHelper data) {
                ref.set(data);
            }
        };
    }
}
