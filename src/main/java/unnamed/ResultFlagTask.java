package unnamed;

import java.util.List;

import javafx.scene.control.ButtonType;

/**
 * Support request whose success closes the support dialog with OK.
 */
public final class ResultFlagTask extends ChatApi {
    final SupportDialog owner;



    ResultFlagTask(SupportDialog owner, String conversationId, String requestId, String token, List keys) {
        super((BaseDialog) owner, token, conversationId, requestId, keys);
        this.owner = owner;
    }


    @Override
    protected void succeeded() {
        super.succeeded();
        HttpResponse2 resp = (HttpResponse2) this.getValue();
        // A null response or a failed one leaves the result untouched.
        if (resp != null && resp.getCode() / 100 == 2) {
            // Setting the result closes the dialog, as OK does.
            this.owner.setResult(ButtonType.OK);
        }
    }
}
