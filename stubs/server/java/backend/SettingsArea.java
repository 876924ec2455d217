/*
 * Backend stand-in for this project: parent settings. A child's head image (the URL of a picture
 * uploaded to the cloud-file stand-in), the account's type and its cancellation (the children list,
 * ChildList, is ParentArea's; the about text, findByType, too). The type says whether the account
 * may be cancelled in the app: "1" an ordinary account, "2" a trial account (accoutStatus "5"),
 * "3" an account under a school contract that is still running (data/contracts.json: accountId,
 * start, end as yyyy-MM-dd), which only the school can cancel. Cancelling removes the account with
 * its children and signs out every session of it.
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;

final class SettingsArea {
    private static final String ORDINARY = "1";
    private static final String TRIAL = "2";
    private static final String CONTRACT = "3";

    private final Store store;

    SettingsArea(Backend backend) {
        store = backend.store();
        backend.route("api/student/user/edit/headimg", this::headImage);
        backend.route("api/personal/accountType", this::accountType);
        backend.route("api/personal/cancellation", this::cancellation);
    }

    /** Sets the head image of one of the account's children: img is the picture's URL. */
    private Object headImage(Request request) throws Refused {
        ObjectNode child = store.childOf(request.account(), request.need("studentId", "请选择宝贝"));
        if (child == null) {
            throw new Refused("没有这个宝贝");
        }
        child.put("head_img", request.need("img", "请上传头像"));
        return null;
    }

    private Object accountType(Request request) throws Refused {
        return type(request.account());
    }

    private Object cancellation(Request request) throws Refused {
        ObjectNode account = request.account();
        if (type(account).equals(CONTRACT)) {
            throw new Refused("您的合同还在执行中，不可线上注销");
        }
        String id = account.path("id").asText();
        for (int i = store.accounts().size() - 1; i >= 0; i--) {
            if (store.accounts().get(i).path("id").asText().equals(id)) {
                store.accounts().remove(i);
            }
        }
        store.sessions.values().removeIf(session -> session.accountId.equals(id));
        Backend.log("account " + account.path("phone").asText() + " cancelled");
        return null;
    }

    private String type(ObjectNode account) {
        LocalDate today = LocalDate.now();
        for (JsonNode contract : store.table("contracts")) {
            if (contract.path("accountId").asText().equals(account.path("id").asText())
                    && !today.isBefore(LocalDate.parse(contract.path("start").asText()))
                    && !today.isAfter(LocalDate.parse(contract.path("end").asText()))) {
                return CONTRACT;
            }
        }
        return "5".equals(account.path("accoutStatus").asText()) ? TRIAL : ORDINARY;
    }
}
