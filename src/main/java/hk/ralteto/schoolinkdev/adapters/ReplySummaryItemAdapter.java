/*
 * Turns the values of one answered question into list rows. getView builds a new view for each
 * value. An image-upload answer shows as an image, and every other value shows as a text row.
 * Image values that start with a device storage prefix load from the local file, and the rest
 * resolve against the server through APIHttpClient. In summary mode, a value that the question
 * links to a payment item gets its amount appended.
 */
package hk.ralteto.schoolinkdev.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import hk.ralteto.schoolinkdev.helpers.UIHelpers;
import hk.ralteto.schoolinkdev.models.message.MessageQuestions;
import hk.ralteto.schoolinkdev.network.APIHttpClient;

import java.util.Locale;

/**
 * The values of one answer, a row each: an uploaded image shows as the image (a local path or the
 * server's), a paid option with its amount.
 */
public class ReplySummaryItemAdapter extends BaseAdapter {
    private final Context context;
    private final MessageQuestions question;
    private final String[] values;
    private final boolean isSummary;

    public ReplySummaryItemAdapter(Context context, MessageQuestions question, String[] values, boolean isSummary) {
        this.context = context;
        this.question = question;
        this.values = values;
        this.isSummary = isSummary;
    }

    @Override
    public int getCount() {
        // The row count is the length of the values array, so there is one row per value, in array
        // order.
        return values.length;
    }

    @Override
    public Object getItem(int position) {
        return values[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String value = values[position];
        // The values "----" and "NA" skip the image branch even for an image question and show as
        // plain text rows.
        if (question.getQuestionType() == MessageQuestions.QuestionType.imageUpload && !value.equals("----") && !value.equals("NA")) {
            // convertView is never reused; every call builds a new view, so image and text rows
            // can mix without checking the recycled view's type.
            ImageView image = new ImageView(context);
            image.setAdjustViewBounds(true);
            image.setMaxHeight(UIHelpers.dpToPixels(context, 160));
            String uri = value.startsWith("/data") || value.startsWith("/storage") ? "file://" + value : APIHttpClient.getAbsoluteUrl(value);
            ImageLoader.getInstance().displayImage(uri, image);
            return image;
        }
        TextView text = new TextView(context);
        int padding = UIHelpers.dpToPixels(context, 4);
        text.setPadding(padding, padding, padding, padding);
        // Locale.US keeps a decimal point whatever the device locale, so the value "Lunch" with an
        // amount of 35.5 shows "Lunch ($35.50)"; outside summary mode the bare value shows.
        text.setText(isSummary && question.hasPaymentItem(value)
                ? String.format(Locale.US, "%s ($%.2f)", value, question.getPaymentAmount(value)) : value);
        return text;
    }
}
