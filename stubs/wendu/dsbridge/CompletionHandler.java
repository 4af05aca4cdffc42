/*
 * Lacks DSBridge's setProgressData.
 */
package wendu.dsbridge;

/** Stand-in of DSBridge (see DWebView): the answer to an asynchronous call from the page. */
public interface CompletionHandler<T> {
    void complete(T value);

    void complete();
}
