/*
 * Tests how Flutter's string names for orientations, overlays, UI modes and chrome styles are
 * parsed. It also tests how platform channel bindings decode JSON method calls, hand them to a
 * CallHandler set as the binding's state, and wrap the answers in JSON envelopes. Bindings
 * register themselves on the test's EngineMessenger when constructed, and the call helper relies
 * on replies arriving before send returns. Process-text queries, a basic message channel with the
 * standard codec, settling a settings generation and the text editing map are covered too.
 */
package app.platform.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import channel.CallHandler;
import channel.DecodedMessageHandler;
import channel.DefaultCodec;

import core.ActivityLayoutHandler;

import engine.EngineMessenger;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pigeon.PigeonApiCall;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlatformChannelTest {

    /**
     * Receiver passed to the static parse helpers; the same one serves every test.
     */
    private static final PluginHandler HANDLER = new PluginHandler(0);

    private final EngineMessenger engine = new EngineMessenger();

    /**
     * Prefixes each short name with "DeviceOrientation." as the channel sends it, then parses the
     * array.
     */
    private static int orientations(String... names) {
        JSONArray array = new JSONArray();
        for (String name : names) {
            array.put("DeviceOrientation." + name);
        }
        return PluginHandler.parseDeviceOrientations(HANDLER, array);
    }

    @Test
    public void orientationMasksFollowTheWorkedMapping() {
        // An empty list yields -1.
        assertEquals(-1, orientations());
        assertEquals(1, orientations("portraitUp"));
        assertEquals(0, orientations("landscapeLeft"));
        assertEquals(9, orientations("portraitDown"));
        assertEquals(8, orientations("landscapeRight"));
        // Combinations map to their own values rather than combining bits: portraitUp plus
        // portraitDown gives 12, not 1 | 9.
        assertEquals(12, orientations("portraitUp", "portraitDown"));
        assertEquals(11, orientations("landscapeLeft", "landscapeRight"));
        assertEquals(2, orientations("portraitUp", "landscapeLeft", "landscapeRight"));
        assertEquals(13, orientations("portraitUp", "portraitDown", "landscapeLeft", "landscapeRight"));
        // Mixed masks: the first entry decides.
        assertEquals(8, orientations("landscapeRight", "portraitUp"));
        assertEquals(1, orientations("portraitUp", "landscapeRight"));
        assertEquals(9, orientations("portraitDown", "landscapeLeft"));
        assertEquals(0, orientations("landscapeLeft", "portraitUp"));
    }

    @Test
    public void parsesOverlaysModesAndStyle() throws Exception {
        // Overlays come back in the order they were given.
        assertEquals(Arrays.asList(SystemUiOverlay.BOTTOM_OVERLAYS, SystemUiOverlay.TOP_OVERLAYS),
                PluginHandler.parseSystemUiOverlays(HANDLER, new JSONArray("[\"SystemUiOverlay.bottom\",\"SystemUiOverlay.top\"]")));
        assertEquals(1, PluginHandler.parseSystemUiMode(HANDLER, "SystemUiMode.leanBack"));
        assertEquals(3, PluginHandler.parseSystemUiMode(HANDLER, "SystemUiMode.immersiveSticky"));
        assertEquals(4, PluginHandler.parseSystemUiMode(HANDLER, "SystemUiMode.edgeToEdge"));
        SystemChromeStyle style = PluginHandler.parseSystemChromeStyle(HANDLER,
                new JSONObject("{\"statusBarColor\":5,\"statusBarIconBrightness\":\"Brightness.dark\",\"systemNavigationBarContrastEnforced\":true}"));
        assertEquals(Integer.valueOf(5), style.statusBarColor);
        // Brightness.dark becomes 2; the absent navigation icon brightness defaults to 0, while
        // the absent navigation colour stays null.
        assertEquals(2, style.statusBarIconBrightness);
        assertEquals(0, style.systemNavigationBarIconBrightness);
        assertNull(style.systemNavigationBarColor);
        assertEquals(Boolean.TRUE, style.systemNavigationBarContrastEnforced);
    }

    @Test
    public void unknownNamesAreRejected() {
        // An unknown name fails the whole list, even after a valid entry.
        assertThrows(NoSuchFieldException.class, () -> orientations("portraitUp", "sideways"));
        assertThrows(NoSuchFieldException.class, () -> PluginHandler.parseSystemUiOverlays(HANDLER, new JSONArray("[\"SystemUiOverlay.left\"]")));
        // A null mode fails the same way as an unknown one.
        assertThrows(NoSuchFieldException.class, () -> PluginHandler.parseSystemUiMode(HANDLER, null));
        // An unknown brightness fails with a different exception type from unknown enum names.
        assertThrows(IllegalArgumentException.class,
                () -> PluginHandler.parseSystemChromeStyle(HANDLER, new JSONObject("{\"statusBarIconBrightness\":\"Brightness.dim\"}")));
    }

    /**
     * Sends a JSON method call encoded as UTF-8 and returns the reply text, or null for a null
     * reply. The "no reply" text remains only if no answer arrives before send returns.
     */
    private String call(String channel, String method, String args) {
        String[] answer = {"no reply"};
        String message = "{\"method\":\"" + method + "\",\"args\":" + args + "}";
        engine.send(channel, ByteBuffer.wrap(message.getBytes(StandardCharsets.UTF_8)),
                reply -> answer[0] = reply == null ? null : StandardCharsets.UTF_8.decode(reply).toString());
        return answer[0];
    }

    @Test
    public void platformCallsAreParsedAndForwarded() {
        // Binding 1 answers on flutter/platform; with no handler set yet, the call gets a null
        // reply.
        PluginHandler platform = new PluginHandler(engine, 1);
        assertNull(call("flutter/platform", "SystemChrome.setEnabledSystemUIMode", "\"SystemUiMode.immersive\""));
        List<PluginHandler> calls = new ArrayList<>();
        // The handler records each parsed call and answers "done", which comes back wrapped in a
        // one-element JSON array.
        platform.state = (CallHandler) (call, result) -> {
            calls.add(call);
            result.success("done");
        };
        assertEquals("[\"done\"]", call("flutter/platform", "SystemChrome.setEnabledSystemUIMode", "\"SystemUiMode.immersive\""));
        assertEquals("[\"done\"]", call("flutter/platform", "SystemChrome.setPreferredOrientations",
                "[\"DeviceOrientation.landscapeRight\",\"DeviceOrientation.portraitUp\"]"));
        assertEquals("[\"done\"]", call("flutter/platform", "Clipboard.getData", "\"text/plain\""));
        assertEquals("SystemChrome.setEnabledSystemUIMode", calls.get(0).target);
        // Parsed arguments: immersive becomes 2, the orientation list becomes 8 because
        // landscapeRight comes first, and the clipboard's argument stays a string.
        assertEquals(2, calls.get(0).state);
        assertEquals(8, calls.get(1).state);
        assertEquals("text/plain", calls.get(2).state);
        // An unparseable mode is answered with an error envelope of code, message and two nulls,
        // and never reaches the handler, as the count of three shows.
        assertEquals("[\"error\",\"No such SystemUiMode: SystemUiMode.sideways\",null,null]",
                call("flutter/platform", "SystemChrome.setEnabledSystemUIMode", "\"SystemUiMode.sideways\""));
        assertEquals(3, calls.size());
    }

    @Test
    public void otherBindingsForwardTheirCalls() throws Exception {
        List<Object> calls = new ArrayList<>();
        CallHandler host = (call, result) -> {
            // Reads the locale argument from each call's JSON arguments.
            calls.add(call.getValue("locale"));
            result.success(null);
        };
        // Bindings 4 and 0 serve flutter/textinput and flutter/localization, both forwarding to
        // the same handler.
        new PluginHandler(engine, 4).state = host;
        new PluginHandler(engine, 0).state = host;
        assertEquals("[null]", call("flutter/textinput", "TextInput.show", "{\"locale\":\"en\"}"));
        assertEquals("[null]", call("flutter/localization", "Localization.getStringResource", "{\"locale\":\"fr\"}"));
        assertEquals(Arrays.asList("en", "fr"), calls);
    }

    @Test
    public void handlerFailureAndMalformedCall() throws Exception {
        new PluginHandler(engine, 1).state = (CallHandler) (call, result) -> {
            throw new IllegalStateException("host broke");
        };
        // A throwing handler still answers, with an error envelope built from the exception.
        JSONArray error = new JSONArray(call("flutter/platform", "HapticFeedback.vibrate", "null"));
        assertEquals("error", error.get(0));
        assertEquals("host broke", error.get(1));
        // The fourth element holds text naming the exception class and its message.
        assertTrue(error.getString(3).contains("IllegalStateException: host broke"));
        // Bytes that are not a JSON call throw out of send instead of producing an error reply.
        assertThrows(RuntimeException.class, () -> engine.send("flutter/platform",
                ByteBuffer.wrap("not a call".getBytes(StandardCharsets.UTF_8)), null));
    }

    @Test
    public void processTextListsTheActivitiesThatTakeText() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example";
        info.activityInfo.name = "com.example.Translate";
        info.nonLocalizedLabel = "Translate";
        // Registers one activity that accepts ACTION_PROCESS_TEXT for plain text.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain"), info);
        // Constructing the binding registers it on flutter/processtext.
        new PluginHandler(engine, RuntimeEnvironment.getApplication().getPackageManager());
        DefaultCodec codec = new DefaultCodec();
        Object[] answer = new Object[1];
        // This channel uses the standard binary codec with a [method, arguments] list, not JSON.
        engine.send("flutter/processtext", codec.encode(Arrays.asList("ProcessText.queryTextActions", null)),
                reply -> answer[0] = codec.decode(reply));
        // The reply lists one map from each activity's class name to its label.
        assertEquals(Collections.singletonList(Collections.singletonMap("com.example.Translate", "Translate")), answer[0]);
    }

    @Test
    public void basicMessageChannelAnswersWithItsCodec() {
        DefaultCodec codec = new DefaultCodec();
        // Channel used to send to app/echo with the standard codec.
        PigeonApiCall channel = new PigeonApiCall(engine, "app/echo", codec, null);
        // The wrapper decodes incoming bytes with the channel's codec and encodes the handler's
        // reply.
        engine.setMessageHandler("app/echo", new PluginHandler(channel, 6, (DecodedMessageHandler) (message, reply) -> {
            if (message == null) {
                throw new IllegalArgumentException("empty");
            }
            reply.reply(Arrays.asList(message, 1.5));
        }));
        Object[] answer = new Object[1];
        channel.send(new ArrayList<>(Arrays.asList("hi", 7L)), reply -> answer[0] = codec.decode(reply));
        // The echoed list keeps 7 as a Long, next to the added 1.5.
        assertEquals(Arrays.asList(Arrays.asList("hi", 7L), 1.5), answer[0]);
        // A failing handler still answers, with null.
        answer[0] = "waiting";
        engine.send("app/echo", null, reply -> answer[0] = reply);
        assertNull(answer[0]);
    }

    @Test
    public void settingsReplySettlesItsGeneration() {
        ConcurrentLinkedQueue queue = new ConcurrentLinkedQueue();
        // One outstanding generation is queued before the reply.
        ConfigGeneration generation = new ConfigGeneration(1);
        queue.add(generation);
        ActivityLayoutHandler settings = new ActivityLayoutHandler(3, false);
        settings.first = queue;
        // Replying for that generation removes it from the settings queue.
        new PluginHandler(generation, settings, 3, false).reply(null);
        assertTrue(queue.isEmpty());
    }

    @Test
    public void textEditingValueBecomesAMap() {
        // The map keys follow the text and the four selection and composing offsets, in argument
        // order.
        Map map = PluginHandler.textEditingValueToMap("hello", 1, 3, 0, 5);
        assertEquals("hello", map.get("text"));
        assertEquals(Arrays.asList(1, 3, 0, 5), Arrays.asList(map.get("selectionBase"), map.get("selectionExtent"),
                map.get("composingBase"), map.get("composingExtent")));
    }
}
