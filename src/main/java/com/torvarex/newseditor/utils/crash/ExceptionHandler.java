/*
 * init must run with a Context before any crash, because uncaughtException reads that context to
 * find the files directory. The single instance remembers whichever handler was installed before
 * it.
 */
package com.torvarex.newseditor.utils.crash;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全局异常处理：未捕获的异常写入 files/crash/ 下的日志，再交给系统原来的处理
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final ExceptionHandler instance = new ExceptionHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    public static ExceptionHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // This check keeps a second init from saving this handler as its own predecessor, which
        // would make uncaughtException call itself endlessly.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            File dir = new File(context.getFilesDir(), "crash");
            dir.mkdirs();
            String name = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + ".log";
            PrintWriter out = new PrintWriter(new FileWriter(new File(dir, name)));
            out.println("thread: " + thread.getName());
            ex.printStackTrace(out);
            out.close();
        } catch (Exception e) {
            Log.e("ExceptionHandler", "crash log not written", e);
        }
        // The earlier handler is called last, so whatever handled crashes before init still runs.
        // If there was none, handling ends here.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
