/*
 * Starts the stand-ins for the servers the app talks to, once per JVM: the HTTP stub (HttpStub, on
 * the port of R.string.start_host), the media FTP servers (Apache FtpServer over a temporary folder,
 * with the seeded user) and the Fly tally-signal socket.io server (netty-socketio: a client's `login`
 * event with a room id joins that room; sendSwitch emits `switch_msg` to it).
 */
package com.torvarex.stubserver;

import com.alibaba.fastjson.JSONObject;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServers {

    private static final String STOP_KEY = "com.torvarex.stubserver.stop";
    private static StubServers instance;

    public final HttpStub http;
    public final int ftpPort;
    public final File ftpRoot;
    public final int signalPort;
    private final FtpServer ftp;
    private final SocketIOServer signal;

    public static synchronized StubServers get() {
        if (instance == null) {
            try {
                instance = new StubServers();
            } catch (Exception e) {
                throw new IllegalStateException("stub servers did not start", e);
            }
        }
        return instance;
    }

    private StubServers() throws Exception {
        // a server left by another class loader of this JVM (another Robolectric sandbox) is stopped first
        Object old = System.getProperties().remove(STOP_KEY);
        if (old instanceof Runnable) ((Runnable) old).run();
        http = startHttp(configPort());
        JSONObject user = http.seed.getJSONObject("core").getJSONObject("ftp");
        // Each start makes a new temporary folder as the FTP home, so files uploaded in one run
        // are not there in the next.
        ftpRoot = Files.createTempDirectory("ftp-stub").toFile();
        ftpPort = freePort();
        ftp = startFtp(ftpPort, user.getString("user"), user.getString("password"), ftpRoot);
        signalPort = freePort();
        Configuration c = new Configuration();
        c.setHostname("127.0.0.1");
        c.setPort(signalPort);
        signal = new SocketIOServer(c);
        signal.addEventListener("login", Object.class, (client, room, ack) -> client.joinRoom(String.valueOf(room)));
        signal.start();
        CoreEndpoints.register(http);
        EditingEndpoints.register(http);
        UploadEndpoints.register(http);
        ReviewEndpoints.register(http);
        LiveEndpoints.register(http);
        RtcEndpoints.register(http);
        System.getProperties().put(STOP_KEY, (Runnable) this::stop);
    }

    /** socket.io 'switch_msg' to the clients that sent 'login' with this room id */
    public void sendSwitch(String roomId, String json) {
        signal.getRoomOperations(roomId).sendEvent("switch_msg", json);
    }

    public synchronized void stop() {
        http.stop();
        ftp.stop();
        signal.stop();
        synchronized (StubServers.class) {
            if (instance == this) instance = null;
        }
    }

    /** the port of R.string.start_host, read from the app's values files */
    static int configPort() throws IOException {
        Pattern p = Pattern.compile("name=\"start_host\">\\s*https?://[^:/]+:(\\d+)");
        File[] files = new File(project(), "src/main/res/values").listFiles();
        for (File f : files) {
            Matcher m = p.matcher(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            if (m.find()) return Integer.parseInt(m.group(1));
        }
        throw new IllegalStateException("no start_host string with a port");
    }

    static File project() {
        File d = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (d != null && !new File(d, "stubs/server").isDirectory()) d = d.getParentFile();
        return d;
    }

    // another JVM (a parallel test run) may hold the fixed port: wait for it, up to five minutes
    private static HttpStub startHttp(int port) throws Exception {
        File seed = new File(project(), "stubs/server/com/torvarex/stubserver/seed.json");
        for (int i = 0; ; i++) {
            try {
                return new HttpStub(port, seed);
            } catch (BindException e) {
                if (i == 300) throw e;
                if (i == 0) System.err.println("stub server: port " + port + " busy, waiting");
                Thread.sleep(1000);
            }
        }
    }

    private static FtpServer startFtp(int port, String user, String password, File root) throws Exception {
        FtpServerFactory sf = new FtpServerFactory();
        ListenerFactory lf = new ListenerFactory();
        lf.setServerAddress("127.0.0.1");
        lf.setPort(port);
        DataConnectionConfigurationFactory dc = new DataConnectionConfigurationFactory();
        dc.setPassiveAddress("127.0.0.1");
        lf.setDataConnectionConfiguration(dc.createDataConnectionConfiguration());
        sf.addListener("default", lf.createListener());
        PropertiesUserManagerFactory uf = new PropertiesUserManagerFactory();
        uf.setPasswordEncryptor(new ClearTextPasswordEncryptor());
        BaseUser u = new BaseUser();
        u.setName(user);
        u.setPassword(password);
        u.setHomeDirectory(root.getAbsolutePath());
        u.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
        sf.setUserManager(uf.createUserManager());
        sf.getUserManager().save(u);
        FtpServer s = sf.createServer();
        s.start();
        return s;
    }

    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }
}
