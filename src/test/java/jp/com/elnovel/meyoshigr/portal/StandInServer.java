package jp.com.elnovel.meyoshigr.portal;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs a copy of the device database stand-in (stubs/device-db-server) on 127.0.0.1 for one test
 * class, and points PachinkoPortal at it.
 */
public final class StandInServer {
    public static final String USER = "tester";
    public static final String PASSWORD = "secret";

    private static Process sProcess;
    private static String sUrl;

    private StandInServer() {
    }

    /** Starts the stand-in on a free port and reads its address from what it prints. */
    public static void start() throws IOException {
        sProcess = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/device-db-server/DeviceDbServer.java", "0", USER, PASSWORD)
                .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(sProcess.getInputStream()));
        Pattern address = Pattern.compile("http://127\\.0\\.0\\.1:\\d+");
        for (String line = out.readLine(); line != null; line = out.readLine()) {
            Matcher m = address.matcher(line);
            if (m.find()) {
                sUrl = m.group();
                return;
            }
        }
        stop();
        throw new IOException("The device database stand-in did not start");
    }

    public static void stop() {
        if (sProcess != null) {
            sProcess.destroy();
        }
    }

    /** Points PachinkoPortal at the running copy, with the account it accepts. */
    public static void point() {
        PachinkoPortal.sBaseUrl = sUrl;
        PachinkoPortal.sUser = USER;
        PachinkoPortal.sPassword = PASSWORD;
    }

    /** An address on 127.0.0.1 where no server listens. */
    public static String deadUrl() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }
}
