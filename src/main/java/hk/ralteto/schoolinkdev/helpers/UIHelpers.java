/*
 * Shared UI utilities: dp and sp conversion, the school's top bar and accent colours read from the
 * default AppSetting with fallbacks, toolbar and button styling, walking a view tree by tag,
 * fullscreen, and dialogs. Every toast and dialog goes through onUiThread, which posts to the main
 * looper and drops the work when the context is null or a finishing activity, so callers may use
 * them from background callbacks. The two callback interfaces chain their default methods, so an
 * implementer overrides only the step it needs.
 */
package hk.ralteto.schoolinkdev.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonElement;

import hk.ralteto.schoolinkdev.R;
import hk.ralteto.schoolinkdev.models.AppSetting;
import hk.ralteto.schoolinkdev.network.APIHttpClient;

import java.util.HashMap;
import java.util.Map;

/** Sizes, the school's colours, tagged views and the app's dialogs. */
public final class UIHelpers {
    /**
     * The top bar background and text fallbacks used when there is no default setting or a colour
     * string is empty.
     */
    private static final int DEFAULT_TOP_BAR = 0xFF1565C0, DEFAULT_TOP_BAR_TEXT = Color.WHITE;

    /** A confirmed reply: run() without a password, submitPasswordReply with the typed one. */
    public interface ConfirmPasswordInterface extends Runnable {
        /**
         * submitPasswordReply forwards to submitReply, which does nothing, so an implementer may
         * override either; run() is the path without a password.
         */
        default void submitPasswordReply(EditText passwordInput) {
            submitReply(passwordInput);
        }

        default void submitReply(EditText passwordInput) {
        }
    }

    /** The message-type password dialog: verified (the server's answer) or cancelled. */
    public interface MessageListTabInputPasswordInterface extends Runnable {
        /**
         * onPasswordVerified forwards to onResponse and onCancel to onClose, all ending in no-ops;
         * the default onCancel never dismisses the dialog.
         */
        default void onPasswordVerified(JsonElement answer) {
            onResponse(answer);
        }

        default void onResponse(JsonElement answer) {
        }

        default void onCancel(Dialog dialog) {
            onClose(dialog);
        }

        default void onClose(Dialog dialog) {
        }
    }

    public static int dpToPixels(Context context, float dp) {
        // Rounded to the nearest pixel: 10 dp at density 1.5 gives 15, and 1 dp at density 0.75
        // gives 1.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static float spToPixels(Context context, float sp) {
        // Left unrounded; sp also scales with the user's font size setting.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static int getColorFromString(String color) {
        // Accepts forms like "#RRGGBB" and "#AARRGGBB" and throws IllegalArgumentException for a
        // string it cannot parse.
        return Color.parseColor(color);
    }

    private static int settingColor(String color, int fallback) {
        // Null or empty takes the fallback; any other string must parse, or the call throws.
        return color == null || color.isEmpty() ? fallback : getColorFromString(color);
    }

    public static int getTopBarColor(Context context) {
        AppSetting setting = AppSetting.defaultSetting();
        // No default setting means the fixed fallback, never an exception.
        return setting == null ? DEFAULT_TOP_BAR : settingColor(setting.titleBarColor, DEFAULT_TOP_BAR);
    }

    public static int getTopBarTextColor(Context context) {
        AppSetting setting = AppSetting.defaultSetting();
        return setting == null ? DEFAULT_TOP_BAR_TEXT : settingColor(setting.titleBarTextColor, DEFAULT_TOP_BAR_TEXT);
    }

    /** The accent of arrows, badges and buttons. */
    public static int getArrowColor(Context context) {
        AppSetting setting = AppSetting.defaultSetting();
        // Three cases: no setting gives the default top bar colour, an empty arrowColor gives the
        // top bar colour, which may itself come from the setting. Example: arrowColor empty and
        // titleBarColor "#FF0000" gives red.
        return setting == null ? DEFAULT_TOP_BAR : settingColor(setting.arrowColor, getTopBarColor(context));
    }

    /**
     * isRootScreen shows the drawer icon rather than the back arrow; title, subtitle, drawer arrow
     * and any navigation icon all take the text colour.
     */
    public static void setToolBarStyle(AppCompatActivity activity, Toolbar toolbar, ActionBarDrawerToggle toggle, boolean isRootScreen) {
        int text = getTopBarTextColor(activity);
        toolbar.setBackgroundColor(getTopBarColor(activity));
        toolbar.setTitleTextColor(text);
        toolbar.setSubtitleTextColor(text);
        if (toggle != null) {
            toggle.setDrawerIndicatorEnabled(isRootScreen);
            toggle.getDrawerArrowDrawable().setColor(text);
        }
        // A toolbar without a navigation icon returns null here, so it is skipped.
        if (toolbar.getNavigationIcon() != null) toolbar.getNavigationIcon().setColorFilter(text, PorterDuff.Mode.SRC_ATOP);
    }

    public static void setArrowStyle(ImageView arrow, Context context) {
        arrow.setColorFilter(getArrowColor(context), PorterDuff.Mode.SRC_ATOP);
    }

    public static void setButtonStyle(Button button, Context context) {
        button.setBackgroundColor(getArrowColor(context));
        // The background takes the accent, while the text is always white.
        button.setTextColor(Color.WHITE);
    }

    /** Fullscreen for a video: no status bar, no action bar. */
    public static void toggleFullscreen(boolean fullscreen, AppCompatActivity activity) {
        // A null activity is ignored.
        if (activity == null) return;
        if (fullscreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // An activity without a support action bar only changes the window flag.
            if (activity.getSupportActionBar() != null) activity.getSupportActionBar().hide();
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (activity.getSupportActionBar() != null) activity.getSupportActionBar().show();
        }
    }

    public static void showViewsByTag(View root, String tag) {
        forTagged(root, tag, v -> v.setVisibility(View.VISIBLE));
    }

    public static void hideViewsByTag(View root, String tag) {
        forTagged(root, tag, v -> v.setVisibility(View.GONE));
    }

    public static void setViewsBackgroundByTag(View root, String tag, int color) {
        forTagged(root, tag, v -> v.setBackgroundColor(color));
    }

    private interface ViewAction {
        void apply(View view);
    }

    /** Every descendant of root (root too) tagged tag. */
    private static void forTagged(View root, String tag, ViewAction action) {
        // Views with no tag never match, since tag.equals(null) is false; tag itself must not be
        // null.
        if (tag.equals(root.getTag())) action.apply(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            // Depth first through every child, so nested tagged views are reached; recursion depth
            // follows the tree's depth.
            for (int i = 0; i < group.getChildCount(); i++) forTagged(group.getChildAt(i), tag, action);
        }
    }

    public static void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Flags 0 hides the keyboard however it was shown; windowToken comes from any view in the
     * window.
     */
    public static void hideKeyboard(Context context, IBinder windowToken) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(windowToken, 0);
    }

    public static void showToast(final Context context, final String text) {
        // Posted, so it can be called from a network callback, as the password check does.
        onUiThread(context, () -> Toast.makeText(context, text, Toast.LENGTH_LONG).show());
    }

    /** An OK dialog; from any thread, and nothing when the activity is gone. */
    public static void showMessageDialog(final Context context, final int title, final int message, final Runnable onClose) {
        // Not cancelable, so the dialog closes only through OK, and onClose, if given, runs then.
        onUiThread(context, () -> new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    if (onClose != null) onClose.run();
                }).show());
    }

    public static void showConfirmDialog(Context context, int title, int message, Runnable onOk) {
        showConfirmDialog(context, title, message, onOk, null);
    }

    public static void showConfirmDialog(final Context context, final int title, final int message, final Runnable onOk, final Runnable onCancel) {
        // onOk must not be null, while onCancel may be; back or an outside tap closes the dialog
        // without calling either.
        onUiThread(context, () -> new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, w) -> onOk.run())
                .setNegativeButton(android.R.string.cancel, (d, w) -> {
                    if (onCancel != null) onCancel.run();
                }).show());
    }

    /** Asks for the user's password to confirm; OK hands the field to submitPasswordReply. */
    public static void showPasswordConfirmDialog(final Context context, final int title, final int message, final ConfirmPasswordInterface callback) {
        onUiThread(context, () -> {
            // A fresh field per dialog; the callback gets the field itself and reads its text.
            final EditText password = passwordField(context);
            // Cancel just closes, and the callback hears nothing.
            new AlertDialog.Builder(context).setTitle(title).setMessage(message).setView(password)
                    .setPositiveButton(android.R.string.ok, (d, w) -> callback.submitPasswordReply(password))
                    .setNegativeButton(android.R.string.cancel, null).show();
        });
    }

    /**
     * Asks for the password of the protected message types and checks it with the server; a right
     * one is kept, hashed, under "messagePassword" and reported with the answer, a wrong one asks
     * again, cancel reports the dialog.
     */
    public static void showMessageListTabPasswordInputDialog(final Activity activity, final MessageListTabInputPasswordInterface listener) {
        onUiThread(activity, () -> {
            final EditText password = passwordField(activity);
            // Buttons start with null listeners and are wired in onShow, because getButton returns
            // null until the dialog is shown, and a listener set on the button itself keeps the
            // dialog open after a tap.
            final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(R.string.message_password_title)
                    .setMessage(R.string.message_input_password).setView(password).setCancelable(false)
                    .setPositiveButton(android.R.string.ok, null)
                    .setNegativeButton(android.R.string.cancel, null).create();
            dialog.setOnShowListener(d -> {
                // Closing on cancel is left to the listener, as PasswordListener and
                // MessageListTabFragment do by calling dismiss.
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> listener.onCancel(dialog));
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                    // Only the hash is sent and stored; an empty field is still hashed and sent.
                    final String hashed = APIHelper.hashPassword(password.getText().toString());
                    Map<String, String> form = new HashMap<>();
                    form.put("password", hashed);
                    APIHttpClient.post("/api/checkMessagePassword", form, new APIHttpClient.FutureCallback() {
                        @Override
                        public void onException(int statusCode, Exception e) {
                            // On failure nothing is stored and the dialog stays open, so the user
                            // can type again.
                            showToast(activity, activity.getString(R.string.message_reply_error_message));
                        }

                        @Override
                        public void onGetData(int statusCode, final Object data) {
                            // Saved before the UI step, so the hash is kept even if the activity
                            // is finishing and the posted dismiss is dropped.
                            PreferenceHelper.getSharedPreferences(activity).edit().putString("messagePassword", hashed).apply();
                            onUiThread(activity, () -> {
                                dialog.dismiss();
                                // data must be a JsonElement, or this cast throws.
                                listener.onPasswordVerified((JsonElement) data);
                            });
                        }
                    });
                });
            });
            dialog.show();
        });
    }

    private static EditText passwordField(Context context) {
        EditText password = new EditText(context);
        // The password variation masks the typed characters.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        return password;
    }

    private static void onUiThread(Context context, Runnable action) {
        // Checked twice, here and again when the post runs, since the activity may start finishing
        // in between.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) return;
        // Even on the main thread the action runs later through the queue, never inline.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (context instanceof Activity && ((Activity) context).isFinishing()) return;
            action.run();
        });
    }
}
