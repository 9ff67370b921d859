// Stand-in for the app's HTTP API server, which can't be had: the endpoints of the app's
// CommonService (basiclib/api/CommonService.java), with its paths, methods and parameter names,
// plus the startup probe newApi/user/v1/getTime.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

final class CommonEndpoints {
    private static final String[] AFTER_SALE_FIELDS = {"address", "companyName", "email", "name", "problemDescription",
            "purchaseDate", "deviceName", "firmwareVersion", "mac", "phone", "sn"};

    private CommonEndpoints() {
    }

    static void register(ApiServer server) {
        Store store = server.store();
        server.on("GET", "newApi/user/v1/getTime", r -> System.currentTimeMillis());
        server.on("POST", "/api-v1.0/base/quickstencil/data/collection", r -> {
            Store.PrintData data = new Store.PrintData();
            Request.Part file = r.file("file");
            Store.User user = r.userOrNull();
            data.userId = user == null ? null : user.id;
            data.code = r.need("code");
            data.printNumber = r.needInt("printNumber");
            data.fileName = file.fileName;
            data.file = file.bytes;
            return store.pushPrintData(data);
        });
        server.on("POST", "newApi/user/v2/refreshToken", r -> store.refresh(r.need("token"), r.need("refreshToken")));
        server.on("PUT", "newApi/user/v1/updatePrintMileage", r -> store.setPrintMileage(r.user(), r.needInt("printMileage")));
        server.on("GET", "newApi/user/v1/getPrintMileage", r -> store.printMileage(r.user()));
        server.on("POST", "newApi/endPoint/v1/connecting", r -> store.connecting(r.user(), r.need("mac"), r.param("sn"),
                r.param("firmwareVersion"), "1".equals(r.param("isConnecting")), r.optInt("printMileage")));
        server.on("POST", "/MrIn/endPoint/v2/equipmentBinding", r -> store.bind(r.user(), r.need("mac"), r.param("sn"),
                r.param("firmwareVersion"), r.param("bluetoothName"), "1".equals(r.param("whetherRemove"))));
        server.on("POST", "/MrIn/user/v1/countNumber", r -> store.countNumber(r.need("type"), r.needLong("detailsId"),
                r.needLong("groupId"), r.needInt("moduleId")));
        server.on("POST", "/MrIn/user/v1/dataCollection", r -> {
            Map<String, String> record = new LinkedHashMap<>();
            Store.User user = r.userOrNull();
            record.put("userId", user == null ? null : user.id);
            record.put("type", r.need("type"));
            for (String name : new String[]{"content", "snName", "bluetoothName"}) {
                record.put(name, r.param(name));
            }
            return store.dataCollection(record);
        });
        server.on("GET", "/MrIn/endPoint/v1/bindingList", r -> store.bindingList(r.user()));
        server.on("GET", "/newApi/material/v1/queryTypefaceList", r -> store.typefaces());
        server.on("GET", "/newApi/user/v1/getRecommended", r -> store.recommended());
        server.on("POST", "/MrIn/user/v1/printMileage", r -> store.addPrintMileage(r.user(), r.needInt("printNumber")));
        server.on("POST", "/MrIn/photoTranslation/v2/handwrittenErase", r -> {
            Store.User user = r.user();
            Store.EraseResult result = new Store.EraseResult();
            result.photo = erase(mediaId(r.json));
            result.remainingQuantity = store.takeErase(user);
            return result;
        });
        server.on("GET", "/MrIn/photoTranslation/v1/remainingQuantity", r -> store.erasesLeft(r.user()));
        server.on("POST", "/api-v1.0/base/quickstencil/afterSaleSupport", r -> {
            Map<String, String> form = new LinkedHashMap<>();
            for (String name : AFTER_SALE_FIELDS) {
                form.put(name, r.param(name));
            }
            return store.afterSaleSupport(form);
        });
        server.on("DELETE", "/MrIn/endPoint/v2/delEquipmentBinding", r -> store.unbind(r.user(), r.need("mac")));
        server.on("POST", "/MrIn/endPoint/v2/synchronizerDevice", r -> {
            Store.User user = r.user();
            Store.BindingDevice[] devices;
            try {
                devices = new Gson().fromJson(r.need("devices"), Store.BindingDevice[].class);
            } catch (JsonParseException e) {
                throw new ApiServer.Failure(ApiServer.BAD_REQUEST, "devices is not a JSON list of devices");
            }
            return store.synchronize(user, devices);
        });
        server.on("DELETE", "/MrIn/endPoint/v1/removeMembers", r -> store.removeMember(r.user(), r.need("membersUser"), r.need("mac")));
        server.on("GET", "/MrIn/endPoint/v1/deviceUserList", r -> store.members(r.user(), r.need("mac")));
        server.on("PUT", "/MrIn/endPoint/v1/transferManagement", r -> store.transferManagement(r.user(), r.need("membersUser"), r.need("mac")));
    }

    private static String mediaId(JsonElement json) {
        JsonElement id = json != null && json.isJsonObject() ? json.getAsJsonObject().get("media_id") : null;
        if (id == null || !id.isJsonPrimitive()) {
            throw new ApiServer.Failure(ApiServer.BAD_REQUEST, "missing media_id");
        }
        return id.getAsString();
    }

    /**
     * Takes handwriting to be coloured ink: coloured pixels become white, black and grey print
     * stays. media_id is the base64 of an image; the result is the base64 of a PNG.
     */
    private static String erase(String base64) {
        BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
        } catch (IllegalArgumentException | IOException e) {
            image = null;
        }
        if (image == null) {
            throw new ApiServer.Failure(ApiServer.BAD_REQUEST, "media_id is not a base64 image");
        }
        BufferedImage out = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int p = image.getRGB(x, y);
                int r = p >> 16 & 0xFF, g = p >> 8 & 0xFF, b = p & 0xFF;
                int chroma = Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b));
                out.setRGB(x, y, chroma > 60 ? 0xFFFFFF : p);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(out, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }
}
