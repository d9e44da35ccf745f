/*
 * Logs in with connectWithStatus. upload then builds the remote folders, takes a start offset from
 * the server's SIZE reply when resuming, and streams the file by STOR or APPE, reporting whole
 * percents and one final status. uploading and _continue are the only state it shares with
 * disconnect.
 */
package com.zalsatia.ftp;

import com.zalsatia.util.FTPListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * One FTP connection that uploads a file, resuming from the size already on the server. upload
 * runs on the caller's thread; disconnect may come from another thread and stops the copy.
 */
public class ContinueFTP {

    /**
     * From_Break values mean the copy started past byte 0; New_File values mean it started at 0,
     * including a resume that found no remote file.
     */
    public enum UploadStatus {
        Create_Directory_Fail,
        Remote_Bigger_Local,
        Upload_New_File_Success,
        Upload_New_File_Failed,
        Upload_From_Break_Success,
        Upload_From_Break_Failed
    }

    /**
     * Cleared by a disconnect that comes while an upload runs (a user stop): the copy stops at the
     * next block, and FTP reports a cancel instead of a failure.
     */
    public volatile boolean _continue = true;
    /**
     * True from the start of upload until its finally block; disconnect reads it to choose between
     * stopping the copy and closing the socket.
     */
    private volatile boolean uploading;

    private final FTPClient ftpClient = new FTPClient();

    /**
     * @return "true" once logged in, else the reason
     */
    public String connectWithStatus(String host, int port, String user, String pwd) {
        try {
            ftpClient.setControlEncoding("UTF-8");
            ftpClient.connect(host, port);
            // connect returns even when the greeting refuses the client, so the reply code is
            // checked, and the reply text is kept before disconnecting.
            if (!FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
                String reply = ftpClient.getReplyString();
                disconnect();
                return "refused " + reply;
            }
            if (!ftpClient.login(user, pwd)) {
                String reply = ftpClient.getReplyString();
                disconnect();
                return "login failed " + reply;
            }
            return "true";
        } catch (Exception e) {
            disconnect();
            return e.toString();
        }
    }

    public UploadStatus upload(String local, String remote, boolean resume, FTPListener listener) throws IOException {
        UploadStatus status;
        // Set before any remote work, so a disconnect during folder creation or SIZE also only
        // clears _continue.
        uploading = true;
        try {
            ftpClient.enterLocalPassiveMode();
            ftpClient.setFileType(org.apache.commons.net.ftp.FTP.BINARY_FILE_TYPE);
            File file = new File(local);
            // This throw skips onUploadStatus, but the finally block still clears uploading.
            if (!file.isFile()) {
                throw new IOException("no local file " + local);
            }
            if (!makeDirectories(remote)) {
                status = UploadStatus.Create_Directory_Fail;
            } else {
                // If the server holds 250 bytes of a 1000-byte file, offset 250 appends the rest;
                // with no remote file, SIZE fails and the offset is 0.
                long offset = resume ? remoteSize(remote) : 0;
                if (offset > file.length()) {
                    status = UploadStatus.Remote_Bigger_Local;
                } else if (offset > 0) {
                    status = copy(file, remote, offset, listener) ? UploadStatus.Upload_From_Break_Success : UploadStatus.Upload_From_Break_Failed;
                } else {
                    status = copy(file, remote, 0, listener) ? UploadStatus.Upload_New_File_Success : UploadStatus.Upload_New_File_Failed;
                }
            }
        } finally {
            uploading = false;
        }
        listener.onUploadStatus(status);
        return status;
    }

    /** Makes each folder of the remote path and leaves the working directory at "/". */
    private boolean makeDirectories(String remote) throws IOException {
        if (!ftpClient.changeWorkingDirectory("/")) {
            return false;
        }
        // For /news/a/clip.mp4 the parts are empty, news, a and clip.mp4; the empty lead is
        // skipped and the file name is never made a folder.
        String[] parts = remote.split("/");
        for (int i = 0; i < parts.length - 1; i++) {
            if (parts[i].isEmpty()) {
                continue;
            }
            if (!ftpClient.changeWorkingDirectory(parts[i])) {
                ftpClient.makeDirectory(parts[i]);
                if (!ftpClient.changeWorkingDirectory(parts[i])) {
                    return false;
                }
            }
        }
        // Ending at the root means a relative remote path given to STOR or APPE resolves the same
        // way it did here.
        return ftpClient.changeWorkingDirectory("/");
    }

    /** Size of the remote file from SIZE, 0 if it isn't there. */
    private long remoteSize(String remote) throws IOException {
        // 213 is the SIZE success code; a reply of "213 4096" gives 4096 once the code and space
        // are cut off.
        if (ftpClient.sendCommand("SIZE", remote) != 213) {
            return 0;
        }
        try {
            return Long.parseLong(ftpClient.getReplyString().substring(4).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private boolean copy(File file, String remote, long offset, FTPListener listener) throws IOException {
        // APPE when resuming, STOR otherwise; null means the server refused to open the transfer.
        OutputStream out = offset > 0 ? ftpClient.appendFileStream(remote) : ftpClient.storeFileStream(remote);
        if (out == null) {
            return false;
        }
        long total = file.length();
        long done = offset;
        // Starts at the resumed share, e.g. 25 for 250 of 1000 bytes. An empty file never enters
        // the loop, so the division there never sees 0.
        long percent = total == 0 ? 100 : done * 100 / total;
        InputStream in = new FileInputStream(file);
        try {
            if (offset > 0 && in.skip(offset) != offset) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                // Checked before each write, so a stop ends the copy within one 8 KiB block.
                if (!_continue) {
                    return false;
                }
                out.write(buffer, 0, n);
                done += n;
                // For 100000 bytes, the first 8192-byte block gives 8 and is reported; blocks that
                // leave the percent unchanged report nothing.
                long now = done * 100 / total;
                if (now != percent) {
                    percent = now;
                    listener.onProgress(percent);
                }
            }
            // The stream is closed before completePendingCommand reads the server's transfer
            // result; out is then set to null so the finally block does not close it again.
            out.close();
            out = null;
            return _continue && ftpClient.completePendingCommand();
        } finally {
            in.close();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public void disconnect() {
        if (uploading) {
            _continue = false;   // the copy stops at its next block; FTP disconnects once it has
            return;
        }
        try {
            if (ftpClient.isConnected()) {
                ftpClient.disconnect();
            }
        } catch (Exception ignored) {
        }
    }
}
