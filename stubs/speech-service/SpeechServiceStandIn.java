/*
 * Stand-in for the cloud text-to-speech service that the Text to Speech dialog calls (it can't be had
 * here). It is a plain stand-in on this machine, not the service: it takes the same request (POST of an
 * SSML body with a subscription key header and an X-Microsoft-OutputFormat header asking for MP3) and
 * makes the audio for real with Debian's espeak-ng (SSML mode), encoded to MP3 by ffmpeg. It knows no
 * keys: any non-empty key is taken, a missing one is refused with 401. An SSML body without any text to
 * speak is refused with 400, and so is an output format other than mono MP3.
 *
 * The program reaches it through its own setting: the dialog's "Service address" field, set to
 * http://127.0.0.1:PORT/cognitiveservices/v1.
 *
 * Run: java stubs/speech-service/SpeechServiceStandIn.java [port]   (default 8091)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SpeechServiceStandIn {
    private static final Pattern MP3_FORMAT = Pattern.compile("audio-(\\d+)khz-(\\d+)kbitrate-mono-mp3");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8091;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/cognitiveservices/v1", SpeechServiceStandIn::synthesize);
        server.start();
        System.out.println("Speech service stand-in on http://127.0.0.1:" + port + "/cognitiveservices/v1");
    }

    private static void synthesize(HttpExchange ex) throws IOException {
        try (ex) {
            byte[] body = ex.getRequestBody().readAllBytes();
            if (!"POST".equals(ex.getRequestMethod())) {
                reply(ex, 405, "only POST is served");
                return;
            }
            String key = ex.getRequestHeaders().getFirst("Ocp-Apim-Subscription-Key");
            if (key == null || key.isBlank()) {
                reply(ex, 401, "no subscription key was given");
                return;
            }
            String format = String.valueOf(ex.getRequestHeaders().getFirst("X-Microsoft-OutputFormat"));
            Matcher mp3 = MP3_FORMAT.matcher(format);
            if (!mp3.matches()) {
                reply(ex, 400, "unsupported output format: " + format);
                return;
            }
            String ssml = new String(body, StandardCharsets.UTF_8);
            if (ssml.replaceAll("<[^>]*>", "").isBlank()) {
                reply(ex, 400, "the SSML holds no text to speak");
                return;
            }
            byte[] audio = speak(ssml, Integer.parseInt(mp3.group(1)) * 1000, mp3.group(2) + "k");
            ex.getResponseHeaders().set("Content-Type", "audio/mpeg");
            ex.sendResponseHeaders(200, audio.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(audio);
            }
        } catch (Exception e) {
            reply(ex, 500, "synthesis failed: " + e.getMessage());
        }
    }

    /** espeak-ng reads the SSML and writes WAV; ffmpeg encodes it to MP3 at the rate asked for. */
    private static byte[] speak(String ssml, int sampleRate, String bitrate) throws IOException, InterruptedException {
        Path wav = Files.createTempFile("speech", ".wav");
        Path mp3 = Files.createTempFile("speech", ".mp3");
        try {
            run(new ProcessBuilder("espeak-ng", "-m", "-w", wav.toString()), ssml);
            run(new ProcessBuilder("ffmpeg", "-hide_banner", "-loglevel", "error", "-y", "-i", wav.toString(),
                    "-ar", String.valueOf(sampleRate), "-ac", "1", "-b:a", bitrate, "-f", "mp3", mp3.toString()), null);
            return Files.readAllBytes(mp3);
        } finally {
            Files.deleteIfExists(wav);
            Files.deleteIfExists(mp3);
        }
    }

    private static void run(ProcessBuilder builder, String input) throws IOException, InterruptedException {
        Process process = builder.redirectErrorStream(true).start();
        try (OutputStream in = process.getOutputStream()) {
            if (input != null) in.write(input.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try (InputStream out = process.getInputStream()) {
            out.transferTo(output);
        }
        if (process.waitFor() != 0) {
            throw new IOException(builder.command().get(0) + " failed: " + output.toString(StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange ex, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
