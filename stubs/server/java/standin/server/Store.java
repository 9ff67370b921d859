// Stand-in for the app's HTTP API server, which can't be had: the server's state, in memory.
// Every answer is computed from it. All methods are synchronized; lists handed out are copies, and
// the reply classes carry the field names of the app's DTO classes.
package standin.server;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class Store {
    /** Handwriting erases a new user may make. */
    public static final int NEW_USER_ERASES = 20;

    public static final class User {
        public final String id;
        public final String account;
        public String token, refreshToken;
        public int printMileage;
        public int erasesLeft = NEW_USER_ERASES;

        User(String id, String account) {
            this.id = id;
            this.account = account;
        }
    }

    /** Shape of RefreshToken. */
    public static final class Tokens {
        public String token, refreshToken;
    }

    /** Shape of BindingDeviceBean; also how synchronizerDevice's list is read. */
    public static final class BindingDevice {
        public String deviceSn, deviceMac, bluetoothName, firmwareVersion;
        public int whetherOnline;
        public String latestTime, ip;
        public Integer administrator;
    }

    /** Shape of DeviceMembersBean. */
    public static final class DeviceMember {
        public String userId, userName, userPhone, userImg;
        public int administrator, isSelf;
    }

    /** Shape of TypefaceInfo. */
    public static final class Typeface {
        public long typefaceId;
        public String typefaceName, typefaceUrl, typefaceThumbUrl;
    }

    /** Shape of WrittenEraseDataBean. */
    public static final class EraseResult {
        public String photo;
        public int remainingQuantity;
    }

    public static final class PrintData {
        public String userId, code;
        public int printNumber;
        public String fileName;
        public byte[] file;
    }

    /** A firmware package offered for a printer model; pushMode 0 asks, 1 is silent, 2 is forced. */
    public static final class Firmware {
        public final String model, version, fileName, md5;
        public final byte[] zip;
        public int pushMode;

        Firmware(String model, String version, byte[] zip) {
            this.model = model;
            this.version = version;
            this.zip = zip;
            this.fileName = model.replaceAll("[^A-Za-z0-9]+", "_") + "_" + version + ".zip";
            try {
                this.md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(zip)));
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Shape of FirmwareInfo. */
    public static final class FirmwareInfo {
        public String url, md5;
        public boolean isForce, isUpdate;
    }

    /** Shape of UpgradeFirmwareInfo; pushMode -1 offers nothing. */
    public static final class UpgradeFirmwareInfo {
        public String firmwareMd5, firmwareUrl, firmwareVersion;
        public int pushMode = -1;
    }

    /** Shape of Advert; an imgUrl starting with "/" is a file on this server (MainEndpoints). */
    public static final class Advert {
        public int tagId;
        public String imgUrl, jumpUrl, storeId;
    }

    /** A printer known to the server; members are user ids in binding order, the first is its admin. */
    private static final class Device {
        final BindingDevice info = new BindingDevice();
        final List<String> members = new ArrayList<>();
    }

    private static final Gson COPIER = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final Map<String, Integer> counts = new HashMap<>();
    private final List<Map<String, String>> dataCollections = new ArrayList<>();
    private final List<PrintData> printData = new ArrayList<>();
    private final List<Map<String, String>> afterSales = new ArrayList<>();
    private final List<Typeface> typefaces = new ArrayList<>();
    private final Map<String, Firmware> firmware = new LinkedHashMap<>();
    private final Map<String, String> printerModels = new HashMap<>();
    private final Set<String> usableSns = new HashSet<>();
    private final List<Advert> banners = new ArrayList<>();
    private Advert storeBanner;
    private String recommended = "0";
    private long nextId = 1;

    // ---- users and tokens

    /** Creates the user on first use, issues new tokens and returns {token, refreshToken, userId}. */
    public synchronized String[] signIn(String account) {
        User user = users.computeIfAbsent(account, a -> new User(String.valueOf(nextId++), a));
        issue(user);
        return new String[]{user.token, user.refreshToken, user.id};
    }

    public synchronized User user(String account) {
        return users.get(account);
    }

    synchronized User userByToken(String token) {
        return byToken.get(token);
    }

    /** Makes a token unknown (as if it had expired); its refresh token still works. */
    public synchronized void expireToken(String token) {
        byToken.remove(token);
    }

    /** New tokens for a refresh token and the last token issued with it, or a Failure. */
    synchronized Tokens refresh(String token, String refreshToken) {
        for (User user : users.values()) {
            if (refreshToken.equals(user.refreshToken) && token.equals(user.token)) {
                issue(user);
                Tokens tokens = new Tokens();
                tokens.token = user.token;
                tokens.refreshToken = user.refreshToken;
                return tokens;
            }
        }
        // Not 5005, so that the refresh call itself never asks for another refresh.
        throw new ApiServer.Failure(5013, "invalid refresh token");
    }

    private void issue(User user) {
        byToken.remove(user.token);
        user.token = randomToken();
        user.refreshToken = randomToken();
        byToken.put(user.token, user);
    }

    private String randomToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    // ---- print mileage

    synchronized int printMileage(User user) { return user.printMileage; }

    synchronized int setPrintMileage(User user, int mileage) { return user.printMileage = mileage; }

    synchronized int addPrintMileage(User user, int printNumber) { return user.printMileage += printNumber; }

    /** Marks a bound printer on- or offline and adds the mileage sent along; returns the user's mileage. */
    synchronized int connecting(User user, String mac, String sn, String firmwareVersion, boolean connected, int printMileage) {
        Device device = devices.get(mac);
        if (device != null) {
            device.info.whetherOnline = connected ? 1 : 0;
            device.info.latestTime = now();
            if (sn != null) device.info.deviceSn = sn;
            if (firmwareVersion != null) device.info.firmwareVersion = firmwareVersion;
        }
        return user.printMileage += printMileage;
    }

    // ---- device bindings

    /**
     * Binds the user to the printer, adding or updating it by mac. With replace (the app's
     * whetherRemove "1") the other members are dropped first, so the user becomes its admin.
     */
    public synchronized BindingDevice bind(User user, String mac, String sn, String firmwareVersion, String bluetoothName, boolean replace) {
        Device device = devices.computeIfAbsent(mac, m -> new Device());
        device.info.deviceMac = mac;
        if (sn != null) device.info.deviceSn = sn;
        if (firmwareVersion != null) device.info.firmwareVersion = firmwareVersion;
        if (bluetoothName != null) device.info.bluetoothName = bluetoothName;
        device.info.latestTime = now();
        if (replace) {
            device.members.clear();
        }
        if (!device.members.contains(user.id)) {
            device.members.add(user.id);
        }
        return view(device, user);
    }

    public synchronized List<BindingDevice> bindingList(User user) {
        List<BindingDevice> list = new ArrayList<>();
        for (Device device : devices.values()) {
            if (device.members.contains(user.id)) {
                list.add(view(device, user));
            }
        }
        return list;
    }

    /** Removes the user's binding; returns how many were removed (0 or 1). */
    synchronized int unbind(User user, String mac) {
        Device device = devices.get(mac);
        if (device == null || !device.members.contains(user.id)) {
            return 0;
        }
        unbindId(device, user.id);
        return 1;
    }

    /** Binds every device of the app's list that carries a mac; returns the user's list after the merge. */
    synchronized List<BindingDevice> synchronize(User user, BindingDevice[] sent) {
        for (BindingDevice b : sent) {
            if (b != null && b.deviceMac != null && !b.deviceMac.isEmpty()) {
                bind(user, b.deviceMac, b.deviceSn, b.firmwareVersion, b.bluetoothName, false);
                Device device = devices.get(b.deviceMac);
                if (b.ip != null) device.info.ip = b.ip;
                if (b.latestTime != null) device.info.latestTime = b.latestTime;
            }
        }
        return bindingList(user);
    }

    synchronized List<DeviceMember> members(User user, String mac) {
        Device device = memberDevice(user, mac);
        List<DeviceMember> list = new ArrayList<>();
        for (String id : device.members) {
            User member = users.values().stream().filter(u -> u.id.equals(id)).findFirst().orElseThrow();
            DeviceMember m = new DeviceMember();
            m.userId = id;
            m.userName = member.account;
            m.userPhone = member.account;
            m.administrator = id.equals(device.members.get(0)) ? 1 : 0;
            m.isSelf = id.equals(user.id) ? 1 : 0;
            list.add(m);
        }
        return list;
    }

    /** The admin may remove anyone; a member may remove only themself. */
    synchronized boolean removeMember(User user, String memberId, String mac) {
        Device device = memberDevice(user, mac);
        if (!memberId.equals(user.id) && !user.id.equals(device.members.get(0))) {
            throw new ApiServer.Failure(ApiServer.REFUSED, "only the administrator can remove members");
        }
        if (!device.members.contains(memberId)) {
            throw new ApiServer.Failure(ApiServer.REFUSED, "not a member of this device");
        }
        unbindId(device, memberId);
        return true;
    }

    synchronized boolean transferManagement(User user, String memberId, String mac) {
        Device device = memberDevice(user, mac);
        if (!user.id.equals(device.members.get(0))) {
            throw new ApiServer.Failure(ApiServer.REFUSED, "only the administrator can transfer management");
        }
        if (!device.members.remove(memberId)) {
            throw new ApiServer.Failure(ApiServer.REFUSED, "not a member of this device");
        }
        device.members.add(0, memberId);
        return true;
    }

    private void unbindId(Device device, String memberId) {
        device.members.remove(memberId);
        if (device.members.isEmpty()) {
            devices.remove(device.info.deviceMac);
        }
    }

    private Device memberDevice(User user, String mac) {
        Device device = devices.get(mac);
        if (device == null || !device.members.contains(user.id)) {
            throw new ApiServer.Failure(ApiServer.REFUSED, "device not bound to this account");
        }
        return device;
    }

    private static BindingDevice view(Device device, User user) {
        BindingDevice b = COPIER.fromJson(COPIER.toJson(device.info), BindingDevice.class);
        b.administrator = user.id.equals(device.members.get(0)) ? 1 : 0;
        return b;
    }

    // ---- counters and collected data

    /** Adds one to the count of (type, detailsId, groupId, moduleId) and returns it. */
    synchronized int countNumber(String type, long detailsId, long groupId, int moduleId) {
        return counts.merge(type + "/" + detailsId + "/" + groupId + "/" + moduleId, 1, Integer::sum);
    }

    /** Keeps a data collection record; returns its id. */
    synchronized String dataCollection(Map<String, String> record) {
        String id = String.valueOf(nextId++);
        Map<String, String> copy = new LinkedHashMap<>(record);
        copy.put("id", id);
        dataCollections.add(copy);
        return id;
    }

    public synchronized List<Map<String, String>> dataCollections() {
        return new ArrayList<>(dataCollections);
    }

    synchronized boolean pushPrintData(PrintData data) {
        return printData.add(data);
    }

    public synchronized List<PrintData> printData() {
        return new ArrayList<>(printData);
    }

    synchronized boolean afterSaleSupport(Map<String, String> form) {
        return afterSales.add(new LinkedHashMap<>(form));
    }

    public synchronized List<Map<String, String>> afterSales() {
        return new ArrayList<>(afterSales);
    }

    // ---- handwriting erase

    synchronized int erasesLeft(User user) {
        return user.erasesLeft;
    }

    /** Takes one erase from the user's quota; refuses when none is left. */
    synchronized int takeErase(User user) {
        if (user.erasesLeft <= 0) {
            throw new ApiServer.Failure(ApiServer.REFUSED, "no handwriting erases left");
        }
        return --user.erasesLeft;
    }

    // ---- typefaces, recommended option

    public synchronized Typeface addTypeface(String name, String url, String thumbUrl) {
        Typeface t = new Typeface();
        t.typefaceId = nextId++;
        t.typefaceName = name;
        t.typefaceUrl = url;
        t.typefaceThumbUrl = thumbUrl;
        typefaces.add(t);
        return t;
    }

    public synchronized List<Typeface> typefaces() {
        return new ArrayList<>(typefaces);
    }

    public synchronized String recommended() {
        return recommended;
    }

    public synchronized void setRecommended(String value) {
        recommended = value;
    }

    // ---- adverts

    /** Adds a banner of the home page, after those added before. */
    public synchronized Advert addBanner(String imgUrl, String jumpUrl) {
        Advert advert = new Advert();
        advert.tagId = (int) nextId++;
        advert.imgUrl = imgUrl;
        advert.jumpUrl = jumpUrl;
        banners.add(advert);
        return advert;
    }

    synchronized List<Advert> banners() {
        List<Advert> list = new ArrayList<>();
        for (Advert advert : banners) {
            list.add(COPIER.fromJson(COPIER.toJson(advert), Advert.class));
        }
        return list;
    }

    /** Sets the advert of the store page (storeId names the shop in the store apps); null imgUrl takes it away. */
    public synchronized Advert setStoreBanner(String imgUrl, String jumpUrl, String storeId) {
        if (imgUrl == null) {
            return storeBanner = null;
        }
        storeBanner = new Advert();
        storeBanner.tagId = (int) nextId++;
        storeBanner.imgUrl = imgUrl;
        storeBanner.jumpUrl = jumpUrl;
        storeBanner.storeId = storeId;
        return storeBanner;
    }

    synchronized Advert storeBanner() {
        return storeBanner == null ? null : COPIER.fromJson(COPIER.toJson(storeBanner), Advert.class);
    }

    // ---- products: firmware, serial numbers

    /** Offers a firmware package (a zip as {@link #firmwareZip} makes) for the model; it replaces the model's earlier one. */
    public synchronized Firmware addFirmware(String model, String version, byte[] zip) {
        Firmware f = new Firmware(model, version, zip);
        firmware.put(model, f);
        return f;
    }

    synchronized Firmware firmware(String model) {
        return model == null ? null : firmware.get(model);
    }

    synchronized Firmware firmwareFile(String fileName) {
        return firmware.values().stream().filter(f -> f.fileName.equals(fileName)).findFirst().orElse(null);
    }

    /** Records the model of a serial number, as the maker's product list has it. */
    public synchronized void addPrinter(String sn, String model) {
        printerModels.put(sn, model);
    }

    /** The model of a serial number: from the product list, else the Bluetooth name of a bound device with it. */
    synchronized String modelOfSn(String sn) {
        if (printerModels.containsKey(sn)) {
            return printerModels.get(sn);
        }
        for (Device device : devices.values()) {
            if (sn.equals(device.info.deviceSn)) {
                return device.info.bluetoothName;
            }
        }
        return null;
    }

    /** Allows a serial number the encrypted printing (useSn). */
    public synchronized void allowSn(String sn) {
        usableSns.add(sn);
    }

    synchronized boolean snUsable(String sn) {
        return usableSns.contains(sn);
    }

    /** Whether version a.b.c is later than the other; any version is later than none. */
    static boolean newer(String version, String than) {
        if (than == null || than.isEmpty()) {
            return true;
        }
        String[] a = version.split("\\."), b = than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? number(a[i]) : 0, y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The package the app's update takes: firmware.log with "Printer=model" and firmware.bin (length a multiple of 4). */
    public static byte[] firmwareZip(String model, byte[] bin) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("firmware.log"));
            zip.write(("Printer=" + model + "\n").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("firmware.bin"));
            zip.write(bin);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
