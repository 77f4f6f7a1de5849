/*
 * Tests AILog's level filter, tag and stack-trace formatting and tag interceptors through a
 * recording printer, which stores each line as "level tag message", and checks AndroidPrinter's
 * logcat output through ShadowLog.
 */
package com.quavador.lyra.ailog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quavador.lyra.ailog.formatter.stacktrace.ErrorStackTraceFormatter;
import com.quavador.lyra.ailog.formatter.tag.TraceableTagFormatter;
import com.quavador.lyra.ailog.interceptor.BlackListTagsFilterInterceptor;
import com.quavador.lyra.ailog.interceptor.WhiteListTagsFilterInterceptor;
import com.quavador.lyra.ailog.printer.AndroidPrinter;
import com.quavador.lyra.ailog.printer.IPrinter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AILogTest {

    private final List<String> lines = new ArrayList<>();
    /**
     * Each line is stored as the short level name, the tag and the message, for example "I T x=7
     * y=b".
     */
    private final IPrinter recorder = new IPrinter() {
        @Override
        public void println(int logLevel, String tag, String msg) {
            lines.add(LogLevel.getShortLevelName(logLevel) + " " + tag + " " + msg);
        }
    };

    /** In a sandbox of its own (a package list no other test uses), so AILog starts uninitialized. */
    @Test
    @Config(instrumentedPackages = "com.quavador.lyra.ailog.fresh")
    public void logsThroughEveryPrinterWithTraceableTag() {
        AILog.v("T", "before initialize");
        // Even before initialize, a verbose call is expected to reach logcat as is.
        assertEquals("before initialize", ShadowLog.getLogsForTag("T").get(0).msg);

        AILog.initialize(new LogConfiguration.Builder().setLogLevel(LogLevel.INFO).printStackTrace(1)
                .setTagFormatter(new TraceableTagFormatter()).build(), recorder, new AndroidPrinter());

        // Debug is below the INFO level set above, so it prints nothing.
        AILog.d("T", "below the level");
        // The frame is taken on the same source line as the log call, so its line number equals
        // the one the traceable tag adds, as in "T(AILogTest.java:N)".
        StackTraceElement i = new Throwable().getStackTrace()[0]; AILog.i("T", "x=%d y=%s", 7, "b");
        // With no arguments, "100%s" is printed as it is rather than formatted.
        StackTraceElement w = new Throwable().getStackTrace()[0]; AILog.w("T", "100%s");

        String tagI = "T(AILogTest.java:" + i.getLineNumber() + ")";
        String tagW = "T(AILogTest.java:" + w.getLineNumber() + ")";
        // A depth of 1 appends one "\n\tat " line with the caller's frame to the message.
        assertEquals(Arrays.asList("I " + tagI + " x=7 y=b\n\tat " + i, "W " + tagW + " 100%s\n\tat " + w), lines);
        assertEquals("x=7 y=b\n\tat " + i, ShadowLog.getLogsForTag(tagI).get(0).msg);

        AILog.updateLogLevel(LogLevel.DEBUG);
        AILog.d("T", "now shown");
        // Lowering the level to DEBUG at run time lets d through; it is the third recorded line.
        assertTrue(lines.get(2).startsWith("D T(AILogTest.java:"));
    }

    @Test
    public void tagListsFilterAndErrorFormatterTracesOnlyFromWarn() {
        AILog.initialize(new LogConfiguration.Builder().addInterceptor(new BlackListTagsFilterInterceptor("noisy"))
                .printStackTrace(2).setStackTraceFormatter(new ErrorStackTraceFormatter()).build(), recorder);
        AILog.d("noisy", "a");
        AILog.d("T", "b");
        AILog.w("T", "c");
        assertEquals(2, lines.size());
        // The error formatter adds no trace to a debug line, while the warn line gets one that
        // starts at this test class.
        assertEquals("D T b", lines.get(0));
        assertTrue(lines.get(1), lines.get(1).startsWith("W T c\n\tat " + AILogTest.class.getName() + "."));

        AILog.initialize(new LogConfiguration.Builder().addInterceptor(new WhiteListTagsFilterInterceptor("T")).build(), recorder);
        AILog.e("noisy", "d");
        AILog.e("T", "e");
        // With a whitelist of "T", "noisy" is dropped even at error level; only "E T e" is added.
        assertEquals(Arrays.asList("D T b", lines.get(1), "E T e"), lines);
    }

    @Test
    public void androidPrinterSplitsLongLinesForLogcat() {
        char[] text = new char[9000];
        Arrays.fill(text, 'x');
        new AndroidPrinter().println(LogLevel.INFO, "long", new String(text));

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("long");
        // 9000 characters are split into three logcat entries which, joined, give back the
        // original text.
        assertEquals(3, logs.size());
        assertEquals(new String(text), logs.get(0).msg + logs.get(1).msg + logs.get(2).msg);
    }
}
