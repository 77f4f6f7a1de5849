/*
 * Tests FileCachePrinter through AILog: lines are written on the printer's own thread into one
 * log-N.log file in the cache folder, and the tests poll that folder until the expected text shows
 * up. The second test makes the folder impossible to create, then checks that the writer thread
 * mostly waits instead of staying runnable, and that the queued line is written once the path
 * becomes usable, with no new log call.
 */
package com.quavador.lyra.ailog;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quavador.lyra.ailog.printer.FileCachePrinter;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileCachePrinterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesLinesIntoLogFileInCacheFolder() throws Exception {
        File dir = tmp.newFolder("log");
        // The printer is one shared instance, so each test sets its own cache folder before use.
        FileCachePrinter printer = FileCachePrinter.getInstance();
        printer.setCacheDir(dir.getAbsolutePath());
        AILog.initialize(new LogConfiguration.Builder().build(), printer);

        AILog.e("T", "first");
        AILog.w("T", "second");

        String text = "";
        // Polls for up to about 5 s, because writes happen off the test thread.
        for (int i = 0; i < 100 && !(text.contains("E  T:  first") && text.contains("W  T:  second")); i++) {
            Thread.sleep(50);
            File[] files = dir.listFiles();
            // Exactly one file is expected; anything else counts as no text yet.
            text = files.length == 1 ? new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8) : "";
        }
        assertTrue(text, text.contains("E  T:  first") && text.contains("W  T:  second"));
        assertTrue(dir.listFiles()[0].getName().matches("log-\\d+\\.log"));
    }

    /** The folder's path runs through a plain file, so the log file cannot be opened until that file goes. */
    @Test
    public void waitsWithoutSpinningWhileFileCannotBeOpenedAndWritesLaterWithoutNewLog() throws Exception {
        File blocker = tmp.newFile("blocker");
        // The folder lies under a plain file, so it cannot be created and the log file cannot be
        // opened.
        File dir = new File(blocker, "log");
        FileCachePrinter printer = FileCachePrinter.getInstance();
        printer.setCacheDir(dir.getAbsolutePath());
        AILog.initialize(new LogConfiguration.Builder().build(), printer);

        AILog.e("T", "queued");
        Thread.sleep(200);
        Thread cache = null;
        // The writer thread is found by its name, file_cache_printer.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("file_cache_printer")) {
                cache = t;
            }
        }
        int running = 0;
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            running += cache.getState() == Thread.State.RUNNABLE ? 1 : 0;
        }
        // The state is sampled 20 times at 10 ms apart; fewer than 10 runnable samples shows the
        // thread mostly waits.
        assertTrue("cache thread runnable in " + running + " of 20 looks", running < 10);

        assertTrue(blocker.delete());
        // Deleting the blocking file makes the path usable, and advancing the system clock by one
        // second lets any wait measured on that clock run out.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        String text = "";
        for (int i = 0; i < 100 && !text.contains("E  T:  queued"); i++) {
            Thread.sleep(50);
            File[] files = dir.listFiles();
            // listFiles gives null while the folder does not exist yet, so null counts as no text.
            text = files != null && files.length == 1 ? new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8) : "";
        }
        assertTrue(text, text.contains("E  T:  queued"));
    }
}
