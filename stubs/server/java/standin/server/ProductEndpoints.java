// Stand-in for the app's HTTP API server, which can't be had: the endpoints of the app's
// ProductService (print/api/product/ProductService.java) — firmware offers worked out from the
// package the Store holds for the printer's model, the serial-number check — and the firmware files.
package standin.server;

final class ProductEndpoints {
    static final String FILES = "/files/firmware/";

    private ProductEndpoints() {
    }

    static void register(ApiServer server) {
        Store store = server.store();
        server.on("GET", "/newApi/product/v1/firmwareInfo", r -> {
            Store.FirmwareInfo info = new Store.FirmwareInfo();
            Store.Firmware f = store.firmware(store.modelOfSn(r.need("sn")));
            if (f != null) {
                info.url = url(r, f);
                info.md5 = f.md5;
                info.isUpdate = Store.newer(f.version, r.param("firmwareVersion"));
                info.isForce = info.isUpdate && f.pushMode == 2;
            }
            return info;
        });
        server.on("GET", "newApi/product/v1/useSn", r -> store.snUsable(r.need("sn")));
        server.on("GET", "/api-v1.0/base/quickstencil/findLastFirmwareVersion", r -> {
            Store.UpgradeFirmwareInfo info = new Store.UpgradeFirmwareInfo();
            Store.Firmware f = store.firmware(r.need("model"));
            if (f != null && Store.newer(f.version, r.param("version"))) {
                info.firmwareMd5 = f.md5;
                info.firmwareUrl = url(r, f);
                info.firmwareVersion = f.version;
                info.pushMode = f.pushMode;
            }
            return info;
        });
        server.on("GET", FILES, r -> {
            Store.Firmware f = store.firmwareFile(r.path.substring(FILES.length()));
            return new ApiServer.Raw("application/zip", f == null ? null : f.zip);
        });
    }

    /** The file on this server, at the host the app called. */
    private static String url(Request r, Store.Firmware f) {
        return "http://" + r.header("Host") + FILES + f.fileName;
    }
}
