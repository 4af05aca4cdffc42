package hk.ralteto.schoolinkdev.fragments.messages.flexible;

public class FlexibleMessageDetailFragment$6$1$3 implements Runnable {
    public final FlexibleMessageDetailFragment$6 callback;

    public FlexibleMessageDetailFragment$6$1$3(FlexibleMessageDetailFragment$6 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Reloads the message once the reply-success dialog calls back.
        this.callback.val$fragment.loadMessage();
    }
}
