package hk.ralteto.schoolinkdev.fragments.messages.flexible;

/**
 * Reruns the question load with the attempt count raised by one.
 */
public class FlexibleMessageDetailFragment$1$1 implements Runnable {
    public final FlexibleMessageDetailFragment$1 outer;

    public FlexibleMessageDetailFragment$1$1(FlexibleMessageDetailFragment$1 callback) {
        this.outer = callback;
    }

    @Override
    public void run() {
        this.outer.val$fragment.loadQuestions(this.outer.val$attempt + 1);
    }
}
