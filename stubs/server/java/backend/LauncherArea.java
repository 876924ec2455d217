/*
 * Backend stand-in for this project: what the launcher and the consent dialogs ask for, the
 * agreement texts by code (data/agreements.json) and the launcher ads (data/ads.json).
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LauncherArea {
    private final Store store;

    LauncherArea(Backend backend) {
        store = backend.store();
        backend.route("agreement/ewAgreement/getInfo", this::agreement);
        backend.route("api/advert/query", this::ads);
    }

    /** AgreeBean: the agreement's HTML; code "1" children's privacy policy, "2" privacy policy. */
    private Object agreement(Request request) throws Refused {
        String code = request.need("code", "缺少协议编号");
        JsonNode agreement = store.table("agreements").get(code);
        if (agreement == null) {
            throw new Refused("没有这个协议");
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("content", agreement.path("content").asText());
        return bean;
    }

    /** List of LauncherAdModel: every ad, picture as a full URL, link as in the data. */
    private Object ads(Request request) {
        List<Map<String, Object>> ads = new ArrayList<>();
        for (JsonNode ad : store.table("ads")) {
            Map<String, Object> model = new LinkedHashMap<>();
            model.put("imageUrl", store.backend().fileUrl(ad.path("image").asText()));
            model.put("hrefUrl", ad.path("href").asText());
            ads.add(model);
        }
        return ads;
    }
}
