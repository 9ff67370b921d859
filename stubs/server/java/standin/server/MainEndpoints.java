// Stand-in for the app's HTTP API server, which can't be had: the endpoints of the app's MainService
// (quickstencil/api/MainService.java) that the app calls (the home banners, the store page's
// advert) with the advert pictures, and the sign-in that the stand-in sign-in screen
// (stubs/java/standin/login) calls.
package standin.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class MainEndpoints {
    static final String FILES = "/files/adverts/";

    private MainEndpoints() {
    }

    static void register(ApiServer server) {
        Store store = server.store();
        server.on("GET", "/api-v1.0/base/quickstencil/banners", r -> {
            List<Store.Advert> banners = store.banners();
            for (Store.Advert advert : banners) {
                advert.imgUrl = url(r, advert.imgUrl);
            }
            return banners;
        });
        server.on("GET", "/newApi/banner/v1/storeBanner", r -> {
            Store.Advert advert = store.storeBanner();
            if (advert != null) {
                advert.imgUrl = url(r, advert.imgUrl);
            }
            return advert;
        });
        server.on("GET", FILES, r -> new ApiServer.Raw("image/png", picture(r.path.substring(FILES.length()))));
        server.on("POST", "newApi/user/v1/login", r -> {
            String[] tokens = store.signIn(r.need("account"));
            Map<String, String> reply = new LinkedHashMap<>();
            reply.put("token", tokens[0]);
            reply.put("refreshToken", tokens[1]);
            reply.put("userId", tokens[2]);
            return reply;
        });
    }

    /** A path on this server becomes a URL at the host the app called; other URLs stay as they are. */
    private static String url(Request r, String url) {
        return url != null && url.startsWith("/") ? "http://" + r.header("Host") + url : url;
    }

    /** Any "name.png" is a 320x128 picture in one colour worked out from the name; other names are not found. */
    private static byte[] picture(String name) {
        if (!name.endsWith(".png") || name.length() <= 4 || name.contains("/")) {
            return null;
        }
        BufferedImage image = new BufferedImage(320, 128, BufferedImage.TYPE_INT_RGB);
        int colour = 0x404040 | name.hashCode() & 0xBFBFBF;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }
}
