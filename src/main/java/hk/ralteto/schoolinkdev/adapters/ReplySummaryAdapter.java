/*
 * Shows a read-only summary of submitted replies: one row per question, with its title rendered
 * from HTML and a nested list of answer values. Each row finds its reply by scanning the JSON
 * reply array for a matching questionID. Multiple-choice values are split on "--;;--", other types
 * show their single value, and a missing reply or "NA" shows "----". Rows reuse their views
 * through ViewHolder, and the summary flag is passed on to ReplySummaryItemAdapter.
 */
package hk.ralteto.schoolinkdev.adapters;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import hk.ralteto.schoolinkdev.R;
import hk.ralteto.schoolinkdev.models.message.MessageQuestions;
import hk.ralteto.schoolinkdev.ui.NoScrollListView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.XMLReader;

public class ReplySummaryAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public List<MessageQuestions> questions;
    public Context context;
    /**
     * Reply objects carrying questionID and replyValue members, searched once for every row shown.
     */
    public JsonArray replyArray;

    public boolean isSummary;

    public ReplySummaryAdapter(Context context, List<MessageQuestions> questions, JsonArray replyArray, boolean isSummary) {

        this.context = context;

        inflater = LayoutInflater.from(context);

        this.questions = questions;

        this.replyArray = replyArray;

        this.isSummary = isSummary;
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
        ViewHolder holder;

        MessageQuestions.QuestionType qType = question.getQuestionType();

        // Views are recycled through the holder; both the title and the reply list adapter are set
        // again on every call.
        if(view == null) {

            view = inflater.inflate(R.layout.view_reply_question_summary, viewGroup, false);

            holder = new ViewHolder();

            holder.questionTitleView = (TextView) view.findViewById(R.id.questionTitle);
            holder.replyListView = (NoScrollListView) view.findViewById(R.id.replyValueListView);

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        String titleString = question.questionTitle;

        // Heading tags become strong tags, as in the question form: "<h3>Lunch</h3>" becomes
        // "<strong>Lunch</strong>".
        Pattern p = Pattern.compile("h[1-6]>");
        Matcher m = p.matcher(titleString);
        titleString = m.replaceAll("strong>");

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.questionTitleView.setText(Html.fromHtml(titleString, Html.FROM_HTML_MODE_LEGACY, null, new TitleTagHandler()));
        } else {
            holder.questionTitleView.setText(Html.fromHtml(titleString, null, new TitleTagHandler()));
        }

        // Holds the question ID, which is compared with each reply's questionID.
        int questionNumber = question.questionID;

        String replyValue = null;

        // A linear scan for each row: entries without questionID are skipped and the first match
        // wins.
        for(int j = 0; j < replyArray.size(); j++) {

            JsonObject o = replyArray.get(j).getAsJsonObject();

            if(o.has("questionID")) {
                int id = o.get("questionID").getAsInt();

                if(id == questionNumber) {

                    // A matching entry must also carry replyValue.
                    replyValue = o.get("replyValue").getAsString();

                    break;
                }
            }
        }

        if(replyValue != null) {

            // "NA" is stored for questions that were disabled by their dependency
            if(replyValue.equals("NA")) {

                String[] values = {"----"};
                ReplySummaryItemAdapter adapter = new ReplySummaryItemAdapter(context, question, values, isSummary);

                holder.replyListView.setAdapter(adapter);

            } else {
                switch (qType) {
                    case singleChoice:
                    case textarea:
                    case dropdown:
                    case numberInput:
                    case freeText:
                    case sportsClassNumberInput:
                    case numberOnly:
                    case imageUpload:

                        String[] replies = {replyValue};

                        ReplySummaryItemAdapter replyAdapter = new ReplySummaryItemAdapter(context, question, replies, isSummary);

                        holder.replyListView.setAdapter(replyAdapter);
                        break;
                    case multipleChoice:

                        // "Bus--;;--Lunch" gives two rows, "Bus" and "Lunch".
                        String[] items = replyValue.split("--;;--");
                        ReplySummaryItemAdapter adapter = new ReplySummaryItemAdapter(context, question, items, isSummary);
                        holder.replyListView.setAdapter(adapter);
                        break;
                }
            }
        } else {
            // Unanswered questions show the same "----" placeholder as disabled ones.
            String[] items = {"----"};
            ReplySummaryItemAdapter adapter = new ReplySummaryItemAdapter(context, question, items, isSummary);

            holder.replyListView.setAdapter(adapter);
        }


        return view;
    }

    /**
     * The same list-numbering handler as in the question form; a fresh instance for each title
     * keeps its stacks empty at the start.
     */
    public static class TitleTagHandler implements Html.TagHandler {

        public ArrayList<String> listTypes = new ArrayList<>();
        public int listItemIndex = 0;
        public ArrayList<Integer> outerListItemIndexes = new ArrayList<>();

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {

            if(tag.equals("strong")) {
                output.append("\n");
            }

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
     * Keeps the row's two child views in the row's tag, so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public TextView questionTitleView;
        public NoScrollListView replyListView;
    }
}
