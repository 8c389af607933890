package unnamed;

import java.util.List;

/**
 * Chat request whose success marks the support dialog's result as true.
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
        if (resp != null ? resp.isSuccess() : false) {
            this.owner.setResult(true);
        }
    }
}
