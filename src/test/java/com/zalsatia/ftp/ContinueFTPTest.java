/*
 * Runs ContinueFTP uploads against the FTP server in StubServers, logging in with the core.ftp
 * account from its HTTP seed data. One test leaves the first third of a file on the server and
 * resumes the upload. It checks the result and the percents an FTPListener records, then the
 * refusal of a resume onto a larger remote file, then replacement without resume. The other test
 * checks that a wrong password does not connect.
 */
package com.zalsatia.ftp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.stubserver.StubServers;
import com.zalsatia.util.FTPListener;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Test;

/** ContinueFTP against the FTP stand-in: resume from the remote size, and refusals. */
public class ContinueFTPTest {

    private final StubServers servers = StubServers.get();
    private final JSONObject account = servers.http.seed.getJSONObject("core").getJSONObject("ftp");

    /**
     * Seeding Random with the size makes the content repeatable: the same size always yields the
     * same bytes.
     */
    private static byte[] bytes(int size) {
        byte[] b = new byte[size];
        new Random(size).nextBytes(b);
        return b;
    }

    private static File local(byte[] b) throws Exception {
        File f = File.createTempFile("upload", ".mp4");
        Files.write(f.toPath(), b);
        return f;
    }

    @Test
    public void resumesFromTheRemoteSize_refusesALargerRemoteFile_andReplacesWithoutResume() throws Exception {
        byte[] whole = bytes(3_000_000), small = bytes(1000);
        String remote = "/appUpload/t1/video/a.mp4";
        File onServer = new File(servers.ftpRoot, remote);
        onServer.getParentFile().mkdirs();
        Files.write(onServer.toPath(), Arrays.copyOf(whole, 1_000_000));   // a part left by a stopped upload
        final List<Long> progress = new ArrayList<>();
        FTPListener listener = new FTPListener() {
            public void onProgress(long p) {
                progress.add(p);
            }

            public void onUploadStatus(ContinueFTP.UploadStatus st) {
            }
        };
        ContinueFTP c = new ContinueFTP();
        // connectWithStatus returns the string "true" on success; the wrong-password test only
        // requires some other value.
        assertEquals("true", c.connectWithStatus("127.0.0.1", servers.ftpPort, account.getString("user"), account.getString("password")));
        assertEquals(ContinueFTP.UploadStatus.Upload_From_Break_Success, c.upload(local(whole).getPath(), remote, true, listener));
        assertArrayEquals(whole, Files.readAllBytes(onServer.toPath()));
        // whole percents, once each, from past the third already there up to 100
        assertEquals(Long.valueOf(34), progress.get(0));
        assertEquals(67, progress.size());

        // The remote file is now 3,000,000 bytes against a 1000-byte local file. Resuming is
        // refused, while uploading without resume overwrites the remote file.
        assertEquals(ContinueFTP.UploadStatus.Remote_Bigger_Local, c.upload(local(small).getPath(), remote, true, listener));
        assertEquals(ContinueFTP.UploadStatus.Upload_New_File_Success, c.upload(local(small).getPath(), remote, false, listener));
        c.disconnect();
        assertArrayEquals(small, Files.readAllBytes(onServer.toPath()));
    }

    @Test
    public void wrongPasswordIsNotAConnection() {
        assertNotEquals("true", new ContinueFTP().connectWithStatus("127.0.0.1", servers.ftpPort, account.getString("user"), "wrong"));
    }
}
