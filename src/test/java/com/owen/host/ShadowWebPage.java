package com.owen.host;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The host's side (Robolectric) of a WebView's page: Robolectric's WebView runs no JavaScript, so
 * this fetches each page the app loads and plays its e-book reader script
 * (stubs/server/files/ebook/unpack/reader.js, which NAME/index.html loads): the book's pages are
 * its elements of class "page" (global.totalPageCount), "#p=N" in the address opens page N, and
 * turn(step), the child tapping the page's arrows, calls sendvisitinfo('turn', page) when the page
 * changed and the app has defined that function. Of the scripts the app runs it takes what the
 * reader's bridge uses: statements calling a function with names, string and number literals and
 * global.totalPageCount as arguments (the app's JavaScript interfaces, functions the app defined,
 * location.replace, which like a browser keeps the page when only the hash changes, and
 * location.reload) and "name = function(params){statements}". Pages are fetched when loaded; as on
 * a device, what a script or a turn does happens after the call returns (here on the main looper),
 * and a destroyed view runs nothing.
 */
@Implements(WebView.class)
public class ShadowWebPage extends ShadowWebView {
    private static final Pattern PAGE = Pattern.compile("class=\"page\"");
    private static final Pattern FUNCTION = Pattern.compile("(\\w+)\\s*=\\s*function\\s*\\(([^)]*)\\)\\s*\\{(.*)}\\s*;?");
    private static final Pattern CALL = Pattern.compile("([\\w.]+)\\s*\\((.*)\\)");
    private static final Pattern HASH_PAGE = Pattern.compile("[#&]p=(\\d+)");

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String[]> functions = new HashMap<>();
    private String address;
    /** The page count of the loaded book, or -1 when the page has no reader (global is undefined). */
    private int pages = -1;
    private int page;

    @Implementation
    protected void loadUrl(String url) {
        super.loadUrl(url);
        open(url);
    }

    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        String js = script.startsWith("javascript:") ? script.substring("javascript:".length()) : script;
        main.post(() -> run(js.trim(), new HashMap<>()));
    }

    /** The page the reader shows (1 = first), or 0 when none is shown. */
    public int page() {
        return page;
    }

    public int pageCount() {
        return Math.max(pages, 0);
    }

    /** The child taps the reader's next (step 1) or previous (step -1) arrow. */
    public void turn(int step) {
        if (pages <= 0) {
            return;
        }
        int before = page;
        page = Math.max(1, Math.min(pages, page + step));
        if (page != before && functions.containsKey("sendvisitinfo")) {
            String js = "sendvisitinfo('turn'," + page + ")";
            main.post(() -> run(js, new HashMap<>()));
        }
    }

    /** Loads the page: its book's page count, and the page its address asks for; a new page has no functions of the app's. */
    private void open(String url) {
        address = url;
        functions.clear();
        pages = -1;
        page = 0;
        String html;
        try (InputStream in = new URL(url.replaceFirst("#.*", "")).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            return;
        }
        Matcher found = PAGE.matcher(html);
        int count = 0;
        while (found.find()) {
            count++;
        }
        if (count == 0) {
            return;
        }
        pages = count;
        Matcher hash = HASH_PAGE.matcher(url.contains("#") ? url.substring(url.indexOf('#')) : "");
        page = Math.max(1, Math.min(pages, hash.find() ? Integer.parseInt(hash.group(1)) : 1));
    }

    private void run(String js, Map<String, String> scope) {
        if (wasDestroyCalled()) {
            return;
        }
        Matcher function = FUNCTION.matcher(js);
        if (function.matches()) {
            functions.put(function.group(1), new String[]{function.group(2), function.group(3)});
            return;
        }
        for (String statement : js.split(";")) {
            Matcher call = CALL.matcher(statement.trim());
            if (call.matches()) {
                List<String> args = new ArrayList<>();
                for (String arg : call.group(2).split(",")) {
                    if (!arg.trim().isEmpty()) {
                        args.add(arg.trim());
                    }
                }
                if (!call(call.group(1), args, scope)) {
                    return; // a script error ends the script
                }
            }
        }
    }

    /** Runs one call; false when it fails as in JavaScript (an undefined name). */
    private boolean call(String name, List<String> args, Map<String, String> scope) {
        List<String> values = new ArrayList<>();
        for (String arg : args) {
            String value = value(arg, scope);
            if (value == null) {
                return false;
            }
            values.add(value);
        }
        if (name.equals("location.replace")) {
            // only the hash changes: the page stays, and its script reads the hash when it loads
            if (values.get(0).replaceFirst("#.*", "").equals(address.replaceFirst("#.*", ""))) {
                address = values.get(0);
            } else {
                open(values.get(0));
            }
            return true;
        }
        if (name.equals("location.reload")) {
            open(address);
            return true;
        }
        String[] function = functions.get(name);
        if (function != null) {
            Map<String, String> inner = new HashMap<>();
            String[] params = function[0].split(",");
            for (int i = 0; i < params.length && i < values.size(); i++) {
                inner.put(params[i].trim(), values.get(i));
            }
            run(function[1], inner);
            return true;
        }
        int dot = name.indexOf('.');
        Object bridge = dot < 0 ? null : getJavascriptInterface(name.substring(0, dot));
        if (bridge == null) {
            return false;
        }
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name.substring(dot + 1)) && method.getParameterCount() == values.size()) {
                try {
                    method.invoke(bridge, values.toArray());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("the page's call " + name + " failed", e);
                }
                return true;
            }
        }
        return false;
    }

    /** An argument's value as the bridge's String parameters get it; null when it is undefined. */
    private String value(String arg, Map<String, String> scope) {
        if (arg.length() >= 2 && (arg.startsWith("'") && arg.endsWith("'") || arg.startsWith("\"") && arg.endsWith("\""))) {
            return arg.substring(1, arg.length() - 1);
        }
        if (arg.matches("-?\\d+")) {
            return arg;
        }
        if (arg.equals("global.totalPageCount")) {
            return pages < 0 ? null : String.valueOf(pages);
        }
        return scope.get(arg);
    }
}
