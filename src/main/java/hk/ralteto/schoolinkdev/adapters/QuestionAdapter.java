/*
 * Builds the rows of a questionnaire shown in a LinearListView, one inflated view per question,
 * and keeps the answers and enabled states behind them in maps keyed by question number. The
 * constructor seeds those maps from earlier replies. getView reads the maps to build radio groups,
 * multiple-choice lists, spinners, text fields or an image picker, and wires each widget back to
 * this adapter. Choice changes go through updateAnswer, which clears duplicate answers among
 * questions sharing a unique identifier, re-evaluates dependent questions and redraws; text and
 * spinner edits only write the answers map. Dependent questions that are disabled hold the answer
 * "NA".
 */
package hk.ralteto.schoolinkdev.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.linearlistview.LinearListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import hk.ralteto.schoolinkdev.R;
import hk.ralteto.schoolinkdev.fragments.messages.flexible.FlexibleMessageDetailFragment;
import hk.ralteto.schoolinkdev.helpers.UIHelpers;
import hk.ralteto.schoolinkdev.models.message.MessageQuestions;
import hk.ralteto.schoolinkdev.models.message.MessageReplies;
import hk.ralteto.schoolinkdev.network.APIHttpClient;
import hk.ralteto.schoolinkdev.ui.BadgeView;
import hk.ralteto.schoolinkdev.ui.MultipleChoiceListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.XMLReader;

public class QuestionAdapter extends BaseAdapter implements RadioGroup.OnCheckedChangeListener, MultipleChoiceListView.MultipleChoiceListener, View.OnClickListener {

    public LayoutInflater inflater;
    public Context context;
    public List<MessageQuestions> questions;
    public LinearListView listView;
    public boolean showPayments;

    /**
     * Maps each question number to its question ID.
     */
    public HashMap<Integer, Integer> questionIds;
    /**
     * Keyed by question ID, unlike the other maps here, which are keyed by question number.
     */
    public HashMap<Integer, MessageReplies> replies;

    /**
     * Whether each question's widgets accept input: false for a dependent question whose condition
     * fails, otherwise the list view's own enabled state.
     */
    public HashMap<Integer, Boolean> enabledStates = new HashMap<>();
    /**
     * Current answer per question: a single value, checked options joined with "--;;--" for
     * multiple choice, a local file path for a picked image, "" when unanswered, or "NA" when
     * disabled by a dependency.
     */
    public HashMap<Integer, String> answers = new HashMap<>();
    /**
     * Options already taken by other questions with the same unique identifier; getView disables
     * the matching radio buttons.
     */
    public HashMap<Integer, ArrayList<String>> selectedUniqueValues = new HashMap<>();
    /**
     * Dropdown options are read once per question here and reused on every redraw.
     */
    public HashMap<Integer, String[]> dropdownOptions = new HashMap<>();

    public DisplayImageOptions imageOptions;

    /**
     * Must be a FlexibleMessageDetailFragment, because onClick casts it to that type.
     */
    public AttachImageListener attachImageListener;

    /**
     * Replies are indexed by question ID first, so the loop below can find each question's earlier
     * reply. The list view's enabled state at this moment decides whether any question starts
     * enabled.
     */
    public QuestionAdapter(Context ctx, LinearListView listView, List<MessageQuestions> questions, List<MessageReplies> replies, boolean showPayment) {

        this.context = ctx;
        this.listView = listView;

        inflater = LayoutInflater.from(ctx);

        this.questions = questions;

        questionIds = new HashMap<>();

        this.replies = new HashMap<>();

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true);
        imageOptions = builder.build();

        for(MessageReplies r : replies) {
            this.replies.put(r.questionID, r);
        }

        // Questions are handled in list order, so a dependency's target must come earlier in the
        // list for its enabled state and answer to exist already.
        for(MessageQuestions q : questions) {

            questionIds.put(q.questionNumber, q.questionID);
            dropdownOptions.put(q.questionNumber, q.getQuestionNumberDropdownOptions());

            if(this.replies.containsKey(q.questionID)) {
                answers.put(q.questionNumber, this.replies.get(q.questionID).replyValue);

                // An answered dependent question stays enabled only if its target is enabled and
                // one of the target's answers (several for multiple choice, joined with "--;;--")
                // is one of the allowed values.
                if(q.hasDependency()) {

                    int dependent = q.getDependQuestion();

                    if(enabledStates.get(dependent) && !Collections.disjoint(Arrays.asList(answers.get(dependent).split("--;;--")), q.getDependValue())) {
                        // A satisfied dependency still yields false when the whole list view is
                        // disabled.
                        enabledStates.put(q.questionNumber, isListEnabled());
                    } else {
                        enabledStates.put(q.questionNumber, false);
                    }

                } else {
                    enabledStates.put(q.questionNumber, isListEnabled());
                }

            } else {

                // "NA" marks the answer of a question that is disabled by its dependency
                if(q.hasDependency()) {
                    enabledStates.put(q.questionNumber, false);
                    answers.put(q.questionNumber, "NA");
                } else {
                    enabledStates.put(q.questionNumber, isListEnabled());

                    answers.put(q.questionNumber, "");
                }
            }

            // Blocked options start empty and are filled only by updateAnswer, not from stored
            // replies.
            selectedUniqueValues.put(q.questionNumber, new ArrayList<String>());
        }

        showPayments = showPayment;
    }

    /**
     * Read live on each call, so questions evaluated later follow any change to the list view's
     * enabled state.
     */
    public boolean isListEnabled() {
        return this.listView.isEnabled();
    }

    /** A multiple-choice question's answer: its checked options joined with "--;;--". */
    @Override
    public void onMultipleChoiceChanged(MultipleChoiceListView view) {
        updateAnswer((MessageQuestions) view.getTag(), TextUtils.join("--;;--", view.getCheckedChoices()));
    }

    /**
     * Records s as q's answer, re-evaluates dependents after single or multiple choice changes,
     * then redraws all rows. Question numbers are treated as 1-based list positions: the scan
     * starts at index q.questionNumber, and a dependency target is fetched at its number minus
     * one.
     */
    public void updateAnswer(MessageQuestions q, String s) {

        // Choosing a value here removes it from any sibling question with the same
        // uniqueIdentifier and blocks it in their option lists.
        if(q.isUniqueAnswerChecking()) {

            String previousAnswer = answers.get(q.questionNumber);

            // Picking the current non-empty answer again toggles it off: previous "A" and new "A"
            // give s = "", so the question becomes unanswered.
            if(previousAnswer != null && previousAnswer.equals(s) && !previousAnswer.equals("")) {
                s = "";
            }

            if(s != null) {
                for(int i = 0; i < getCount(); i++) {

                    MessageQuestions question = (MessageQuestions) getItem(i);

                    if(question.questionNumber != q.questionNumber && question.isUniqueAnswerChecking() && q.uniqueIdentifier.equals(question.uniqueIdentifier)) {

                        if(s.equals(answers.get(question.questionNumber))) {
                            answers.put(question.questionNumber, "");
                        }

                        // The sibling's blocked list swaps the old value for the new one: with
                        // previous "A" and new "B", "A" is unblocked there and "B" is blocked.
                        ArrayList<String> values = selectedUniqueValues.get(question.questionNumber);
                        values.remove(previousAnswer);

                        if(!values.contains(s)) {
                            values.add(s);
                        }
                    }
                }
            }
        }

        answers.put(q.questionNumber, s);

        // Dependencies are re-evaluated only after single or multiple choice changes; other answer
        // types leave enabled states unchanged.
        if(q.getQuestionType() == MessageQuestions.QuestionType.singleChoice || q.getQuestionType() == MessageQuestions.QuestionType.multipleChoice) {

            // Visits the questions after q. Because the scan moves forward and updates
            // enabledStates as it goes, disabling one question cascades to later questions that
            // depend on it.
            for(int question = q.questionNumber; question < getCount(); question++) {

                MessageQuestions item = (MessageQuestions) getItem(question);

                if(item.hasDependency()) {

                    MessageQuestions dependent = questions.get(item.getDependQuestion() - 1);

                    // A target that is itself disabled disables this item whatever its answer.
                    boolean enabled = enabledStates.get(item.getDependQuestion());

                    if(enabled) {

                        String dependentAnswer = answers.get(item.getDependQuestion());

                        ArrayList<String> allowedTypes = item.getDependValue();

                        // With no allowed values, any answer of an enabled target satisfies the
                        // dependency.
                        if(allowedTypes == null) {
                            enabled &= true;
                        } else {

                            // multiple choice answers are joined with "--;;--"
                            if(dependent.getQuestionType() == MessageQuestions.QuestionType.multipleChoice) {
                                enabled &= !Collections.disjoint(Arrays.asList(dependentAnswer.split("--;;--")), allowedTypes);
                            } else {
                                // For a single-value target, the whole answer must equal an
                                // allowed value: allowed ["Yes"] with answer "Yes" enables the
                                // item, and "No" disables it.
                                enabled &= allowedTypes.contains(dependentAnswer);
                            }
                        }
                    }

                    if(enabled) {
                        enabledStates.put(item.questionNumber, isListEnabled());

                        // Re-enabling turns the "NA" placeholder back into an empty answer but
                        // keeps a real answer.
                        if(answers.get(item.questionNumber).equals("NA")) {
                            answers.put(item.questionNumber, "");
                        }

                    } else {
                        // Disabling replaces whatever was entered with "NA".
                        enabledStates.put(item.questionNumber, false);
                        answers.put(item.questionNumber, "NA");
                    }
                }
            }
        }

        // Redraw so every row shows the new answers, enabled states and blocked options.
        notifyDataSetChanged();
    }

    /**
     * Keeps the given map itself, not a copy, and replays the first question's answer through
     * updateAnswer. This re-evaluates dependencies across the list only when the first question is
     * a single or multiple choice, but it always redraws.
     */
    public void setAnswers(HashMap<Integer, String> answers) {
        this.answers = answers;

        MessageQuestions q = questions.get(0);
        updateAnswer(q, this.answers.get(q.questionNumber));
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int i) {
        return questions.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        MessageQuestions question = (MessageQuestions) getItem(i);

        View v;

        MessageQuestions.QuestionType qType = question.getQuestionType();

        switch (qType) {
            case singleChoice:
                v = inflater.inflate(R.layout.view_question_single_choice, viewGroup, false);
                break;
            case multipleChoice:
                v = inflater.inflate(R.layout.view_question_multiple_choice, viewGroup, false);
                break;
            case dropdown:
                v = inflater.inflate(R.layout.view_question_dropdown, viewGroup, false);
                break;
            case textarea:
                v = inflater.inflate(R.layout.view_question_textarea, viewGroup, false);
                break;
            case imageUpload:
                v = inflater.inflate(R.layout.view_question_image_upload, viewGroup, false);
                break;
            default:
                v = inflater.inflate(R.layout.view_question_freetext, viewGroup, false);
                break;
        }

        TextView questiontitle = (TextView) v.findViewById(R.id.questionTitle);
        // The title is HTML: the localized label and number, a line break, then the question title
        // in bold.
        String titleString = context.getString(R.string.message_question) + question.questionNumber + ": <br/><b>" + question.questionTitle + "</b>";

        // Matches both "<h2>" and "</h2>", so "<h2>Fees</h2>" becomes "<strong>Fees</strong>" and
        // headings render as bold text.
        Pattern p = Pattern.compile("h[1-6]>");
        Matcher m = p.matcher(titleString);
        titleString = m.replaceAll("strong>");

        if(question.getQuestionType() == MessageQuestions.QuestionType.numberInput) {
            // Number inputs show their range: min 1 and max 10 append " (1-10)".
            titleString += " (" + question.minValue + "-" + question.maxValue + ")";
        }


        // The overload with flags exists from API 24; older versions use the two-argument form
        // with the same tag handler.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            questiontitle.setText(Html.fromHtml(titleString, Html.FROM_HTML_MODE_LEGACY, null, new TitleTagHandler()));
        } else {
            questiontitle.setText(Html.fromHtml(titleString, null, new TitleTagHandler()));
        }

        // A grey title marks a question that cannot be answered now.
        if(enabledStates.get(question.questionNumber)) {
            questiontitle.setTextColor(Color.BLACK);
        } else {
            questiontitle.setTextColor(Color.GRAY);
        }

        switch (qType) {

            case dropdown:

                String answer = answers.get(question.questionNumber);

                Spinner dropdown = (Spinner) v.findViewById(R.id.dropdown);
                dropdown.setTag(question);
                dropdown.setEnabled(enabledStates.get(question.questionNumber));

                String[] items = dropdownOptions.get(question.questionNumber);
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this.context.getApplicationContext(), android.R.layout.simple_list_item_1, items);

                dropdown.setAdapter(adapter);

                // A stored answer is restored first. The watcher records every selection,
                // including the one the spinner reports when first laid out.
                if(answer != null && !answer.equals("")) {
                    dropdown.setSelection(adapter.getPosition(answer));
                }
                dropdown.setOnItemSelectedListener(new SpinnerSelectWatcher(dropdown));

                break;
            case singleChoice:
                RadioGroup rg = (RadioGroup) v.findViewById(R.id.singleSelect);
                rg.setTag(question);
                // The checked-change listener is cleared and selections reach updateAnswer through
                // each button's onClick, so rg.check below restores the stored choice without
                // recording an answer.
                rg.setOnCheckedChangeListener(null);

                String[] questionOptions = question.getQuestionData();

                ArrayList<String> uniqueAnswers = selectedUniqueValues.get(question.questionNumber);

                for(int a = 0; a < questionOptions.length; a++) {

                    // Buttons get no tag; onClick relies on that to tell them apart from the image
                    // chooser.
                    RadioButton rb = new AppCompatRadioButton(context);
                    rb.setText(questionOptions[a]);

                    rb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    rb.setPadding(0, UIHelpers.dpToPixels(context, 5), 0, 0);

                    RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                    rb.setLayoutParams(params);

                    rb.setOnClickListener(this);
                    rb.setGravity(Gravity.TOP);

                    rg.addView(rb);
                }

                for(int x = 0; x < rg.getChildCount(); x++) {
                    RadioButton rb = (AppCompatRadioButton) rg.getChildAt(x);

                    rb.setEnabled(enabledStates.get(question.questionNumber));

                    if(rb.getText().toString().equals(answers.get(question.questionNumber))) {
                        rg.check(rb.getId());
                    }

                    // An option taken by a sibling with the same unique identifier stays disabled
                    // even when the question is enabled.
                    if(uniqueAnswers.contains(rb.getText().toString())) {
                        rb.setEnabled(false);
                    }

                    if(showPayments && question.hasPaymentItem(rb.getText().toString())) {

                        float paymentAmount = question.getPaymentAmount(rb.getText().toString());

                        BadgeView badgeView = BadgeView.attachTo(context, rb);

                        badgeView.setPaymentAmount(paymentAmount);

                        // A badge is attached whenever a payment item exists, but it is shown only
                        // for a positive amount.
                        if(paymentAmount > 0) {
                            badgeView.show();
                        } else {
                            badgeView.hide();
                        }
                    }
                }

                rg.setEnabled(enabledStates.get(question.questionNumber));

                break;

            case multipleChoice:

                MultipleChoiceListView lv = (MultipleChoiceListView) v.findViewById(R.id.multipleChoiceListView);
                lv.setQuestion(question);
                lv.setEnablePayment(showPayments);
                // The adapter is recreated over the list view's own choice list and checked-state
                // map, so the edits to those collections below appear once it is notified.
                lv.setAdapter(lv.adapter = new MultipleChoiceListView.MultipleChoiceAdapter(lv, lv.question, lv.choices, lv.checkedStates, lv.enablePayment));

                String a = answers.get(question.questionNumber);
                List<String> enabledAnswers = Arrays.asList(a.split("--;;--"));
                List<String> options = Arrays.asList(question.getQuestionData());

                // The listener is detached while the checked states are rebuilt and attached again
                // at the end.
                lv.setMultipleChoiceListener(null);
                lv.setTag(question);
                lv.setEnabled(enabledStates.get(question.questionNumber));

                lv.choices.clear();
                lv.choices.addAll(options);

                for(int data = 0; data < options.size(); data++) {
                    lv.checkedStates.put(data, false);
                }

                // The stored answer maps back to option indexes: "Red--;;--Blue" with options
                // [Red, Green, Blue] checks 0 and 2.
                for(String str : enabledAnswers) {
                    int o = options.indexOf(str);
                    lv.checkedStates.put(o, true);
                }

                lv.adapter.notifyDataSetChanged();
                lv.setMultipleChoiceListener(this);

                break;

            case numberInput :
            case freeText:
            case textarea:
            case sportsClassNumberInput:

                EditText text = (EditText) v.findViewById(R.id.textField);

                text.setTag(question);
                // Text is restored before the watcher is added, so restoring writes nothing back.
                // Later edits only update the answers map, with no dependency check or redraw.
                text.setText(answers.get(question.questionNumber));
                text.setEnabled(enabledStates.get(question.questionNumber));

                QuestionTextWatcher watcher = new QuestionTextWatcher(text);

                text.addTextChangedListener(watcher);

                break;
            case imageUpload :

                Button button = (Button) v.findViewById(R.id.chooseImage);
                button.setTag(question);
                // The button's ID becomes the question number, which onClick passes to the
                // fragment as the pending question.
                button.setId(question.questionNumber);
                button.setOnClickListener(this);
                button.setEnabled(enabledStates.get(question.questionNumber));

                ImageLoader loader = ImageLoader.getInstance();
                ImageView image = (ImageView) v.findViewById(R.id.attachedImage);
                image.setVisibility(View.VISIBLE);

                // A reply that already holds a server file path shows that image and hides the
                // chooser; otherwise the current answer is loaded as a local file path.
                if(replies.get(question.questionID) != null && replies.get(question.questionID).filePath != null) {
                    button.setVisibility(View.GONE);
                    loader.displayImage(APIHttpClient.getAbsoluteUrl(replies.get(question.questionID).filePath), image, imageOptions);
                } else {
                    loader.displayImage("file://" + answers.get(question.questionNumber), image, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            System.out.println("the image fails: ");
                            System.out.println(failReason.getType());
                            System.out.println(failReason.getCause());
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            System.out.println("it completed loaded");
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                }

                break;
            case numberOnly:
                EditText textField = (EditText) v.findViewById(R.id.textField);

                textField.setTag(question);
                textField.setText(answers.get(question.questionNumber));
                textField.setEnabled(enabledStates.get(question.questionNumber));

                QuestionTextWatcher w = new QuestionTextWatcher(textField);

                textField.addTextChangedListener(w);

                // Unlike the other text types, this field limits input to numbers with a decimal
                // point.
                textField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                break;
            default:
                break;
        }

        return v;
    }

    @Deprecated
    @Override
    public void onCheckedChanged(RadioGroup rg, int i) {
        MessageQuestions q = (MessageQuestions) rg.getTag();
        AppCompatRadioButton rb = rg.findViewById(i);

        String s = rb.getText().toString();

        updateAnswer(q, s);
    }

    @Override
    public void onClick(View view) {

        // radio buttons carry no tag, the image chooser button carries its question
        if(view.getTag() == null) {

            AppCompatRadioButton rb = (AppCompatRadioButton) view;

            RadioGroup rg;

            ViewParent frame = view.getParent();

            // A FrameLayout may sit between a button and its group; in that case the group is the
            // button's grandparent.
            if(frame instanceof FrameLayout) {
                rg = (RadioGroup) frame.getParent();
            } else {
                rg = (RadioGroup) view.getParent();
            }

            MessageQuestions q = (MessageQuestions) rg.getTag();

            updateAnswer(q, rb.getText().toString());

        } else {
            if(attachImageListener != null) {

                // Tells the fragment which question the picked image belongs to before opening the
                // picture dialog.
                int id = view.getId();
                FlexibleMessageDetailFragment fragment = (FlexibleMessageDetailFragment) attachImageListener;
                fragment.pendingQuestionNumber = id;
                fragment.showChoosePictureDialog();
            }
        }
    }

    /**
     * Has no methods; an implementer is used only by casting it to FlexibleMessageDetailFragment.
     */
    public interface AttachImageListener {
    }

    /**
     * Receives the tags that Html.fromHtml hands to its tag handler. A new instance is made for
     * each title, so its list stacks start empty.
     */
    public static class TitleTagHandler implements Html.TagHandler {

        public ArrayList<String> listTypes = new ArrayList<>();
        public int listItemIndex = 0;
        public ArrayList<Integer> outerListItemIndexes = new ArrayList<>();

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {

            // Appends a newline at both the opening and the closing strong tag.
            if(tag.equals("strong")) {
                output.append("\n");
            }

            // Nested list types form a stack. The counter restarts at 1 on each opening tag and is
            // restored for the outer list when an inner one closes.
            if(tag.equals("ul") || tag.equals("ol")) {

                if(opening) {
                    listTypes.add(tag);
                    outerListItemIndexes.add(listItemIndex);
                    listItemIndex = 1;
                } else {
                    listTypes.remove(listTypes.size() - 1);
                    listItemIndex = outerListItemIndexes.remove(outerListItemIndexes.size() - 1);
                }
            }

            if(tag.equals("li") && opening) {
                // Ordered items get "\n\t\t1. ", then "\n\t\t2. " and so on; unordered items get
                // an indented bullet.
                if(listTypes.get(listTypes.size() - 1).equals("ol")) {
                    output.append("\n\t\t" + listItemIndex + ". ");
                    listItemIndex++;
                } else {
                    output.append("\n\t\t\u2022");
                }
            }
        }
    }

    /**
     * After each edit, writes the field's text into answers for the question held in the field's
     * tag.
     */
    public class QuestionTextWatcher implements TextWatcher {

        public EditText textField;

        public QuestionTextWatcher(EditText et) {
            textField = et;
        }

        @Override
        public void afterTextChanged(Editable s) {

            MessageQuestions q = (MessageQuestions) textField.getTag();
            answers.put(q.questionNumber, s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    /**
     * Records the selected option's text as the answer on every selection, with no dependency
     * check or redraw.
     */
    public class SpinnerSelectWatcher implements AdapterView.OnItemSelectedListener {

        public Spinner spinner;

        public SpinnerSelectWatcher(Spinner s) {
            spinner = s;
        }

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            MessageQuestions q = (MessageQuestions) spinner.getTag();

            answers.put(q.questionNumber, adapterView.getItemAtPosition(i).toString());
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }
}
