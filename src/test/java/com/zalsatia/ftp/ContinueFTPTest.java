package com.zalsatia.ftp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.stubserver.StubServers;
import com.zalsatia.util.FTPListener;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Test;

/** ContinueFTP against the FTP stand-in: folders, resume from the remote size, stop and refusals. */
public class ContinueFTPTest {

    private final StubServers servers = StubServers.get();

    private ContinueFTP connect(String password) {
        JSONObject ftp = servers.http.seed.getJSONObject("core").getJSONObject("ftp");
        ContinueFTP c = new ContinueFTP();
        String status = c.connectWithStatus("127.0.0.1", servers.ftpPort, ftp.getString("user"),
                password == null ? ftp.getString("password") : password);
        if (password == null) assertEquals("true", status);
        else assertNotEquals("true", status);
        return c;
    }

    private static File local(int size) throws Exception {
        byte[] b = new byte[size];
        new Random(size).nextBytes(b);
        File f = File.createTempFile("upload", ".mp4");
        Files.write(f.toPath(), b);
        return f;
    }

    @Test
    public void stoppedUploadResumesFromTheRemoteSize() throws Exception {
        File f = local(3_000_000);
        String remote = "/appUpload/t1/video/a.mp4";
        final ContinueFTP first = connect(null);
        ContinueFTP.UploadStatus s = first.upload(f.getPath(), remote, true, new FTPListener() {
            public void onProgress(long p) {
                if (p >= 30) first.disconnect();   // a pause: disconnect from another caller
            }

            public void onUploadStatus(ContinueFTP.UploadStatus st) {
            }
        });
        assertEquals(ContinueFTP.UploadStatus.Upload_New_File_Failed, s);
        File onServer = new File(servers.ftpRoot, remote);
        long part = -1;
        while (part != onServer.length()) {   // the server ends its write after the data link closes
            part = onServer.length();
            Thread.sleep(300);
        }
        assertTrue("partial " + part, part > 0 && part < f.length());

        final List<Long> progress = new ArrayList<>();
        ContinueFTP second = connect(null);
        s = second.upload(f.getPath(), remote, true, new FTPListener() {
            public void onProgress(long p) {
                progress.add(p);
            }

            public void onUploadStatus(ContinueFTP.UploadStatus st) {
            }
        });
        second.disconnect();
        assertEquals(ContinueFTP.UploadStatus.Upload_From_Break_Success, s);
        assertArrayEquals(Files.readAllBytes(f.toPath()), Files.readAllBytes(onServer.toPath()));
        // whole percents, once each, from past the part already there up to 100
        assertTrue(progress.get(0) > part * 100 / f.length() && progress.get(0) <= part * 100 / f.length() + 1);
        assertEquals(Long.valueOf(100), progress.get(progress.size() - 1));
        assertEquals(101 - progress.get(0), progress.size());
    }

    @Test
    public void largerRemoteFileIsRefusedWhenResumingAndReplacedOtherwise() throws Exception {
        File big = local(5000), small = local(1000);
        String remote = "/appUpload/t2/image/b.jpg";
        FTPListener quiet = new FTPListener() {
            public void onProgress(long p) {
            }

            public void onUploadStatus(ContinueFTP.UploadStatus st) {
            }
        };
        ContinueFTP c = connect(null);
        assertEquals(ContinueFTP.UploadStatus.Upload_New_File_Success, c.upload(big.getPath(), remote, false, quiet));
        assertEquals(ContinueFTP.UploadStatus.Remote_Bigger_Local, c.upload(small.getPath(), remote, true, quiet));
        assertEquals(ContinueFTP.UploadStatus.Upload_New_File_Success, c.upload(small.getPath(), remote, false, quiet));
        c.disconnect();
        assertArrayEquals(Files.readAllBytes(small.toPath()), Files.readAllBytes(new File(servers.ftpRoot, remote).toPath()));
    }

    @Test
    public void wrongPasswordIsNotAConnection() {
        connect("wrong");
    }
}
