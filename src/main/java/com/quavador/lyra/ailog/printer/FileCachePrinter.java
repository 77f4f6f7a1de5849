/*
 * Writes log lines to a file on one background thread. println records the caller's thread and
 * time in a LogBody, queues it, and posts a drain task to a lazily started HandlerThread unless
 * the isRunning flag shows a drain is active. The drain appends every queued item to this
 * instance's file and reposts itself if more items arrived. On its first run with an existing
 * folder, it deletes subfolders and then the oldest files until the folder totals 50 MiB or less.
 */
package com.quavador.lyra.ailog.printer;

import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.quavador.lyra.ailog.LogLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class FileCachePrinter implements IPrinter{
	private static final String TAG = "FileCachePrinter";
	
    /**
     * Only LogBody.toString uses this, and that runs only inside the drain loop, so the formatter
     * is used by the cache thread alone.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    /** log cache queue */
    private Queue<LogBody> logQueue = new ConcurrentLinkedQueue<>();
    /** file cache thread loop */
    private HandlerThread cacheThreadLoop;
    /** cache handler */
    private Handler cacheHandler;

    private String cacheDir = "";
    private String cacheFName = "";
    /** log file cache volume. default 50M */
    private final long LOG_CACHE_SIZE = 50 * 1024 * 1024;
    /** running flag */
    private volatile boolean isRunning = false;

    private FileOutputStream fos;

    /**
     * Purge log file folder only once.
     */
    private volatile boolean isAlreadyFormat = false;

    static class Hold {
        static final FileCachePrinter instance = new FileCachePrinter();
    }

    public static final FileCachePrinter getInstance() {
        return Hold.instance;
    }

    /**
     * The file name holds the creation time in milliseconds, as in log-<millis>.log, so each
     * process run writes to its own file.
     */
    private FileCachePrinter() {
        cacheFName = "log-" + System.currentTimeMillis() + ".log";
    }

    @Override
    public void println(int logLevel, String tag, String msg) {
        // The LogBody is built here, on the calling thread, so its thread id, thread name and
        // timestamp describe the logger rather than the cache thread.
        logQueue.offer(new LogBody(logLevel, tag, msg));
        startPrint();
    }

    /**
     * Open cache thread. Read the task in the queue and output it to the file.
     */
    private void startPrint() {
        // While a drain is active, its final recheck of the queue picks up this item, so no second
        // post is needed.
        if (isRunning) {
            return;
        }

        getCacheHandler().post(cacheRunnable);
    }

    private Runnable cacheRunnable = new Runnable() {

        @Override
        public void run() {
            if (TextUtils.isEmpty(getCacheDir())) {
                Log.e(TAG, "log cache dir not exists.");
                return;
            }

            // This is set only after the folder check, so when no folder is found the flag stays
            // false and every later println posts the task again.
            isRunning = true;

            File dir = new File(getCacheDir());
            if (!dir.exists() || !dir.isDirectory()) {
                dir.mkdirs();
            }

            formatCacheDir(dir);

            boolean failed = false;
            try {
                // The second argument opens the file in append mode, so output from earlier drains
                // in the same file is kept.
                fos = new FileOutputStream(dir.getAbsoluteFile()
                        + File.separator + cacheFName, true);

                LogBody item;
                while ((item = logQueue.poll()) != null) {
                    fos.write(item.toString().getBytes());
                    fos.write("\r\n \r\n".getBytes());
                }
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            } finally {
                if (fos != null) {
                    try {
                        fos.flush();
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Drops duplicate posts first, then reposts if items arrived during the drain. A failed
                // drain (e.g. the file cannot be opened) leaves them queued, so it tries again after a pause.
                getCacheHandler().removeCallbacksAndMessages(null);
                if (!logQueue.isEmpty()) {
                    getCacheHandler().postDelayed(this, failed ? 1000 : 0);
                } else {
                    isRunning = false;
                    // An item queued after the check above saw isRunning still true and posted nothing.
                    if (!logQueue.isEmpty()) {
                        startPrint();
                    }
                }
            }
        }
    };

    /**
     * Synchronized so that concurrent callers start only one HandlerThread; posted tasks then run
     * one at a time on that thread's Looper.
     */
    private synchronized Handler getCacheHandler() {
        if (cacheHandler == null) {
            cacheThreadLoop = new HandlerThread("file_cache_printer");
            cacheThreadLoop.start();
            cacheHandler = new Handler(cacheThreadLoop.getLooper());
        }

        return cacheHandler;
    }

    private String getCacheDir() {
        // Defaults to etc/lyra/log under external storage when no folder was set. If that lookup
        // throws, the value stays empty and the drain logs an error.
        if (TextUtils.isEmpty(cacheDir)) {
            try {
                cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + "etc" + File.separator + "lyra"
                        + File.separator + "log";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return cacheDir;
    }
    
    public void setCacheDir(String cacheDir) {
    	this.cacheDir = cacheDir;
    }

    /**
     * Clean up files on time and clear the log files in excess of the cache limit.
     * @param cacheDir
     */
    private void formatCacheDir(File cacheDir) {
        if (isAlreadyFormat) {
            return;
        }

        if (cacheDir == null || !cacheDir.exists() || !cacheDir.isDirectory()) {
            return;
        }

        // Set before the scan, so pruning runs only once per instance even if a later step throws.
        isAlreadyFormat = true;

        File[] fileList = cacheDir.listFiles();
        // Sorted oldest first, so the deletion loop below removes the least recently modified
        // files first.
        sort(fileList);

        long dirSize = 0;
        int index = 0;
        // The first pass sums plain file sizes and deletes every subfolder outright, so subfolders
        // never count toward the limit.
        for (int i = 0; i < fileList.length; i++) {
            File item = fileList[i];
            if (item.isFile()) {
                dirSize += item.length();
            } else if (item.isDirectory()) {
                try {
                    deleteDir(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Example with the 52,428,800-byte limit: files of 30, 15 and 10 MiB, oldest first, total
        // 55 MiB. Deleting the 30 MiB file leaves 25 MiB, and the loop stops.
        for (; dirSize > LOG_CACHE_SIZE && index < fileList.length; index++) {
            File delFile = fileList[index];
            if (delFile == null || !delFile.exists()) {
                continue;
            }

            if (delFile.isFile()) {
                dirSize -= delFile.length();
                delFile.delete();
            }
        }
    }

    /**
     * sort by last modified time
     */
    private void sort(File[] fileList) {
        Arrays.sort(fileList, new Comparator<File>() {
            public int compare(File f1, File f2) {
                // Returning the sign of the long difference, rather than casting it to int, keeps
                // large millisecond gaps from overflowing into the wrong order.
                long diff = f1.lastModified() - f2.lastModified();
                if (diff > 0)
                    return 1;
                else if (diff == 0)
                    return 0;
                else
                    return -1;
            }

            public boolean equals(Object obj) {
                return true;
            }
        });
    }

    /**
     * Deletes depth-first, children before their parent, because File.delete does not remove a
     * folder that still has entries.
     */
    private void deleteDir(File delDir) {
        if (delDir == null) {
            return;
        }

        if (delDir.isFile()) {
            delDir.delete();
        } else if (delDir.isDirectory()) {
            File[] files = delDir.listFiles();
            for (int i = 0; i < files.length; i++) {
                File item = files[i];
                if (item.isFile()) {
                    item.delete();
                } else if (item.isDirectory()) {
                    deleteDir(item);
                }
            }
            delDir.delete();
        }
    }

    private class LogBody {
        int level;
        String tag;
        String msg;
        long tid;
        String tName;
        Date logTime;

        LogBody(int level, String tag, String msg) {
            this.level = level;
            this.tag = tag;
            this.msg = msg;
            tid = Thread.currentThread().getId();
            tName = Thread.currentThread().getName();
            logTime = new Date();
        }

        @Override
        public String toString() {
            return sdf.format(logTime) + "  " + tName + "(" + tid + ")  "
                    + LogLevel.getShortLevelName(level) + "  " + tag + ":  "
                    + msg;
        }
    }
}
