package jp.com.elnovel.meyoshigr.portal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import jp.com.elnovel.meyoshigr.ksu.KSUParser;
import jp.com.elnovel.meyoshigr.ksu.KSUWrongFormatException;
import jp.com.elnovel.meyoshigr.model.structure.SpecFieldInfo;
import jp.com.elnovel.meyoshigr.model.structure.SpecValues;
import jp.com.elnovel.meyoshigr.utils.Debug;
import jp.com.elnovel.meyoshigr.utils.Utils;

/**
 * HTTP client of the device database. login() starts a session that the server keeps in a cookie;
 * the CookieManager installed by PachinkoApplication sends it with every later request. Login
 * answers and device lists are JSON; a device's details are its .ksu text in Shift_JIS.
 */
public class PachinkoPortal {
    /**
     * Where the device database is, and the account login() signs in with. They point at the
     * stand-in in stubs/device-db-server.
     */
    public static String sBaseUrl = "http://127.0.0.1:8080";
    public static String sUser = "meyoshi";
    public static String sPassword = "pachinko";

    private static final int TIMEOUT_MS = 15000;

    /**
     * Returns false when the server denies the account. A failed connection, a refused request or
     * an unreadable answer is thrown as HttpServerWrongFormatException.
     */
    public boolean login() throws Errors.HttpServerWrongFormatException {
        try {
            String body = "user=" + URLEncoder.encode(sUser, "UTF-8")
                    + "&password=" + URLEncoder.encode(Utils.md5(sPassword), "UTF-8");
            JSONObject answer = new JSONObject(new String(request("/login", body), "UTF-8"));
            return answer.getBoolean("login");
        } catch (Errors.HttpServerNetworkException | IOException e) {
            throw new Errors.HttpServerWrongFormatException("Cannot login: " + e.getMessage(), e);
        } catch (JSONException e) {
            throw new Errors.HttpServerWrongFormatException("Wrong login answer: " + e.getMessage(), e);
        }
    }

    /**
     * Page numbers start at 1. A page past the end gives an empty list.
     */
    public List<SpecFieldInfo> getSupportedDevices(int page)
            throws Errors.HttpServerWrongFormatException, Errors.HttpServerNetworkException {
        return toDevices(request("/devices?page=" + page, null));
    }

    /**
     * The devices whose name contains keyword.
     */
    public List<SpecFieldInfo> searchDevices(String keyword)
            throws Errors.HttpServerWrongFormatException, Errors.HttpServerNetworkException {
        try {
            return toDevices(request("/search?keyword=" + URLEncoder.encode(keyword, "UTF-8"), null));
        } catch (IOException e) {
            throw new Errors.HttpServerNetworkException("Cannot encode keyword: " + e.getMessage(), e);
        }
    }

    /**
     * Fetches the device's .ksu text and reads it into settings with KSUParser: basic values,
     * states, heso and den chu rows, payout rows.
     */
    public void parser(int kisyuId, SpecValues settings)
            throws Errors.HttpServerWrongFormatException, Errors.HttpServerNetworkException {
        byte[] ksu = request("/device?id=" + kisyuId, null);
        try {
            new KSUParser().parser(new ByteArrayInputStream(ksu), settings);
        } catch (KSUWrongFormatException e) {
            throw new Errors.HttpServerWrongFormatException("Wrong device details: " + e.getMessage(), e);
        } catch (IOException e) {
            throw new Errors.HttpServerNetworkException("Cannot read device details: " + e.getMessage(), e);
        }
    }

    /**
     * GET, or POST of a form when body is not null. Only an HTTP 200 answer is returned.
     */
    private byte[] request(String path, String body) throws Errors.HttpServerNetworkException {
        HttpURLConnection connection = null;
        try {
            Debug.normal("PORTAL: %s", path);
            connection = (HttpURLConnection) new URL(sBaseUrl + path).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream os = connection.getOutputStream();
                os.write(body.getBytes("UTF-8"));
                os.close();
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new Errors.HttpServerNetworkException("Request refused: HTTP " + code, null);
            }
            InputStream is = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = is.read(buffer)) != -1) {
                answer.write(buffer, 0, read);
            }
            is.close();
            return answer.toByteArray();
        } catch (IOException e) {
            throw new Errors.HttpServerNetworkException("Cannot connect: " + e.getMessage(), e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Reads {"devices": [...]}, one object per device with the SpecFieldInfo field names.
     */
    private List<SpecFieldInfo> toDevices(byte[] json) throws Errors.HttpServerWrongFormatException {
        List<SpecFieldInfo> devices = new ArrayList<>();
        try {
            JSONArray list = new JSONObject(new String(json, "UTF-8")).getJSONArray("devices");
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                SpecFieldInfo device = new SpecFieldInfo();
                device.setKisyuId(item.getLong("kisyuId"));
                device.setName(item.getString("name"));
                device.setNormal(item.getDouble("normal"));
                device.setTujyouDay(item.getInt("tujyouDay"));
                device.setHighProbably(item.getDouble("highProbably"));
                device.setProbablyVariation(item.getInt("probablyVariation"));
                device.setStLimit(item.getDouble("stLimit"));
                device.setPowerRate(item.getDouble("powerRate"));
                device.setAtaka1(item.getDouble("ataka1"));
                device.setAtaka2(item.getDouble("ataka2"));
                device.setKadouDay(item.getInt("kadouDay"));
                device.setKadouHuman(item.getInt("kadouHuman"));
                device.setKatenRate(item.getDouble("katenRate"));
                device.setDensapoRate(item.getDouble("densapoRate"));
                device.setKoukanRate(item.getDouble("koukanRate"));
                device.setKasidamaRate(item.getDouble("kasidamaRate"));
                device.setDenRate(item.getInt("denRate"));
                device.setDenRateT(item.getInt("denRateT"));
                device.setHesoShouka(item.getInt("hesoShouka"));
                device.setDenShouka(item.getInt("denShouka"));
                devices.add(device);
            }
        } catch (JSONException | IOException e) {
            throw new Errors.HttpServerWrongFormatException("Wrong device list: " + e.getMessage(), e);
        }
        return devices;
    }
}
