/*
 * Holds one earlier answer: the question it belongs to, the answer text and any uploaded file
 * path.
 */
package hk.ralteto.schoolinkdev.models.message;

/** An earlier answer to a flexible question (/rest/messageReplies). */
public class MessageReplies {
    public int questionID;
    public String replyValue;
    /** Server path of an uploaded image. */
    public String filePath;
}
