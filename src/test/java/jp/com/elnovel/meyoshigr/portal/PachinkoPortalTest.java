/*
 * Checks how PachinkoPortal reports failures against three servers: the DeviceDbServer process
 * that StandInServer runs for the whole class, a local HttpServer that answers every path with an
 * HTML page, and a loopback port with no listener. The static sBaseUrl, sUser and sPassword are
 * shared by every test and reset by StandInServer.point before each one, so a test can change them
 * without affecting the next. The process is started once before the first test and destroyed
 * after the last.
 */
package jp.com.elnovel.meyoshigr.portal;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import jp.com.elnovel.meyoshigr.model.structure.SpecValues;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

/** The error paths of the device database client, against the stand-in started for this class. */
@RunWith(RobolectricTestRunner.class)
public class PachinkoPortalTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own PachinkoPortal;
     * only the static settings carry over.
     */
    private final PachinkoPortal mPortal = new PachinkoPortal();

    @BeforeClass
    public static void startStandIn() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopStandIn() {
        StandInServer.stop();
    }

    @Before
    public void pointAtStandIn() {
        StandInServer.point();
    }

    @Test
    public void refusedLoginIsFalseAndLaterRequestsAreRefused() throws Exception {
        // A wrong password, then the right password with another user: DeviceDbServer answers
        // login false to either mismatch, and login returns false.
        PachinkoPortal.sPassword = "wrong";
        assertFalse(mPortal.login());
        PachinkoPortal.sPassword = StandInServer.PASSWORD;
        PachinkoPortal.sUser = "someone";
        assertFalse(mPortal.login());

        // Without a successful login these requests are refused as well, and the portal raises
        // HttpServerNetworkException.
        assertThrows(Errors.HttpServerNetworkException.class, () -> mPortal.getSupportedDevices(1));
        assertThrows(Errors.HttpServerNetworkException.class, () -> mPortal.parser(101, new SpecValues()));
    }

    @Test
    public void malformedAnswersAreWrongFormat() throws Exception {
        // Port 0 on the loopback address lets the system pick a free port; every path answers 200
        // with an HTML page instead of what the portal expects.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] page = "<html>not the device database</html>\n".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        try {
            // Points the portal at this server; the next test's @Before puts the StandInServer
            // address back.
            PachinkoPortal.sBaseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
            assertThrows(Errors.HttpServerWrongFormatException.class, mPortal::login);
            assertThrows(Errors.HttpServerWrongFormatException.class, () -> mPortal.getSupportedDevices(1));
            assertThrows(Errors.HttpServerWrongFormatException.class, () -> mPortal.searchDevices("CR"));
            assertThrows(Errors.HttpServerWrongFormatException.class, () -> mPortal.parser(101, new SpecValues()));
        } finally {
            // Stopped in finally with no delay, so the port is released even when an assertion
            // fails.
            server.stop(0);
        }
    }

    @Test
    public void noServerFailsLoginAsWrongFormatAndTheRestAsNetwork() throws Exception {
        // deadUrl binds a free loopback port and closes the socket, so nothing listens there;
        // login then fails with HttpServerWrongFormatException, while the other calls fail with
        // HttpServerNetworkException.
        PachinkoPortal.sBaseUrl = StandInServer.deadUrl();
        assertThrows(Errors.HttpServerWrongFormatException.class, mPortal::login);
        assertThrows(Errors.HttpServerNetworkException.class, () -> mPortal.getSupportedDevices(1));
        assertThrows(Errors.HttpServerNetworkException.class, () -> mPortal.searchDevices("CR"));
        assertThrows(Errors.HttpServerNetworkException.class, () -> mPortal.parser(101, new SpecValues()));
    }
}
