/*
 * Checks MainActivity's CPU getters against the host's own cpufreq files and /proc/cpuinfo, which
 * the test reads directly.
 */
package com.velrobex.google.eternity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UECPUToolsTest {
    /**
     * Follows the same rule as the getters: a missing file counts as 0.
     */
    private static int hostFreq(String name) throws Exception {
        File file = new File("/sys/devices/system/cpu/cpu0/cpufreq/" + name);
        return file.exists() ? Integer.parseInt(Files.readAllLines(file.toPath()).get(0).trim()) : 0;
    }

    @Test
    public void cpuInfoIsReadFromTheDevice() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(hostFreq("cpuinfo_max_freq"), MainActivity.GetMaxCpuFreq());
        assertEquals(hostFreq("cpuinfo_min_freq"), MainActivity.GetMinCpuFreq());
        // The current frequency can change between reads, so only zero versus non-zero is
        // compared.
        int cur = MainActivity.GetCurCpuFreq();
        assertTrue(hostFreq("scaling_cur_freq") == 0 ? cur == 0 : cur > 0);

        String name = MainActivity.GetCurCpuName();
        List<String> cpuinfo = Files.readAllLines(Paths.get("/proc/cpuinfo"));
        boolean hasHardware = cpuinfo.stream().anyMatch(line -> line.startsWith("Hardware"));
        // A Hardware line takes precedence over model name, so the expected key depends on whether
        // a Hardware line exists.
        String key = hasHardware ? "Hardware" : "model name";
        // An empty name is allowed only when no line has that key; otherwise some line with that
        // key must end with a colon, a space and the name.
        assertTrue(name.isEmpty()
                ? cpuinfo.stream().noneMatch(line -> line.startsWith(key))
                : cpuinfo.stream().anyMatch(line -> line.startsWith(key) && line.endsWith(": " + name)));
    }
}
