package com.velrobex.google.eternity;

import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU facts as Android exposes them: frequencies in kHz from cpu0's cpufreq files, 0 where a file is
 * missing or does not parse; the name from /proc/cpuinfo, "" where it has none.
 */
public class UECPUTools {
    private static final String TAG = "UE-Java-CPUTools";
    private static final String CPU_FREQ_DIR = "/sys/devices/system/cpu/cpu0/cpufreq/";

    public static int GetCurCpuFreq() {
        return readFreq("scaling_cur_freq");
    }

    public static int GetMaxCpuFreq() {
        return readFreq("cpuinfo_max_freq");
    }

    public static int GetMinCpuFreq() {
        return readFreq("cpuinfo_min_freq");
    }

    private static int readFreq(String fileName) {
        try (BufferedReader reader = new BufferedReader(new FileReader(CPU_FREQ_DIR + fileName))) {
            return Integer.parseInt(reader.readLine().trim());
        } catch (Exception e) {
            Log.e(TAG, "readFreq " + fileName + ": " + e);
            return 0;
        }
    }

    /** The Hardware line of /proc/cpuinfo, else its model name line. */
    public static String GetCpuName() {
        String modelName = "";
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware")) {
                    return line.substring(line.indexOf(':') + 1).trim();
                }
                if (modelName.isEmpty() && line.startsWith("model name")) {
                    modelName = line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "GetCpuName: " + e);
        }
        return modelName;
    }
}
