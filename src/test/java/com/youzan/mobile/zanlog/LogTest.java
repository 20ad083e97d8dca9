package com.youzan.mobile.zanlog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LogTest {

    @Test
    public void writesInfoAndErrorsToTodaysCsvFileButNotDebug() throws Exception {
        Log.init(RuntimeEnvironment.getApplication());

        Log.debug("Pay", "debug only");
        Log.info("Pay", "order %s paid", "E001");
        Log.errorWithThrowable("Pay", new IllegalStateException("printer offline"), "print failed");

        File file = new File(Log.getLogFilePath(),
                "zanlog_" + new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date()) + ".csv");
        String content = "";
        for (int i = 0; i < 100 && !content.contains("printer offline"); i++) {
            Thread.sleep(20);
            content = file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        }
        assertTrue(content.contains(" [ INFO ] , [ Pay ] ,order E001 paid"));
        assertTrue(content.contains(" [ ERROR ] , [ Pay ] ,print failed : java.lang.IllegalStateException: printer offline"));
        assertFalse(content.contains("debug only"));
    }
}
