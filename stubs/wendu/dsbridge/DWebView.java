/*
 * Lets page script call annotated methods of objects registered by namespace, and lets native code
 * call page functions, imitating DSBridge.
 */
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for DSBridge's WebView (served by no registry). The page calls native code through the
 * injected _dsbridge.call("namespace.method", '{"data":…,"_dscbstub":"cb"}'): the method of the
 * object added under that namespace that is public and @JavascriptInterface, taking (Object) or
 * (Object, CompletionHandler), gets the decoded value; a returned value comes back as
 * {"code":0,"data":…}, a completed one through window[cb]. callHandler calls the page's function.
 */
public class DWebView extends WebView {
    private final Map<String, Object> objects = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        this(context, null);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        objects.put(namespace == null ? "" : namespace, object);
    }

    /** Calls the page's function method with args. */
    public void callHandler(String method, Object[] args) {
        // Calls a global page function of that name, whereas DSBridge routes to handlers the page
        // registered and holds calls until the page is ready.
        final String script = "try{" + method + ".apply(null," + new JSONArray(Arrays.asList(args)) + ")}catch(e){}";
        main.post(() -> evaluateJavascript(script, null));
    }

    /** Calls the page's named function with the value, as the page's callback. */
    private void callBack(final String callback, Object value) {
        final String script = "try{window['" + callback.replace("'", "") + "'](" + JSONObject.wrap(value) + ")}catch(e){}";
        main.post(() -> evaluateJavascript(script, null));
    }

    /** The answer to the page's call: {"code":0,"data":…}, or code -1 when there is no such method. */
    public String call(String name, String argJson) {
        int dot = name.lastIndexOf('.');
        Object target = objects.get(dot < 0 ? "" : name.substring(0, dot));
        String methodName = name.substring(dot + 1);
        JSONObject answer = new JSONObject();
        try {
            JSONObject arg = new JSONObject(argJson == null || argJson.isEmpty() ? "{}" : argJson);
            Object data = arg.opt("data");
            final String stub = arg.optString("_dscbstub", null);
            // Picks methods by name and parameter count, not by DSBridge's exact parameter types.
            for (Method method : target == null ? new Method[0] : target.getClass().getMethods()) {
                if (!method.getName().equals(methodName) || method.getAnnotation(JavascriptInterface.class) == null) continue;
                Object result;
                if (method.getParameterTypes().length == 2) {
                    result = method.invoke(target, data, new CompletionHandler<Object>() {
                        @Override
                        public void complete(Object value) {
                            if (stub != null) callBack(stub, value);
                        }

                        @Override
                        public void complete() {
                            complete(null);
                        }
                    });
                } else {
                    result = method.invoke(target, data);
                }
                answer.put("code", 0);
                answer.put("data", JSONObject.wrap(result));
                return answer.toString();
            }
            answer.put("code", -1);
        } catch (JSONException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return answer.toString();
    }

    private class Bridge {
        @JavascriptInterface
        public String call(String name, String argJson) {
            return DWebView.this.call(name, argJson);
        }
    }
}
