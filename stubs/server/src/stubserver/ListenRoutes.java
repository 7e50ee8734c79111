package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelsavo.novel.http.HttpContents;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/**
 * Paths of the listen area: the voice list, a chapter's audio address and the audio itself. No
 * speech is made: each chapter's audio is a plain tone (its pitch set by the chapter and voice),
 * written as a WAV file on request.
 */
public class ListenRoutes {
    /** id, name, is_vip, is_default */
    private static final Object[][] TIMBRES = {
            {1, "标准女声", 0, 1}, {2, "标准男声", 0, 0}, {3, "温柔女声", 1, 0}, {4, "磁性男声", 1, 0}};
    static final int SAMPLE_RATE = 8000;
    static final int SECONDS = 20;
    /**
     * Chapters ("bookId#chapterNum") whose audio is still being recorded: the next request for one
     * answers status 0 and takes it off. Empty unless a test adds one.
     */
    public static final Set<String> recording = new HashSet<>();

    static void register(final StubServer s) {
        s.route(HttpContents.TIMBRE_LIST_URL, req -> {
            JsonArray list = new JsonArray();
            for (Object[] t : TIMBRES) {
                JsonObject o = new JsonObject();
                o.addProperty("id", (Integer) t[0]);
                o.addProperty("name", (String) t[1]);
                o.addProperty("is_vip", (Integer) t[2]);
                o.addProperty("is_default", (Integer) t[3]);
                list.add(o);
            }
            return StubServer.ok(list);
        });

        s.route(HttpContents.GETAUDIO_URL, req -> {
            JsonObject b = book(s, req.param("book_id", ""));
            int num = req.intParam("chapter_num", -1);
            int voice = req.intParam("voice_id", 1);
            Object[] timbre = timbre(voice);
            if (timbre == null) return StubServer.error(1, "音色不存在");
            if ((Integer) timbre[2] == 1 && !s.accounts.isVip(s.accounts.caller(req))) {
                return StubServer.error(1, "该音色为会员专享");
            }
            JsonObject audio = new JsonObject();
            audio.addProperty("chapter_num", num);
            JsonObject c = b == null ? null : chapter(b, num);
            boolean stillRecording;
            synchronized (recording) {
                stillRecording = b != null && recording.remove(req.param("book_id") + "#" + num);
            }
            // A chapter the server does not have, or one still being recorded, has no audio yet.
            if (c == null || stillRecording) {
                audio.addProperty("status", 0);
                return StubServer.ok(audio);
            }
            audio.addProperty("status", 1);
            audio.addProperty("title", c.get("title").getAsString());
            audio.addProperty("audio_url", req.base() + "/files/audio/" + req.param("book_id") + "/" + num + "/" + voice + ".wav");
            return StubServer.ok(audio);
        });

        s.route("/files/audio/*", req -> {
            // /files/audio/<bookId>/<chapterNum>/<voiceId>.wav
            String[] parts = req.path.substring("/files/audio/".length()).replace(".wav", "").split("/");
            try {
                JsonObject b = parts.length == 3 ? book(s, parts[0]) : null;
                if (b != null && chapter(b, Integer.parseInt(parts[1])) != null && timbre(Integer.parseInt(parts[2])) != null) {
                    return new StubServer.Reply(200, "audio/wav", wav(Integer.parseInt(parts[1]), Integer.parseInt(parts[2])));
                }
            } catch (NumberFormatException ignored) {
                // not an audio path
            }
            return new StubServer.Reply(404, "text/plain; charset=utf-8", "no such audio".getBytes(StandardCharsets.UTF_8));
        });
    }

    /**
     * 8 kHz, 8-bit mono PCM: a quiet tone whose pitch rises with the chapter, lower for male voices.
     */
    static byte[] wav(int chapterNum, int voice) {
        int samples = SAMPLE_RATE * SECONDS;
        double freq = (voice % 2 == 0 ? 180 : 300) + 20 * (chapterNum % 10);
        ByteBuffer buf = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        buf.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples)
                .put("WAVE".getBytes(StandardCharsets.US_ASCII))
                .put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        for (int i = 0; i < samples; i++) {
            buf.put((byte) (128 + (int) (20 * Math.sin(2 * Math.PI * freq * i / SAMPLE_RATE))));
        }
        return buf.array();
    }

    private static Object[] timbre(int id) {
        for (Object[] t : TIMBRES) {
            if ((Integer) t[0] == id) return t;
        }
        return null;
    }

    /** The book by its id in data.json or by the digits of that id (the app's numeric ids). */
    private static JsonObject book(StubServer s, String id) {
        for (JsonElement e : s.array("books")) {
            JsonObject b = e.getAsJsonObject();
            String own = b.get("id").getAsString();
            if (own.equals(id) || own.replaceAll("\\D", "").equals(id)) return b;
        }
        return null;
    }

    private static JsonObject chapter(JsonObject b, int num) {
        if (!b.has("chapters")) return null;
        for (JsonElement e : b.getAsJsonArray("chapters")) {
            if (e.getAsJsonObject().get("num").getAsInt() == num) return e.getAsJsonObject();
        }
        return null;
    }
}
