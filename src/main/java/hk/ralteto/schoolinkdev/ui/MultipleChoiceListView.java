/*
 * Shows a question's options as a vertical list of check boxes and keeps track of which are
 * checked. The view owns the choices list and the checkedStates map. MultipleChoiceAdapter is
 * given these same objects, writes every toggle into the map and then calls the view's listener.
 * getCheckedChoices reads the map back in choice order. When payment is enabled, each option with
 * a payment item gets a BadgeView with its amount.
 */
package hk.ralteto.schoolinkdev.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.linearlistview.LinearListView;

import hk.ralteto.schoolinkdev.models.message.MessageQuestions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The options of a multiple-choice question as check boxes; each toggle is reported. */
public class MultipleChoiceListView extends LinearListView {
    public interface MultipleChoiceListener {
        void onMultipleChoiceChanged(MultipleChoiceListView view);
    }

    /**
     * Not created here; getCheckedChoices only sees the toggles if the adapter is given this
     * view's own choices list and checkedStates map.
     */
    public MultipleChoiceAdapter adapter;
    public MessageQuestions question;
    public final List<String> choices = new ArrayList<>();
    /**
     * Keyed by position in choices; a missing key counts as unchecked, so the map may start empty.
     */
    public final HashMap<Integer, Boolean> checkedStates = new HashMap<>();
    public boolean enablePayment;
    private MultipleChoiceListener listener;

    public MultipleChoiceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setQuestion(MessageQuestions question) {
        this.question = question;
    }

    public void setEnablePayment(boolean enablePayment) {
        this.enablePayment = enablePayment;
    }

    public void setMultipleChoiceListener(MultipleChoiceListener listener) {
        this.listener = listener;
    }

    /** The checked options. */
    public List<String> getCheckedChoices() {
        List<String> checked = new ArrayList<>();
        for (int i = 0; i < choices.size(); i++) {
            // Boolean.TRUE.equals treats a missing or false entry as unchecked, so states {0:
            // true, 2: false} over three choices return only the first choice.
            if (Boolean.TRUE.equals(checkedStates.get(i))) checked.add(choices.get(i));
        }
        return checked;
    }

    public static class MultipleChoiceAdapter extends BaseAdapter {
        private final MultipleChoiceListView list;
        private final MessageQuestions question;
        private final List<String> choices;
        private final HashMap<Integer, Boolean> checkedStates;
        private final boolean enablePayment;

        public MultipleChoiceAdapter(MultipleChoiceListView list, MessageQuestions question, List<String> choices,
                                     HashMap<Integer, Boolean> checkedStates, boolean enablePayment) {
            this.list = list;
            this.question = question;
            this.choices = choices;
            this.checkedStates = checkedStates;
            this.enablePayment = enablePayment;
        }

        @Override
        public int getCount() {
            return choices.size();
        }

        @Override
        public Object getItem(int position) {
            return choices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is built on every call and convertView is ignored, so each rebuild starts
            // from checkedStates and not from an old CheckBox.
            FrameLayout row = new FrameLayout(parent.getContext());
            row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            CheckBox box = new CheckBox(parent.getContext());
            box.setText(choices.get(position));
            // The state is set before the listener is attached, so restoring it neither writes to
            // the map nor fires the listener.
            box.setChecked(Boolean.TRUE.equals(checkedStates.get(position)));
            box.setEnabled(list.isEnabled());
            box.setOnCheckedChangeListener((b, checked) -> {
                // The map is written first, so the listener, which receives only the view, sees
                // the new state through getCheckedChoices.
                checkedStates.put(position, checked);
                if (list.listener != null) list.listener.onMultipleChoiceChanged(list);
            });
            row.addView(box);
            if (enablePayment && question != null && question.hasPaymentItem(choices.get(position))) {
                BadgeView badge = BadgeView.attachTo(parent.getContext(), box);
                badge.setPaymentAmount(question.getPaymentAmount(choices.get(position)));
                // A zero or negative amount leaves the badge hidden, although its text is still
                // set.
                if (question.getPaymentAmount(choices.get(position)) > 0) badge.show();
            }
            return row;
        }
    }
}
