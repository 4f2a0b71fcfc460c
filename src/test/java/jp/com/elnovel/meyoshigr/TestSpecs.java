package jp.com.elnovel.meyoshigr;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import jp.com.elnovel.meyoshigr.ksu.KSUParser;
import jp.com.elnovel.meyoshigr.model.structure.SpecValues;
import jp.com.elnovel.meyoshigr.utils.LocalFileManager;

/**
 * Test data: the device files that the device database stand-in ships serve as the specs the
 * tests load.
 */
public final class TestSpecs {
    public static final String DEVICES = "stubs/device-db-server/devices/";

    private TestSpecs() {
    }

    /** Copies a device file into <external storage>/Pachinko, where the app looks for .ksu files. */
    public static File copyToStorage(String name) throws IOException {
        File target = new File(LocalFileManager.getKSUFolder(), name);
        Files.copy(Paths.get(DEVICES + name), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return target;
    }

    /** Reads a device file into the application's shared SpecValues, as a load from storage does. */
    public static SpecValues load(String name) throws IOException {
        SpecValues specs = ((PachinkoApplication) RuntimeEnvironment.getApplication()).getSpecValues();
        try (InputStream in = new FileInputStream(DEVICES + name)) {
            new KSUParser().parser(in, specs);
        }
        return specs;
    }
}
